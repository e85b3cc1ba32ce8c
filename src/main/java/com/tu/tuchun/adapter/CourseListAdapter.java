/*
 * Feeds a list widget one row per CourseItemBean, showing the course title, the teacher's nickname
 * and job title, the total period count and a cover picture loaded with Glide. getView inflates
 * item_course_list only when the list widget offers no recycled row. It caches the looked-up views
 * in a ViewHolder set as the row's tag, and on every call rebinds the shown fields from the bean
 * at that position. The list passed to the constructor is used directly, not copied.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.CourseItemBean;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseItemBean> mList;

    public CourseListAdapter(Context mContext, List<CourseItemBean> pList) {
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
        // Without a recycled row the layout is inflated and each view is found by id once; a
        // recycled row instead returns the holder saved in its tag, which avoids searching the
        // layout again while scrolling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_list, null);
            viewHolder.iv_fxkc_img = (ImageView) convertView.findViewById(R.id.iv_fxkc_img);
            viewHolder.iv_fxkc_head = (ImageView) convertView.findViewById(R.id.iv_fxkc_head);
            viewHolder.tv_fxkc_title = (TextView) convertView.findViewById(R.id.tv_fxkc_title);
            viewHolder.tv_fxkc_name = (TextView) convertView.findViewById(R.id.tv_fxkc_name);
            viewHolder.tv_fxkc_tab_name = (TextView) convertView.findViewById(R.id.tv_fxkc_tab_name);
            viewHolder.tv_fxkc_count = (TextView) convertView.findViewById(R.id.tv_fxkc_count);
            viewHolder.tv_fxkc_click = (TextView) convertView.findViewById(R.id.tv_fxkc_click);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each text field is set on every call, because a recycled row still shows the values of
        // the course it displayed before.
        viewHolder.tv_fxkc_title.setText(mList.get(position).getSuitTitle());
        viewHolder.tv_fxkc_name.setText(mList.get(position).getNickName());
        viewHolder.tv_fxkc_tab_name.setText(mList.get(position).getJobTitleName());//职称
        // The period count is placed between a fixed label and a unit character, so a course with
        // 12 periods shows the label, then 12, then the unit.
        viewHolder.tv_fxkc_count.setText("课时总数：" + mList.get(position).getSuitPeriods() + "节");
        //赋值图片
        Glide.with(mContext).load(mList.get(position).getSuitCoverUrl()).into(viewHolder.iv_fxkc_img);

        return convertView;
    }

    /**
     * Holds references to the views of one inflated row so that rebinding a recycled row needs no
     * findViewById calls.
     */
    static class ViewHolder {
        private ImageView iv_fxkc_head;
        private ImageView iv_fxkc_img;
        private TextView tv_fxkc_click;
        private TextView tv_fxkc_title;
        private TextView tv_fxkc_tab_name;
        private TextView tv_fxkc_count;
        private TextView tv_fxkc_name;
    }

}
