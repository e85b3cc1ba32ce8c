/*
 * Binds FirstTestBean rows into item_first_rlv1 cards, tinting each card by its place in the list
 * and showing the second text only for type 1 items. A tap on a row is forwarded, with the bound
 * position, to the MyOnItemClickListerer set through setOnItemClickListerer.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.FirstTestBean;
import com.tu.tuchun.interfaces.MyOnItemClickListerer;

import java.util.List;

public class FirstRecycleAdapter extends RecyclerView.Adapter<FirstRecycleAdapter.MyViewHolder> {

    private Context mContext;
    private List<FirstTestBean> mList;
    private MyOnItemClickListerer onItemClickListerer;

    /**
     * Must be called before any row is tapped, because the click handler calls the listener
     * without a null check.
     */
    public void setOnItemClickListerer(MyOnItemClickListerer clickListerer) {
        this.onItemClickListerer = clickListerer;
    }

    /**
     * The list is held by reference, and getItemCount calls size() on it, so it must not be null.
     */
    public FirstRecycleAdapter(Context context, List<FirstTestBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(mContext, R.layout.item_first_rlv1, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position) {
        // tv2 is set visible or gone on every bind so a recycled card does not keep the previous
        // row's state; its text is still set below either way.
        if (mList.get(position).getType() == 1) {
            viewHolder.tv2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv2.setVisibility(View.GONE);
        }
        // Background depends on position alone: row 0 gets the red drawable, row 1 the white, and
        // rows 2 and later the yellow, whatever the bean holds.
        if (position == 0) {
            viewHolder.ll_bg_first.setBackgroundResource(R.drawable.bg_red_round_conner);
        } else if (position == 1) {
            viewHolder.ll_bg_first.setBackgroundResource(R.drawable.bg_white_round_conner);

        } else {
            viewHolder.ll_bg_first.setBackgroundResource(R.drawable.bg_yellow_round_conner);
        }
        viewHolder.tv1.setText(mList.get(position).getTv1());
        viewHolder.tv2.setText(mList.get(position).getTv2());
        viewHolder.tv3.setText(mList.get(position).getTv3());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListerer.onItemClick(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv1, tv2, tv3;
        private LinearLayout ll_bg_first;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            ll_bg_first = itemView.findViewById(R.id.ll_bg_first);
        }
    }
}
