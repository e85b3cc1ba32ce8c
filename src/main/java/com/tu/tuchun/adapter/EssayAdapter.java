/*
 * Feeds a list widget one row per EssayBean, showing its title, a plain-text preview of its HTML
 * body and an optional bottom bar. getView inflates item_post_list only when no recycled row is
 * offered and caches its views in a ViewHolder tag. It then sets the title and preview from the
 * bean at that position. The bar's visibility comes from one adapter-wide flag rather than from
 * the bean.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.EssayBean;

import java.util.List;

public class EssayAdapter extends BaseAdapter {

    private Context mContext;
    private List<EssayBean> mList;
    /**
     * One flag for the whole list that decides whether every row's bottom bar is visible; as a
     * boolean field it starts out false.
     */
    private boolean isShow;

    public EssayAdapter(Context mContext, List<EssayBean> pList) {
        this.mContext = mContext;
        mList = pList;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_post_list, null);
            viewHolder.tv_post_title = (TextView) convertView.findViewById(R.id.tv_post_title);
            viewHolder.tv_post_content = (TextView) convertView.findViewById(R.id.tv_post_content);
            viewHolder.ll_post_bottom = (LinearLayout) convertView.findViewById(R.id.ll_post_bottom);
            viewHolder.tv_post_username = (TextView) convertView.findViewById(R.id.tv_post_username);
            viewHolder.tv_post_read = (TextView) convertView.findViewById(R.id.tv_post_read);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_post_title.setText(mList.get(position).getTitle());
        // Html.fromHtml parses the HTML body, toString drops its styling, and replace removes
        // every newline, so the preview is a single unbroken run of plain text.
        viewHolder.tv_post_content
                .setText(Html.fromHtml(mList.get(position).getContent()).toString().replace("\n", ""));

        // Visibility is set in both cases because recycled rows keep their last state; GONE also
        // removes the bar's space from the row layout.
        if (isShow) {
            viewHolder.ll_post_bottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_post_bottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        private TextView tv_post_title;
        private TextView tv_post_username;
        private TextView tv_post_read;
        private TextView tv_post_content;
        private LinearLayout ll_post_bottom;
    }

}
