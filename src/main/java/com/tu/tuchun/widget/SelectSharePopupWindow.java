/*
 * Shows a bottom share menu with two share choices and a cancel button, and reports the choice to
 * a listener. Each button first dismisses the popup and then calls the listener, passing the
 * context so the listener can act without holding its own reference.
 */
package com.tu.tuchun.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tu.tuchun.R;

public class SelectSharePopupWindow extends PopupWindow {
    /**
     * These views are looked up once in the constructor and used only there to attach click
     * handlers.
     */
    TextView wechat, wechatfriends, cancel;//窗口点击事件

    /**
     * The listener is captured by the click handlers, so it must not be null, or any tap throws.
     */
    public SelectSharePopupWindow(final Context mContext, SelectShareFinishListener finishListener) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义布局文件popupwindow_select_share.xml的视图
        final View mMenuView = inflater.inflate(R.layout.popupwindow_select_share, null);
        wechat = mMenuView.findViewById(R.id.wechat);
        wechatfriends = mMenuView.findViewById(R.id.wechatfriends);
        cancel = mMenuView.findViewById(R.id.cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the popup is already closed when the listener runs, even
                // if the listener opens another screen.
                dismiss();
                finishListener.cancel(mContext);
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The wechat view reports index 0.
                finishListener.share(0, mContext);
            }
        });
        wechatfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The wechatfriends view reports index 1, so the listener tells the two share
                // targets apart by this number.
                finishListener.share(1, mContext);
            }
        });
        //设置SelectSharePopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectSharePopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置SelectSharePopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置SelectSharePopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectSharePopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.FragmentDialogAnimation);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent));
        //设置SelectSharePopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * share() is called with the index of the tapped target, and cancel() is called when the
     * cancel button is tapped.
     */
    public interface SelectShareFinishListener {
        void share(int position, Context mContext);

        void cancel(Context mContext);
    }
}
