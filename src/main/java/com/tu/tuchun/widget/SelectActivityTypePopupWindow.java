/*
 * Popup listing two activity types, built from R.layout.widget_select_activity_type. A tap closes
 * it and passes 0 or 1 to selectitem. ondismiss is wired as the dismiss listener, so it runs on
 * every close, whether from a choice, back or an outside tap.
 */
package com.tu.tuchun.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tu.tuchun.R;

/**
 * Drop-down with 广场活动 (type 0) and 我的活动 (type 1). A choice closes it, and every close is
 * reported through ondismiss.
 */
public class SelectActivityTypePopupWindow extends PopupWindow {

    public SelectActivityTypePopupWindow(Context context, final SelectItemFinishListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_select_activity_type, null);
        // Each choice closes the popup and reports its type, so the listener gets both selectitem
        // and ondismiss.
        view.findViewById(R.id.widget_type_square).setOnClickListener(v -> {
            dismiss();
            listener.selectitem(0);
        });
        view.findViewById(R.id.widget_type_mine).setOnClickListener(v -> {
            dismiss();
            listener.selectitem(1);
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable, so back and outside taps close it;
        // ColorDrawable(0) is fully transparent.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // Each close, however caused, reaches the owner's ondismiss.
        setOnDismissListener(listener::ondismiss);
    }

    public interface SelectItemFinishListener {
        void selectitem(int type);

        void ondismiss();
    }
}
