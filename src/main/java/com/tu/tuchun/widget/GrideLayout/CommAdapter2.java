package com.tu.tuchun.widget.GrideLayout;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * An editable CommAdapter on its own copy of the list, with one more cell after the last item (the
 * "add" cell, converted with a null item and position == item count).
 */
public abstract class CommAdapter2<T> extends CommAdapter<T> {

    public CommAdapter2(Context context, List<T> data, int itemLayout) {
        super(context, new ArrayList<>(data), itemLayout);
    }

    @Override
    public int getCount() {
        return data.size() + 1;
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }
}
