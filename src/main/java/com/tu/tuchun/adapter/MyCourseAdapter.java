/*
 * Binds a list of course items to list rows, each row showing a cover image, an author avatar, a
 * title, an author name, a job-title label and a lesson count. getView reuses a recycled row when
 * one is passed in and reads its cached ViewHolder from the row tag; otherwise it inflates the row
 * layout and caches the looked-up views. Every field is then rewritten, because a reused row still
 * holds the previous item's content. The constructor stores the caller's list reference, so
 * changes to it show after notifyDataSetChanged.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class MyCourseAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Backs getCount, getItem and getView; positions index straight into it.
     */
    private List<CourseItemBean> mList;

    public MyCourseAdapter(Context context, List<CourseItemBean> list) {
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
        // The position doubles as the row id, so an id keeps pointing at the same item only while
        // the list order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once and stored in a holder kept in the row tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_course_my, null);
            holder.iv_fxkc_img = (ImageView) view.findViewById(R.id.iv_fxkc_img);
            holder.iv_fxkc_head = (ImageView) view.findViewById(R.id.iv_fxkc_head);
            holder.tv_fxkc_title = (TextView) view.findViewById(R.id.tv_fxkc_title);
            holder.tv_fxkc_name = (TextView) view.findViewById(R.id.tv_fxkc_name);
            holder.tv_fxkc_tab_name = (TextView) view.findViewById(R.id.tv_fxkc_tab_name);
            holder.tv_fxkc_count = (TextView) view.findViewById(R.id.tv_fxkc_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The title prefers the first certificate's name, which needs the certificate list to be
        // non-null and non-empty and its first name to be non-empty. Otherwise the suite title is
        // used, or an empty string when that is empty too. For example, an empty certificate list
        // with suite title "T" shows "T".
        if (mList.get(position).getTcDietitianCertificateVos()!=null &&mList.get(position).getTcDietitianCertificateVos().size() != 0 && !TextUtils.isEmpty(mList.get(position).getTcDietitianCertificateVos().get(0).getName())) {
            holder.tv_fxkc_title.setText(mList.get(position).getTcDietitianCertificateVos().get(0).getName());
        } else {
            if (TextUtils.isEmpty(mList.get(position).getSuitTitle())) {
                // Set explicitly so a recycled row does not keep the previous item's title.
                holder.tv_fxkc_title.setText("");
            } else {
                holder.tv_fxkc_title.setText(mList.get(position).getSuitTitle());
            }
        }
        // The author name depends on whether the head picture URL is empty, not on the nickname:
        // an empty URL shows the fixed placeholder text, otherwise the nickname is shown.
        if (TextUtils.isEmpty(mList.get(position).getHeadPic())) {
            holder.tv_fxkc_name.setText("未知用户");
        } else {
            holder.tv_fxkc_name.setText(mList.get(position).getNickName());
        }
        holder.tv_fxkc_tab_name.setText(mList.get(position).getJobTitleName());
        // The count sits between a fixed prefix and suffix; a count of 12 reads as "课时总数：12节".
        holder.tv_fxkc_count.setText("课时总数：" + mList.get(position).getSuitPeriods() + "节");
        // The cover is chosen by the same head picture test: when that URL is empty the default
        // icon is shown and the cover URL is not loaded.
        if (TextUtils.isEmpty(mList.get(position).getHeadPic())) {
            holder.iv_fxkc_img.setImageResource(R.mipmap.icon_tuchun_default);
        } else {
            Glide.with(mContext).load(mList.get(position).getSuitCoverUrl()).into(holder.iv_fxkc_img);
        }

        // The avatar loads the head picture URL, or shows the default icon when that URL is empty.
        if (TextUtils.isEmpty(mList.get(position).getHeadPic())) {
            holder.iv_fxkc_head.setImageResource(R.mipmap.icon_tuchun_default);
        } else {
            Glide.with(mContext).load(mList.get(position).getHeadPic()).into(holder.iv_fxkc_head);
        }


        return view;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById; one instance lives in
     * each row's tag.
     */
    static class ViewHolder {
        //图片
        private ImageView iv_fxkc_img;
        //头像
        private ImageView iv_fxkc_head;
        //标题
        private TextView tv_fxkc_title;
        //昵称
        private TextView tv_fxkc_name;
        //类型名
        private TextView tv_fxkc_tab_name;
        //课时总数
        private TextView tv_fxkc_count;
    }
}
