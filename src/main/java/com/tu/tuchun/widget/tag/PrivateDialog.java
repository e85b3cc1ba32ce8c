/*
 * Shows the consent layout and passes a tap on decline to left() and a tap on accept to right().
 * The dialog does not dismiss itself, so the callback must.
 */
package com.tu.tuchun.widget.tag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.tu.tuchun.R;

/**
 * First-launch privacy consent. left() is decline and right() is accept; the callback closes it.
 */
public class PrivateDialog extends Dialog {
    private CallBack mCallBack;

    public PrivateDialog(Context context) {
        super(context);
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_private_dialog);
        // With no callback set, taps do nothing and the dialog stays open.
        findViewById(R.id.widget_private_decline).setOnClickListener(v -> {
            if (mCallBack != null) mCallBack.left();
        });
        findViewById(R.id.widget_private_accept).setOnClickListener(v -> {
            if (mCallBack != null) mCallBack.right();
        });
    }

    public interface CallBack {
        void left();

        void right();
    }
}
