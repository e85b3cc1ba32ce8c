/*
 * Gives fragments the same helpers as BaseActivity without the layout shell. mContext and an
 * AndroidDisplay are set in onAttach, and the login and user-value getters read the same pref
 * keys, plus the chat account and password. The class never registers with EventBus itself;
 * onDestroy unregisters only when a subclass has registered.
 */
package com.tu.tuchun.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.tu.tuchun.AndroidDisplay;
import com.tu.tuchun.utils.SharePreferencesUtils;
import com.tu.tuchun.view.LoginActivity;

import de.greenrobot.event.EventBus;

/**
 * Base of every fragment: context, navigation, user prefs and small helpers.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected AndroidDisplay display;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Both fields stay null until onAttach, so helpers used before attach have no Context.
        display = new AndroidDisplay(context);
    }

    @Override
    public void onDestroy() {
        // The check is needed because subclasses choose whether to register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void AlertToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            // The dialog is bound to the attach Context, created once per fragment and then
            // reused.
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setMessage("加载中...");
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /** Logged in means a user id other than "0"; otherwise the login screen opens. */
    public boolean isLogin() {
        // Same rule as in BaseActivity: an empty id or "0" opens LoginActivity and returns false.
        String userId = getUserId();
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            goActivity(LoginActivity.class);
            return false;
        }
        return true;
    }

    public boolean ismenber() {
        return SharePreferencesUtils.readBooleanConfig("user_menber", false, mContext);
    }

    public String getUserName() {
        return SharePreferencesUtils.readStrConfig("username", mContext, "");
    }

    public String getUserImg() {
        return SharePreferencesUtils.readStrConfig("userheadimg", mContext, "");
    }

    public String getUserId() {
        return SharePreferencesUtils.readStrConfig("userId", mContext, "0");
    }

    public String gettoken() {
        return SharePreferencesUtils.readStrConfig("token", mContext, "");
    }

    /**
     * The chat account and password are saved in prefs under "hxAccount" and "hxPwd"; both are
     * empty when absent.
     */
    public String getHuanXinId() {
        return SharePreferencesUtils.readStrConfig("hxAccount", mContext, "");
    }

    public String getHuanXinPwd() {
        return SharePreferencesUtils.readStrConfig("hxPwd", mContext, "");
    }
}
