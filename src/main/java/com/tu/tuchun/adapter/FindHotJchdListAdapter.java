/*
 * Shows the same activity row as the RecyclerView adapter, but through BaseAdapter. getView
 * inflates a row only when no recycled view is offered, and otherwise reuses the ViewHolder stored
 * in that view's tag. Binding, the status-to-background rule and the listener callbacks match that
 * adapter. refresh likewise sets status 3, adds one participant and asks the host to redraw.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tu.tuchun.R;
import com.tu.tuchun.bean.ChoiceActivityBean;

import java.util.List;

public class FindHotJchdListAdapter extends BaseAdapter {
    int type = 0;
    private Context mContext;
    private List<ChoiceActivityBean> mList;

    public FindHotJchdListAdapter(Context mContext, List<ChoiceActivityBean> mList, final ItemclickListener listener, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
        this.listener = listener;
    }

    ItemclickListener listener;


    public interface ItemclickListener {
        void jionActivity(ChoiceActivityBean recommendBean, int postion);

        void onitemclick(ChoiceActivityBean bean, int position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when rows are inserted or
        // removed before it.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new view gets its holder attached as a tag, and a recycled one already carries its
        // holder, so findViewById runs once per created view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_hot_jchd, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_find_hot_jchd_title.setText(mList.get(position).getName());
        // Only the part before the first space of each timestamp is shown; these getters must not
        // return null, because split is called on their results.
        holder.tv_find_hot_jchd_time.setText("报名时间：" + mList.get(position).getJoinBegin().split(" ")[0]
                + "——" + mList.get(position).getJoinEnd().split(" ")[0]);
        holder.tv_find_hot_jchd_time2.setText("活动时间：" + mList.get(position).getBeginTime().split(" ")[0]
                + "——" + mList.get(position).getEndTime().split(" ")[0]);

        holder.tv_find_hot_jchd_count.setText(mList.get(position).getPartakeCnt() + "参与");
        Glide.with(mContext).load(mList.get(position).getThumbnail()).into(holder.iv_find_hot_jchd_img);

        holder.iv_find_hot_addin.setTextColor(mContext.getResources().getColor(R.color.white));
        holder.iv_find_hot_addin.setText(mList.get(position).getPartakeStatusName());

        // Statuses 0, 2, 5 and 9 use the ended background; all others, including the 3 from
        // refresh, use the yellow one.
        if (mList.get(position).getPartakeStatus() == 0 || mList.get(position).getPartakeStatus() == 2 ||
                mList.get(position).getPartakeStatus() == 5||mList.get(position).getPartakeStatus() == 9){
            holder.iv_find_hot_addin.setBackgroundResource(R.drawable.bg_end);
        }else {
            holder.iv_find_hot_addin.setBackgroundResource(R.drawable.bg_yellow_round_conner);
        }

        // Listeners are set on every call, replacing those from the view's previous row, so a
        // recycled view reports its current bean and position.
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
        return convertView;
    }

    /**
     * Marks status 3 and adds one participant; notifyDataSetChanged then makes the host call
     * getView again for the visible rows.
     */
    public void refresh(int position) {
        mList.get(position).setPartakeStatus(3);
        mList.get(position).setPartakeCnt(mList.get(position).getPartakeCnt() + 1);
        notifyDataSetChanged();
    }

    /**
     * A plain holder object rather than a RecyclerView holder; it lives in the row view's tag.
     */
    class ViewHolder {
        private TextView tv_find_hot_jchd_title;
        private TextView tv_find_hot_jchd_time;
        private TextView tv_find_hot_jchd_count;
        private TextView tv_find_hot_jchd_time2;

        private ImageView iv_find_hot_jchd_img;
        private TextView iv_find_hot_addin;
        private LinearLayout mrootview;

        public ViewHolder(View itemView) {
            tv_find_hot_jchd_title = (TextView) itemView.findViewById(R.id.tv_find_hot_jchd_title);
            tv_find_hot_jchd_time = (TextView) itemView.findViewById(R.id.tv_find_hot_jchd_time);
            tv_find_hot_jchd_count = (TextView) itemView.findViewById(R.id.tv_find_hot_jchd_count);
            iv_find_hot_jchd_img = (ImageView) itemView.findViewById(R.id.iv_find_hot_jchd_img);
            iv_find_hot_addin = (TextView) itemView.findViewById(R.id.iv_find_hot_addin);
            mrootview = (LinearLayout) itemView.findViewById(R.id.rootview);

            tv_find_hot_jchd_time2  = (TextView) itemView.findViewById(R.id.tv_find_hot_jchd_time2);
        }
    }
}
