/*
 * Shows AddressListBean entries as item_my_address rows with name, mobile and address, plus a
 * label that is hidden for the default address. Each row has three tap targets: the edit icon, the
 * delete area and the row itself. Each reports the bean and its position to the AddressListener
 * given at construction.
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

import com.tu.tuchun.R;
import com.tu.tuchun.bean.AddressListBean;

import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.ViewHolder> {
    private List<AddressListBean> mList;
    private Context mContext;

    /**
     * Each callback gets the list element at the bound position along with that position, so the
     * receiver can act on the matching entry in the same list.
     */
    public interface AddressListener {
        public void EditClicklistener(AddressListBean bean, int pos);

        public void ItemClicklistener(AddressListBean bean, int pos);

        public void DelClicklistener(AddressListBean bean, int pos);
    }

    AddressListener listener;

    /**
     * listener must be non-null because the click handlers call it directly, and mList must be
     * non-null for getItemCount.
     */
    public MyAddressAdapter(List<AddressListBean> mList, Context mContext, AddressListener listener) {
        this.mList = mList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_my_address, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.tv_address_name.setText(mList.get(position).getName());
        holder.tv_address_number.setText(mList.get(position).getMobile());
        holder.tv_address.setText(mList.get(position).getConsigneeAddress());
        // Listeners are set anew on every bind so a recycled holder reports the row it now shows;
        // mList.get(position) runs at tap time, so it returns whatever sits at that index then.
        holder.iv_address_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.EditClicklistener(mList.get(position), position);
            }
        });
        holder.lly_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.DelClicklistener(mList.get(position), position);
            }
        });
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ItemClicklistener(mList.get(position), position);
            }
        });

        // asDefault equal to 1 hides defaulttv, and any other value, including 0, shows it; both
        // branches set visibility because holders are reused.
        if(mList.get(position).getAsDefault()==1){
            holder.defaulttv.setVisibility(View.GONE);
        }else {
            holder.defaulttv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_address_name, tv_address_number, tv_address,defaulttv;
        private ImageView iv_address_edit;
        private LinearLayout lly_delete;
        private LinearLayout rootview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_address_name = itemView.findViewById(R.id.tv_address_name);
            tv_address_number = itemView.findViewById(R.id.tv_address_number);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_address_edit = itemView.findViewById(R.id.iv_address_edit);
            defaulttv=itemView.findViewById(R.id.defaulttv);
            lly_delete = itemView.findViewById(R.id.lly_delete);
            rootview = itemView.findViewById(R.id.rootview);
        }
    }

}
