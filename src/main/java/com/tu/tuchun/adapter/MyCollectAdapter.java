/*
 * Feeds a ListView with EssayBean entries, showing each title and a one-line plain-text form of
 * its HTML content. Views are reused through convertView, with a ViewHolder kept in the view's
 * tag, so findViewById runs only when a new row is inflated.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.EssayBean;

import java.util.List;

public class MyCollectAdapter extends BaseAdapter{
    private List<EssayBean> mList;
    private Context mContext;

    public MyCollectAdapter(Context mContext, List<EssayBean> mList) {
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
        // The row id is the position, so a row's id shifts when entries are added or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no reusable row, so one is inflated and its holder stored as
        // the tag; otherwise the stored holder is read back.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_my_collect,null);
           holder.tv_my_collect_title=convertView.findViewById(R.id.tv_my_collect_title);
            holder.tv_my_collect_content=convertView.findViewById(R.id.tv_my_collect_content);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        holder.tv_my_collect_title.setText(mList.get(position).getTitle());
        // Html.fromHtml strips the markup, and the newlines it leaves are removed, so paragraph
        // breaks collapse into one run of text.
        holder.tv_my_collect_content.setText(Html.fromHtml(mList.get(position).getContent()).toString().replace("\n", ""));
        return convertView;
    }

    static class ViewHolder{
        private TextView tv_my_collect_title,tv_my_collect_content;
    }
}
