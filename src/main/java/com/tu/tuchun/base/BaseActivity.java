/*
 * Gives every screen a shared shell. onCreate inflates activity_base, wires the title bar and back
 * button, registers with EventBus, then calls the subclass hooks setContentView(), init() and
 * setListenerForWidget() in that order. Subclass layouts go into the content frame below the title
 * through the overridden setContentView(int). It also shares helpers: close on an edge swipe, a
 * reusable progress dialog, toasts, hiding the keyboard and user values read through
 * SharePreferencesUtils; onDestroy undoes the EventBus registration.
 */
package com.tu.tuchun.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tu.tuchun.AndroidDisplay;
import com.tu.tuchun.R;
import com.tu.tuchun.utils.SharePreferencesUtils;
import com.tu.tuchun.view.LoginActivity;

import de.greenrobot.event.EventBus;

/**
 * Base of every screen: title bar, content area under it, EventBus, user prefs and small helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so it is the activity itself.
     */
    protected Context mContext;
    protected AndroidDisplay display;
    protected TitleBar mActionBar;
    protected TextView mTvBaseRight;
    protected View iv_base_search;
    private TextView mTvBaseTitle;
    private FrameLayout mContent;
    private ProgressDialog mProgressDialog;
    /**
     * Swipe-to-close stays on unless a subclass turns it off through setSwipeBackEnable.
     */
    private boolean mSwipeBackEnable = true;
    /**
     * X of the last ACTION_DOWN, compared with the matching ACTION_UP.
     */
    private float mDownX;

    public abstract void setContentView();

    public abstract void init();

    public abstract void setListenerForWidget();

    /**
     * EventBus register() fails for a subscriber with no onEvent method, and every screen
     * registers in onCreate, so every screen must implement this one.
     */
    public abstract void onEventMainThread(String msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        display = new AndroidDisplay(this);
        // Calls super so the base layout becomes the window content; this class's own
        // setContentView(int) inflates into mContent, which is still null at this point.
        super.setContentView(R.layout.activity_base);
        mActionBar = new TitleBar(findViewById(R.id.rl_base_title));
        mTvBaseTitle = findViewById(R.id.tv_base_title);
        mTvBaseRight = findViewById(R.id.tv_base_right);
        iv_base_search = findViewById(R.id.iv_base_search);
        mContent = findViewById(R.id.fl_base_content);
        findViewById(R.id.iv_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registers before the hooks run, so events posted during init() already reach the screen.
        EventBus.getDefault().register(this);
        // Order matters: the views inflated by setContentView() must exist before init() and
        // setListenerForWidget() look them up.
        setContentView();
        init();
        setListenerForWidget();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates into mContent with attachToRoot true, so subclass layouts sit below the title
        // bar; it needs onCreate to have set mContent first.
        LayoutInflater.from(this).inflate(layoutResID, mContent, true);
    }

    public void setTitle(String title) {
        mTvBaseTitle.setText(title);
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    /** A swipe to the right starting at the left edge closes the screen. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: at density 3 the touch must start less than 60px from the left edge, and on a
        // 1080px-wide window it must move more than 360px to the right (integer 1080 / 3).
        if (mSwipeBackEnable) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    && mDownX < 20 * getResources().getDisplayMetrics().density
                    && ev.getX() - mDownX > getWindow().getDecorView().getWidth() / 3) {
                // Returning true consumes the UP event, so child views do not also receive it
                // while the screen is closing.
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Lays the screen out under a transparent status bar. */
    public void initDiving() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void AlertToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String msg) {
        // The dialog is created on first use and then reused; later calls only change the message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing if no dialog was ever created or it is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /** Logged in means a user id other than "0"; otherwise the login screen opens. */
    public boolean isLogin() {
        String userId = getLoginUserId();
        // getLoginUserId defaults to "0", so a missing pref counts as logged out. A false result
        // has already started LoginActivity.
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            goActivity(LoginActivity.class);
            return false;
        }
        return true;
    }

    public boolean ismenber() {
        // Membership flag read from prefs; false when it is absent.
        return SharePreferencesUtils.readBooleanConfig("user_menber", false, mContext);
    }

    public String getUserName() {
        return SharePreferencesUtils.readStrConfig("username", mContext, "");
    }

    public String getUserImg() {
        return SharePreferencesUtils.readStrConfig("userheadimg", mContext, "");
    }

    public String getLoginUserId() {
        // The default "0" is the logged-out marker that isLogin checks.
        return SharePreferencesUtils.readStrConfig("userId", mContext, "0");
    }

    public String getToken() {
        return SharePreferencesUtils.readStrConfig("token", mContext, "");
    }

    public String getType() {
        return SharePreferencesUtils.readStrConfig("type", mContext, "");
    }

    /** The base title bar; hide() removes it from the screen. */
    public static class TitleBar {
        private final View mBar;

        TitleBar(View bar) {
            mBar = bar;
        }

        public void hide() {
            mBar.setVisibility(View.GONE);
        }
    }
}
