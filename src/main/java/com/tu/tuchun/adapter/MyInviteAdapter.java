/*
 * Lists invited users, each row showing the invitee's avatar, name and creation time as given by
 * the bean. getView recycles rows through a ViewHolder kept in the row tag and rewrites all three
 * views on every bind, so a reused row never shows stale text. The avatar is loaded asynchronously
 * with Glide into the row's image view.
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
import com.tu.tuchun.bean.InviteBean;

import java.util.List;

public class MyInviteAdapter extends BaseAdapter {

    private Context mContext;
    private List<InviteBean> mList;

    public MyInviteAdapter(Context context, List<InviteBean> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_invite, null);
            holder.iv_invite_head = (ImageView) view.findViewById(R.id.iv_invite_head);
            holder.tv_invite_name = (TextView) view.findViewById(R.id.tv_invite_name);
            holder.tv_invite_time = (TextView) view.findViewById(R.id.tv_invite_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.tv_invite_name.setText(mList.get(position).getBeInviteUserName());
        // The time is shown exactly as the bean returns it, with no formatting in this class.
        holder.tv_invite_time.setText(mList.get(position).getCreateTime());
        // Glide is handed the same ImageView when a row is reused, so a load started for the row's
        // earlier item gives way to this one.
        Glide.with(mContext).load(mList.get(position).getBeInviteHeadPic()).into(holder.iv_invite_head);

        return view;
    }

    static class ViewHolder {
        //头像
        private ImageView iv_invite_head;
        //用户名
        private TextView tv_invite_name;
        //注册时间
        private TextView tv_invite_time;
    }
}
