/*
 * Shows VipListBean plans with a name, a ¥ price and a pay button. The button's label depends on
 * isxufei: 续 费 (renew) when true, 开 通 (open) when false. The button reports the bean and its
 * position to MyOnItemClickListerer. refreshXufei switches every row to the renew label at once.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.bean.VipListBean;

import java.util.List;

public class VipRecycleAdapter extends RecyclerView.Adapter<VipRecycleAdapter.MyViewHolder> {
    private Context mContext;
    private List<VipListBean> mList;
    private MyOnItemClickListerer onItemClickListerer;
    /**
     * Set by the constructor and afterwards only turned on, by refreshXufei; nothing here sets it
     * back to false.
     */
    boolean isxufei;
    public interface MyOnItemClickListerer{

        void OnitemClick(VipListBean bean,int position);
    }


    public VipRecycleAdapter(Context mContext, List<VipListBean> mList, MyOnItemClickListerer onItemClickListerer,boolean isxufei) {
        this.isxufei=isxufei;
        this.mContext = mContext;
        this.mList = mList;
        this.onItemClickListerer = onItemClickListerer;
    }

    //定义自己的viewHolder；

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=View.inflate(mContext, R.layout.vip_item,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.name.setText(mList.get(position).getName());
        // The amount is appended to ¥ unchanged, so an amount of 30 shows as ¥30.
        holder.price.setText("¥"+mList.get(position).getAmount());
        // Both labels are set explicitly, because a recycled holder keeps whatever label it was
        // last given.
        if (isxufei){
            holder.paybt.setText("续 费");
        }else{
            holder.paybt.setText("开 通");
        }
        holder.paybt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; the listener is called without a null
                // check, so the constructor must receive one.
                onItemClickListerer.OnitemClick(mList.get(position),position);
            }
        });

    }

    public void refreshXufei(){
        isxufei=true;
        // notifyDataSetChanged rebinds every row so all of them pick up the renew label.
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
        private Button paybt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name=(TextView)itemView.findViewById(R.id.name);
            price=(TextView)itemView.findViewById(R.id.price);
            paybt=itemView.findViewById(R.id.bt);

        }

    }

}
