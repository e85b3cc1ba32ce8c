/*
 * Feeds a list widget one row per CourseListBean, showing the course title and marking the
 * selected course. getView inflates item_course_fragment only when no recycled row is offered. It
 * keeps the row's two views in a ViewHolder stored as the row's tag, then rebinds text, color and
 * icon from the bean at that position on every call. The adapter holds the caller's list itself,
 * so edits to that list show up once the list widget is redrawn.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.CourseListBean;

import java.util.List;

public class CorseFragmentAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseListBean> mList;

    public CorseFragmentAdapter(Context mContext, List<CourseListBean> pList) {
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
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; later calls reuse the holder kept in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_fragment, null);
            viewHolder.tv_course_title = convertView.findViewById(R.id.tv_course_title);
            viewHolder.iv = convertView.findViewById(R.id.iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_course_title.setText(mList.get(position).getCourseTitle());

        // Both branches set the color and the icon, because a recycled row may still carry the
        // selected look of the course it showed before.
        if (mList.get(position).isIsselect()) {
            viewHolder.tv_course_title.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
            viewHolder.iv.setImageResource(R.mipmap.lookingicon2);
        } else {
            viewHolder.tv_course_title.setTextColor(ContextCompat.getColor(mContext, R.color.shop_font_black));
            viewHolder.iv.setImageResource(R.mipmap.unlook2);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_course_title;
        private ImageView iv;
    }

}
