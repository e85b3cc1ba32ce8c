/*
 * Shows a full-screen dialog with a title, a message and two buttons, and forwards button taps to
 * a callback. The text setters can be called before the dialog is shown: they store the value, and
 * onCreate() applies all four once the views exist. The dialog does not close itself on a tap, so
 * the callback must dismiss it if needed.
 */
package com.tu.tuchun.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tu.tuchun.R;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {


    /**
     * May stay null; taps are then ignored.
     */
    private CallBack mCallBack;

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public TwoButtonDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    TextView mTitle;
    TextView mContent;
    TextView mLeft;
    TextView mRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both sizes are set to MATCH_PARENT after setContentView, so the window fills the screen
        // and the layout draws its own dimmed backdrop and card.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mLeft = (TextView) findViewById(R.id.left);
        mRight = (TextView) findViewById(R.id.right);

        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

        // Replays values set before the dialog was shown, because at that time the views were
        // still null and the setters could only store them.
        setContent(content);
        setTitle(title);
        setLeft(left);
        setRight(right);
    }

    @Override
    public void onClick(View v) {
        // Neither branch calls dismiss(); closing is left to the callback.
        switch (v.getId()) {
            case R.id.left:
                if (mCallBack != null)
                    mCallBack.left();
                break;
            case R.id.right:
                if (mCallBack != null)
                    mCallBack.right();
                break;
        }
    }


    /**
     * Kept so text given before onCreate() is not lost.
     */
    private String title, content, left, right;

    /**
     * Takes a String, so it is an overload beside Dialog's own setTitle(CharSequence); a null or
     * empty value is stored but leaves the layout's default text on screen.
     */
    public void setTitle(String title) {
        this.title = title;
        if (mTitle != null && !TextUtils.isEmpty(title))
            mTitle.setText(title);
    }

    public void setContent(String content) {
        this.content = content;
        if (mContent != null && !TextUtils.isEmpty(content))
            mContent.setText(content);
    }

    public void setLeft(String left) {
        this.left = left;
        if (mLeft != null && !TextUtils.isEmpty(left))
            mLeft.setText(left);
    }

    public void setRight(String right) {
        this.right = right;
        if (mRight != null && !TextUtils.isEmpty(right))
            mRight.setText(right);
    }

    public interface CallBack {
        void left();

        void right();
    }
}
