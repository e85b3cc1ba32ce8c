/*
 * Abstract base adapter for XGridLayout: for each position it inflates itemLayout, wraps it in an
 * XQuickViewHolder and hands it to the subclass's convert with the item, then returns the holder's
 * view.
 */
package com.tu.tuchun.widget.GrideLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Cells for an XGridLayout: one itemLayout per item, filled by convert.
 */
public abstract class CommAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Shared with subclasses, which may change it and call notifyDataSetChanged.
     */
    protected final List<T> data;
    private final int itemLayout;

    public CommAdapter(Context context, List<T> data, int itemLayout) {
        this.context = context;
        this.data = data;
        this.itemLayout = itemLayout;
    }

    /**
     * Subclasses fill the cell here; item can be null when position is past the list.
     */
    public abstract void convert(XQuickViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * null past the end of the list (CommAdapter2's add cell).
     */
    @Override
    public T getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not used. attachToRoot is false,
        // so the grid adds the view itself.
        XQuickViewHolder holder = new XQuickViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
        convert(holder, getItem(position), position);
        return holder.getView();
    }
}
