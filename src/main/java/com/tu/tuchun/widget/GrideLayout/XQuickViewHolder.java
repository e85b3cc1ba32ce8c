package com.tu.tuchun.widget.GrideLayout;

import android.view.View;

/**
 * Holds one cell of an XGridLayout.
 */
public class XQuickViewHolder {
    private final View view;

    public XQuickViewHolder(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
