/*
 * Settings screen offering password change, logout and the privacy and user agreement web pages.
 * exit clears the stored preferences, sends the logout request, logs out of the Hyphenate chat
 * client, posts "login_exit" and closes the screen, without waiting for the server's reply. The
 * same exit runs when the "changepwd" event arrives from ResetPasswordActivity, so a successful
 * password change also logs the user out.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.utils.LogUtils;
import com.tu.tuchun.utils.SharePreferencesUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//安全设置
public class SafeSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_safe_czmm;
    private TextView tv_exit;
    private TextView privatetv;
    private TextView yonghuxieyitv;

    @Override
    public void setContentView() {
        setTitle("安全设置");
        setContentView(R.layout.activity_my_safe_setting);
    }

    @Override
    public void init() {
        tv_safe_czmm = (TextView) findViewById(R.id.tv_safe_czmm);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        privatetv =(TextView) findViewById(R.id.privatetv);
        yonghuxieyitv =(TextView) findViewById(R.id.yonghuxieyitv);
        tv_safe_czmm.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        privatetv.setOnClickListener(this);
        yonghuxieyitv.setOnClickListener(this);
    }


    //退出登录
    public void exit() {
        //清空用户信息
        SharePreferencesUtils.clearAll(SafeSettingActivity.this);
        // Stored preferences are cleared before the logout request is built; the request then runs
        // asynchronously.
        exitLogin();
        //退出环信登录
        EMClient.getInstance().logout(true);
        //通知已退出登录
        EventBus.getDefault().post("login_exit");
        // The screen closes right away; the logout callbacks still run when the response or
        // failure arrives.
        finish();
    }

    @Override
    public void onEventMainThread(String message) {
        // ResetPasswordActivity posts "changepwd" after a successful change, and this routes it to
        // the full logout.
        if (message.equals("changepwd")) { //退出登录
            exit();
        }
    }

    private void exitLogin() {
        showProgressDialog();
        // The logout request carries an empty parameter map.
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mLogoutUrl, new HashMap<String, String>(), new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        AlertToast("已退出");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is hidden after any response, including a non-success appCode or a
                // body that fails to parse.
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {
                hideProgressDialog();
                LogUtils.e("请求失败了", e.getMessage() + "");
                // On a failed request the credentials are overwritten with blanks and userId "0",
                // then "login_sucess" is posted for other listeners.
                SharePreferencesUtils.writeStrConfig("username", "", mContext);
                SharePreferencesUtils.writeStrConfig("userId", "0", mContext);
                SharePreferencesUtils.writeStrConfig("token", "", mContext);
                SharePreferencesUtils.writeStrConfig("password", "", mContext);
                EventBus.getDefault().post("login_sucess");
            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_safe_czmm:

                // Only the password entry is guarded against repeated fast taps.
                if (CommonUtil.isFastClick()){
                    return;
                }
                goActivity(ResetPasswordActivity.class);
                break;
            case R.id.tv_exit:
                exit();
                break;
            case R.id.privatetv:
                // Both agreement entries open an in-app web page with a fixed title and a URL from
                // NetworkRequestsURL.
                display.gotoWebViewActivity("量营家隐私协议",NetworkRequestsURL.PRIVATE_PROTOCOL);
                break;
            case R.id.yonghuxieyitv:
                display.gotoWebViewActivity("量营家用户协议",NetworkRequestsURL.USE_PROTOCOL);
                break;
        }
    }
}
