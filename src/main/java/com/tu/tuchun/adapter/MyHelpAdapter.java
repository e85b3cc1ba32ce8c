/*
 * Shows a list of help entries as one text row per entry, holding that entry's problem text. Rows
 * are recycled through a ViewHolder stored as the row tag, so only a row's first bind inflates the
 * layout and looks up its view.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.HelpListBean;

import java.util.List;

public class MyHelpAdapter extends BaseAdapter {

    private Context mContext;

    private List<HelpListBean> mList;

    public MyHelpAdapter(Context mContext, List<HelpListBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_help, null);
            holder.tv_safe_czmm = (TextView) view.findViewById(R.id.tv_safe_czmm);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Only the problem text is bound; a caller that needs the whole entry gets it from getItem
        // with the same position.
        holder.tv_safe_czmm.setText(mList.get(position).getProblem());
        return view;
    }


    static class ViewHolder {
        private TextView tv_safe_czmm;
    }
}
