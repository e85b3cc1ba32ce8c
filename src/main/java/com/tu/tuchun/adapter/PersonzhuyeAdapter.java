/*
 * Binds a list of skill strings to a RecyclerView, one inflated label TextView per tag. The root
 * of view_lable_item must be a TextView, because onCreateViewHolder casts it and onBindViewHolder
 * writes to itemView directly.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tu.tuchun.R;

import java.util.List;

/**
 * A dietitian's skills as tags in a grid.
 */
public class PersonzhuyeAdapter extends RecyclerView.Adapter<PersonzhuyeAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mList;

    public PersonzhuyeAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Throws ClassCastException if the root of view_lable_item is not a TextView.
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_lable_item, parent, false);
        return new ViewHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; this adapter has no null check, unlike the Wei adapters.
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
