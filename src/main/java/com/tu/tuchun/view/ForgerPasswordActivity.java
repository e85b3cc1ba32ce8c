/*
 * Resets a forgotten password. The user enters a phone number, requests a verification code, and
 * submits the code with a new password. After the server accepts a code request, a 60-second
 * TimeCount hides the request button and shows the remaining seconds. On submit, the phone format,
 * code presence and password rule are checked in that order, stopping at the first failure with a
 * toast. The code, phone and a double-MD5 hash of the password are then sent, and the screen
 * closes on success. timeCount is created in init and started from getAuthCode's callback.
 */
package com.tu.tuchun.view;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.LogUtils;
import com.tu.tuchun.utils.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgerPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_login_phone_number, et_login_aucode, et_login_yqm;
    private ImageView iv_login_aucode, iv_login_login;
    private TextView tv_login_aucode;
    private TimeCount timeCount;
    /**
     * Accepts 6 to 16 digits or letters, and the two lookaheads reject strings made only of digits
     * or only of letters: "abc123" passes, "123456" and "abcdef" fail.
     */
    String match = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";

    @Override
    public void setContentView() {
        setTitle("忘记密码");
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public void init() {
        // 60000 ms in total, ticking every 1000 ms.
        timeCount = new TimeCount(60000, 1000);
        et_login_phone_number = (EditText) findViewById(R.id.et_login_phone_number);
        et_login_aucode = (EditText) findViewById(R.id.et_login_aucode);
        et_login_yqm = (EditText) findViewById(R.id.et_login_yqm);
        iv_login_aucode = (ImageView) findViewById(R.id.iv_login_aucode);
        iv_login_login = (ImageView) findViewById(R.id.iv_login_login);
        tv_login_aucode = (TextView) findViewById(R.id.tv_login_aucode);
        iv_login_login.setOnClickListener(this);
        iv_login_aucode.setOnClickListener(this);

    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_login_aucode:

                // Requesting a code only checks that the phone field is not empty; the format
                // check runs only on submit.
                if (TextUtils.isEmpty(et_login_phone_number.getText().toString().trim())) {
                    AlertToast("手机号码不能为空！");
                } else {
                    getAuthCode();
                }

                break;
            case R.id.iv_login_login:
                if (TextUtils.isEmpty(et_login_phone_number.getText().toString().trim())) {
                    AlertToast("手机号码不能为空！");
                    // return leaves onClick at the first failed check, so no later check or
                    // request runs.
                    return;
                }
                // String.matches must match the whole input, so a number has to be exactly 11
                // digits starting with 1, with its second and third digits limited by the class
                // choices.
                if (!et_login_phone_number.getText().toString().trim().matches("^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}")) {
                    AlertToast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_login_aucode.getText().toString().trim())) {
                    AlertToast("验证码不能为空！");
                    return;
                }
                if (!et_login_yqm.getText().toString().trim().matches(match)) {
                    AlertToast("密码必须是6-16位数字字母混合");
                    return;
                }
                resetPassword();
                break;
        }
    }

    /**
     * An inner, non-static class, so it can reach this activity's code button and countdown text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            iv_login_aucode.setVisibility(View.GONE);
            tv_login_aucode.setVisibility(View.VISIBLE);
            // Integer division truncates, so 59400 ms remaining shows "59s".
            tv_login_aucode.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Swaps the text back for the image button so another code can be requested.
            tv_login_aucode.setVisibility(View.GONE);
            iv_login_aucode.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 获取验证码
     */
    protected void getAuthCode() {
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("noncestr", CommonParameter.NONCESTR);
        // Sent as fixed values alongside the trimmed phone number.
        map.put("type", "2");
        map.put("phone", et_login_phone_number.getText().toString().trim());
        TuchunHttpUtils.get(mContext, NetworkRequestsURL.mGetVerifyCodeUrl, map, new ConnectCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    AlertToast(jsonObject.optString("appMsg"));
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // The countdown starts only when the server reports success, so after a
                        // failure the button stays usable.
                        timeCount.start();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is hidden after parsing whether or not a JSONException was thrown.
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception ex) {
                hideProgressDialog();
                LogUtils.e("请求失败了", "" + ex.getMessage());
                AlertToast("请求失败");
            }

            @Override
            public void onStart() {

            }
        });

    }


    /**
     * 重置密码
     */
    protected void resetPassword() {
        showProgressDialog();
        // The format arguments go in the order code, phone, hash, which must match the placeholder
        // order in mRetrievePasswordUrl; the password is MD5-hashed twice and no body parameters
        // are sent.
        TuchunHttpUtils.postEntity(mContext, String.format(NetworkRequestsURL.mRetrievePasswordUrl, et_login_aucode.getText().toString().trim(), et_login_phone_number.getText().toString().trim(), Md5Util.getMD5(Md5Util.getMD5(et_login_yqm.getText().toString().trim()))), null, new ConnectCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    AlertToast(jsonObject.optString("appMsg"));
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // The server message is toasted in every case, but the screen closes only
                        // on success.
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception ex) {
                hideProgressDialog();
                AlertToast("请求失败");
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void onEventMainThread(String message) {

    }
}
