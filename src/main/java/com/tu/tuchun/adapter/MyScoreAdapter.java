/*
 * Lists score records, each row showing the record's type name, creation time and amount. The
 * amount is prefixed with a plus sign, so a value of 5 shows as "+5". Rows are recycled through a
 * ViewHolder kept in the row tag, and all three texts are rewritten on every bind.
 */
package com.tu.tuchun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.MyScoreBean;

import java.util.List;

public class MyScoreAdapter extends BaseAdapter {

    private Context mContext;

    private List<MyScoreBean> mList;

    public MyScoreAdapter(Context context, List<MyScoreBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Silences the lint warning about concatenated text passed to setText, which the plus-sign
     * line below would raise.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_account_child, null);
            holder.tv_account_child_title = (TextView) view.findViewById(R.id.tv_account_child_title);
            holder.tv_account_child_time = (TextView) view.findViewById(R.id.tv_account_child_time);
            holder.tv_account_child_money = (TextView) view.findViewById(R.id.tv_account_child_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.tv_account_child_title.setText(mList.get(position).getTypeName());
        holder.tv_account_child_time.setText(mList.get(position).getCreateTime());
        // The sign is added as text in front of whatever getNum returns; no number formatting is
        // applied.
        holder.tv_account_child_money.setText("+"+mList.get(position).getNum());
        return view;
    }


    static class ViewHolder {
        //标题
        private TextView tv_account_child_title;
        //时间
        private TextView tv_account_child_time;

        /**
         * Shows the score amount with its leading plus sign.
         */
        private TextView tv_account_child_money;
    }
}
