/*
 * Lists activities with their sign-up window, activity window, participant count, thumbnail and a
 * join button whose text and background follow the entry's participation status. Taps on the
 * button go to the ActivityJoinListener given to the constructor, together with the bean and its
 * position. The caller can then call refresh with that position, which sets the status to 2 and
 * redraws, so the button takes the ended style.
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
import com.tu.tuchun.bean.ChoiceActivityBean;

import java.util.List;

public class MyPartyAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChoiceActivityBean> mList;

    /**
     * Receives every join-button tap and is called without a null check, so the constructor needs
     * a non-null listener.
     */
    ActivityJoinListener listener;


    public MyPartyAdapter(Context context, List<ChoiceActivityBean> list, ActivityJoinListener listener) {
        this.mContext = context;
        this.mList = list;
        this.listener = listener;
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_party_list, null);
            holder.iv_party_img = (ImageView) view.findViewById(R.id.iv_party_img);
            holder.tv_fxkc_title = (TextView) view.findViewById(R.id.tv_fxkc_title);
            holder.tv_fxkc_name = (TextView) view.findViewById(R.id.tv_fxkc_name);
            holder.tv_fxkc_count = (TextView) view.findViewById(R.id.tv_fxkc_count);
            holder.tv_fxkc_bt = (TextView) view.findViewById(R.id.tv_fxkc_bt);
            holder.tv_fxkc_name2 = (TextView) view.findViewById(R.id.tv_fxkc_name2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.tv_fxkc_title.setText(mList.get(position).getName());
        // Each time string is cut at its first space and only the part before it is kept, so a
        // value "X Y" shows as "X"; a value with no space is shown whole, and a null value throws
        // here.
        holder.tv_fxkc_name.setText("报名时间：" + mList.get(position).getJoinBegin().split(" ")[0] + "——" + mList.get(position).getJoinEnd().split(" ")[0]);
        holder.tv_fxkc_name2.setText("活动时间：" + mList.get(position).getBeginTime().split(" ")[0] + "——" + mList.get(position).getEndTime().split(" ")[0]);
        // The participant count is followed by a fixed suffix; 8 reads as "8人参与".
        holder.tv_fxkc_count.setText(mList.get(position).getPartakeCnt() + "人参与");
        Glide.with(mContext).load(mList.get(position).getThumbnail()).into(holder.iv_party_img);
        holder.tv_fxkc_bt.setText(mList.get(position).getPartakeStatusName());
        // Statuses 0, 2, 5 and 9 get the ended background and every other status gets the yellow
        // one. The background is set in both branches, so a recycled row never keeps the wrong
        // one.
        if (!(mList.get(position).getPartakeStatus() == 0 ||
                mList.get(position).getPartakeStatus() == 2 ||
                mList.get(position).getPartakeStatus() == 5 ||
                mList.get(position).getPartakeStatus() == 9)) {
            holder.tv_fxkc_bt.setBackgroundResource(R.drawable.bg_yellow_round_conner);
        }else{
            holder.tv_fxkc_bt.setBackgroundResource(R.drawable.bg_end);
        }

        // A new click listener is set on every bind and replaces the one from the row's previous
        // item, so the captured position matches the item now shown.
        holder.tv_fxkc_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.joinClick(mList.get(position),position);
            }
        });
        return view;
    }

    /**
     * Marks the entry at position as status 2, which is in the ended-style group, then asks the
     * list to rebind its rows; the position must be within the list.
     */
    public void refresh(int position) {
        mList.get(position).setPartakeStatus(2);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        //图片
        private ImageView iv_party_img;
        //头像
        private ImageView iv_fxkc_head;
        //标题
        private TextView tv_fxkc_title;
        //报名时间
        private TextView tv_fxkc_name;
        //活动时间
        private TextView tv_fxkc_name2;
        //类型名
        private TextView tv_fxkc_tab_name;
        //参与人数
        private TextView tv_fxkc_count;
        //报名按钮
        private TextView tv_fxkc_bt;
    }

    /**
     * Callback for join-button taps, passing the tapped bean and its list position.
     */
    public interface ActivityJoinListener {
        void joinClick(ChoiceActivityBean bean,int position);
    }
}
