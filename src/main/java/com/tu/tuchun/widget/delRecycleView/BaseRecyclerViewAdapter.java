/*
 * Base for RecyclerView adapters where every row inflates the same layout and a subclass fills it
 * in. The framework calls onCreateViewHolder to inflate layoutId into a RecyclerViewHolder, then
 * onBindViewHolder, which looks up the item and passes the holder, item and position to
 * onBindData.
 */
package com.tu.tuchun.widget.delRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * One layout per row of the list, bound by onBindData.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final Context context;
    /**
     * The adapter keeps this list and reads it on every count and bind, so changes to it show only
     * after the adapter is notified.
     */
    protected final List<T> list;
    private final int layoutId;

    public BaseRecyclerViewAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T bean, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // position indexes list directly, so it must stay below list.size().
        onBindData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
