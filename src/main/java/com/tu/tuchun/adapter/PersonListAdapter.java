/*
 * Lists professionals, each row showing an avatar in a circular image view, the nickname, a
 * description and a slash-joined line of certificate names. Rows are recycled through a ViewHolder
 * kept in the row tag. The certificate line is hidden when there are no certificates and shown
 * again when a reused row binds an entry that has some.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.PrefessorBean;
import com.tu.tuchun.widget.CircleImageView;

import java.util.List;

public class PersonListAdapter extends BaseAdapter {

    private Context mContext;

    private List<PrefessorBean> mList;

    public PersonListAdapter(Context context, List<PrefessorBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_person_list, null);
            holder.tv_person_name = (TextView) view.findViewById(R.id.tv_person_name);
            holder.tv_person_tab_name = (TextView) view.findViewById(R.id.tv_person_tab_name);
            holder.tv_person_desc = (TextView) view.findViewById(R.id.tv_person_desc);
            holder.iv_person_img = (CircleImageView) view.findViewById(R.id.iv_person_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Glide loads the avatar asynchronously into the row's circular view, replacing any load
        // still pending for that view.
        Glide.with(mContext).load(mList.get(position).getHeadPic()).into(holder.iv_person_img);
        holder.tv_person_name.setText(mList.get(position).getNickName());
        holder.tv_person_desc.setText(mList.get(position).getDescription());

        // Each certificate name is appended with a trailing slash, and the last slash is cut off
        // below: names "A" and "B" give "A/B/" and then "A/B". The certificate list must be
        // non-null, because its size is read directly.
        String str = "";
        for (int i = 0; i < mList.get(position).getTcDietitianCertificateVos().size(); i++) {
            str += (mList.get(position).getTcDietitianCertificateVos().get(i).getName() + "/");

        }
        // An empty string means the list had no entries, so the view is hidden. Visibility is set
        // in both branches because a recycled row keeps its last state.
        if(!TextUtils.isEmpty(str)){
            holder.tv_person_tab_name.setVisibility(View.VISIBLE);
            holder.tv_person_tab_name.setText(str.substring(0, str.length()-1));
        }else{
            holder.tv_person_tab_name.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        //头像
        private CircleImageView iv_person_img;
        //昵称
        private TextView tv_person_name;
        //简介
        private TextView tv_person_desc;
        //证书名
        private TextView tv_person_tab_name;
    }
}
