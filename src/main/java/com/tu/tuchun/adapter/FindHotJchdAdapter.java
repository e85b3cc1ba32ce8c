/*
 * Lists chosen activities in a RecyclerView. Each row shows the name, the sign-up and activity
 * periods, the participant count, a thumbnail and a join button labelled with the bean's status
 * name. Taps on the button and on the row go to an ItemclickListener with the bean and its
 * position. After a join the caller calls refresh, which sets that bean's status to 3, adds one
 * participant and rebinds, so the row shows the higher count and the background chosen for status
 * 3.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.ChoiceActivityBean;

import java.util.List;

public class FindHotJchdAdapter extends RecyclerView.Adapter<FindHotJchdAdapter.ViewHolder> {
    private Context mContext;
    private List<ChoiceActivityBean> mList;

    public FindHotJchdAdapter(Context mContext, List<ChoiceActivityBean> mList, ItemclickListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
    }

    ItemclickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_hot_jchd, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_find_hot_jchd_title.setText(mList.get(position).getName());

        // Each timestamp keeps only the text before its first space, so a value stored as a date,
        // a space and a time shows just the date. A value with no space is shown whole, and a null
        // value throws.
        holder.tv_find_hot_jchd_time.setText("报名时间：" + mList.get(position).getJoinBegin().split(" ")[0]
                + "——" + mList.get(position).getJoinEnd().split(" ")[0]);
        holder.tv_find_hot_jchd_time2.setText("活动时间：" + mList.get(position).getBeginTime().split(" ")[0]
                + "——" + mList.get(position).getEndTime().split(" ")[0]);

        // The count comes first, so string concatenation turns the int into text rather than
        // setText reading it as a resource id.
        holder.tv_find_hot_jchd_count.setText(mList.get(position).getPartakeCnt() + "参与");
        Glide.with(mContext).load(mList.get(position).getThumbnail()).into(holder.iv_find_hot_jchd_img);

        // The text colour is white in every state; only the background changes with the status.
        holder.iv_find_hot_addin.setTextColor(mContext.getResources().getColor(R.color.white));
        holder.iv_find_hot_addin.setText(mList.get(position).getPartakeStatusName());

        // Statuses 0, 2, 5 and 9 get the ended background; every other value, including the 3 set
        // by refresh, gets the yellow rounded one.
        if (mList.get(position).getPartakeStatus() == 0 || mList.get(position).getPartakeStatus() == 2 ||
                mList.get(position).getPartakeStatus() == 5||mList.get(position).getPartakeStatus() == 9){
            holder.iv_find_hot_addin.setBackgroundResource(R.drawable.bg_end);
        }else {
            holder.iv_find_hot_addin.setBackgroundResource(R.drawable.bg_yellow_round_conner);
        }

        holder.iv_find_hot_addin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.jionActivity(mList.get(position), position);
            }
        });
        holder.mrootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onitemclick(mList.get(position), position);
            }
        });
    }

    /**
     * Each call adds one to the count whatever the current status is, then redraws every row.
     */
    public void refresh(int position) {
        mList.get(position).setPartakeStatus(3);
        mList.get(position).setPartakeCnt(mList.get(position).getPartakeCnt() + 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_find_hot_jchd_title;
        private TextView tv_find_hot_jchd_time;
        private TextView tv_find_hot_jchd_time2;
        private TextView tv_find_hot_jchd_count;
        private ImageView iv_find_hot_jchd_img;
        private TextView iv_find_hot_addin;
        private LinearLayout mrootview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_find_hot_jchd_title = (TextView) itemView.findViewById(R.id.tv_find_hot_jchd_title);
            tv_find_hot_jchd_time = (TextView) itemView.findViewById(R.id.tv_find_hot_jchd_time);
            tv_find_hot_jchd_count = (TextView) itemView.findViewById(R.id.tv_find_hot_jchd_count);
            iv_find_hot_jchd_img = (ImageView) itemView.findViewById(R.id.iv_find_hot_jchd_img);
            iv_find_hot_addin = (TextView) itemView.findViewById(R.id.iv_find_hot_addin);
            mrootview = (LinearLayout) itemView.findViewById(R.id.rootview);
            tv_find_hot_jchd_time2  = (TextView) itemView.findViewById(R.id.tv_find_hot_jchd_time2);
        }
    }

    /**
     * jionActivity fires from the join button and onitemclick from the row's root layout; both get
     * the bean and its position.
     */
    public interface ItemclickListener {
        void jionActivity(ChoiceActivityBean recommendBean, int postion);

        void onitemclick(ChoiceActivityBean recommendBean, int position);
    }
}
