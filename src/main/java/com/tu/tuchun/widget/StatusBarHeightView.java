/*
 * Gives a layout a block as tall as the system status bar, either as the view's whole height or as
 * top padding. init() reads the status bar height and the use_type attribute once, in every
 * constructor. onMeasure() then uses both fields to decide the view's height.
 */
package com.tu.tuchun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tu.tuchun.R;

public class StatusBarHeightView extends LinearLayout {

    private int type;//0 高度为状态栏高度 1 顶部留出状态栏高度的内边距
    private int statusBarHeight;//状态栏高度

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Runs before the first measure, so both fields are set by the time onMeasure() reads them.
     */
    private void init(@Nullable AttributeSet attrs) {
        //获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // If the system dimension is not found, the id is 0 and statusBarHeight keeps its
            // default of 0, so the block has no height.
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        //读取控件类型
        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // use_type defaults to 0 when absent.
            type = ta.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            ta.recycle();
        }
        // Only type 1 changes padding; the original left, right and bottom padding are kept.
        if (type == 1) {
            //顶部内边距设为状态栏高度
            setPadding(getPaddingLeft(), statusBarHeight,
                    getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Type 0 ignores the height spec and the children: width follows the parent's spec, and
        // height is the status bar height, for example 72 px on a device whose status bar is 72
        // px.
        if (type == 0) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            // Any other type, including 1, measures like a normal LinearLayout, so the top padding
            // set in init() adds to the content height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
