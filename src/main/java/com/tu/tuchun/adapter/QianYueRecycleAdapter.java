/*
 * Shows QianyueBean options, each with a time label and a price, and marks one as selected with
 * orange text and the bg_inset background. The other rows get black text and bg_inset2. A tap does
 * not move the highlight itself: it reports the bean and position to MyOnItemClickListerer. The
 * highlight changes only when refreshitem is called with a new index.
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
import com.tu.tuchun.bean.QianyueBean;

import java.util.List;

/**
 * Lists QianyueBean rows with exactly one highlighted row, the one at index selectedPosition.
 */
public class QianYueRecycleAdapter extends RecyclerView.Adapter<QianYueRecycleAdapter.MyViewHolder> {
    private Context mContext;
    private List<QianyueBean> mList;
    private MyOnItemClickListerer onItemClickListerer;
    /**
     * Starts at 0, so the first row is highlighted before any refreshitem call; an index outside 0
     * to size minus 1 highlights no row.
     */
    int selectedPosition=0;

    public interface MyOnItemClickListerer{
        void OnitemClick(QianyueBean bean,int position);
    }


    public QianYueRecycleAdapter(Context mContext, List<QianyueBean> mList, MyOnItemClickListerer onItemClickListerer) {
        this.mContext = mContext;
        this.mList = mList;
        this.onItemClickListerer = onItemClickListerer;
    }

    //定义自己的viewHolder；

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(mContext, R.layout.qianyue_item,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.name.setText(mList.get(position).getTIME());
        // A null charging description yields just the ¥ sign instead of the text null; a
        // description of 30 shows as ¥30.
        holder.price.setText("¥"+(mList.get(position).getChargingStandarddesc()==null?"":mList.get(position).getChargingStandarddesc()));
        // Both branches set text colour and background, because a recycled holder may still carry
        // the other row's look.
        if (position==selectedPosition){
            holder.name.setTextColor(mContext.getResources().getColor(R.color.orange_font_s));
            holder.price.setTextColor(mContext.getResources().getColor(R.color.orange_font_s));
            holder.ll_yiyue.setBackgroundResource(R.drawable.bg_inset);
        }else{
            holder.name.setTextColor(mContext.getResources().getColor(R.color.shop_font_black));
            holder.price.setTextColor(mContext.getResources().getColor(R.color.shop_font_black));
            holder.ll_yiyue.setBackgroundResource(R.drawable.bg_inset2);
        }

        holder.ll_yiyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the bean with the position captured at bind time; the listener is called
                // without a null check, so the constructor must receive one.
                onItemClickListerer.OnitemClick(mList.get(position),position);
            }
        });
    }

    /**
     * Stores the new index and rebinds all rows, so the old highlighted row is reset and the new
     * one painted in a single pass.
     */
    public void refreshitem(int selectedPosition) {
        this.selectedPosition=selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    //显示数据
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView price;
        private LinearLayout ll_yiyue;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.name);
            price=(TextView)itemView.findViewById(R.id.price);
            ll_yiyue=itemView.findViewById(R.id.ll_yiyue);

        }

    }

}
