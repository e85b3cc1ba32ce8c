package com.tu.tuchun.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing the given view, with the given theme (0 for the default).
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
