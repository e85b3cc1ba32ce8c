/*
 * Drives a phone-number login screen that uses a one-time code. A tap on the code button validates
 * the number and calls getAuthCode, which GETs a code; when the response carries the success
 * appCode, it starts TimeCount, which swaps the button for a seconds countdown. A tap on the login
 * button checks the agreement box and the two fields, then login POSTs the form. On success it
 * stores the returned account values in shared preferences, asks UserInfoManager for user data and
 * posts "login_sucess" on EventBus. The agreement box and the login button's background are always
 * changed together, so the button's look tracks the agreement state.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tu.tuchun.Manager.UserInfoManager;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.SharePreferencesUtils;
import com.tu.tuchun.widget.CheckBox;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeLoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_login_phone_number, et_login_aucode, et_login_yqm;
    private ImageView iv_login_aucode;
    private TextView iv_login_login, tv_login_aucode, tv_login_userd_str, tv_login_private_str;
    LinearLayout arrlly;
    private TimeCount timeCount;
    CheckBox check_box;

    /**
     * Factory with no arguments; every field is set up later in initView, so nothing needs to
     * travel in a Bundle.
     */
    public static AuthCodeLoginFragment instanceFragment() {
        return new AuthCodeLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps a repeated onCreate on the same instance from registering
        // it twice with the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_authcode, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // A total of 60000 ms ticking every 1000 ms gives a 60-second wait before another code can
        // be requested. It is created here so it exists before any click can call start().
        timeCount = new TimeCount(60000, 1000);
        et_login_phone_number = (EditText) view.findViewById(R.id.et_login_phone_number);
        et_login_aucode = (EditText) view.findViewById(R.id.et_login_aucode);
        et_login_yqm = (EditText) view.findViewById(R.id.et_login_yqm);
        iv_login_aucode = (ImageView) view.findViewById(R.id.iv_login_aucode);
        iv_login_login = (TextView) view.findViewById(R.id.iv_login_login);
        tv_login_aucode = (TextView) view.findViewById(R.id.tv_login_aucode);
        tv_login_userd_str = (TextView) view.findViewById(R.id.tv_login_userd_str);
        tv_login_private_str = (TextView) view.findViewById(R.id.tv_login_private_str);
        arrlly = (LinearLayout) view.findViewById(R.id.arrlly);
        check_box = (CheckBox) view.findViewById(R.id.check_box);
        // The box starts checked and the button starts yellow, matching the checked branch of the
        // arrlly toggle below.
        check_box.setChecked(true);
        iv_login_login.setBackgroundResource(R.drawable.bg_yellow_round_conner);

        arrlly.setOnClickListener(this);
        iv_login_login.setOnClickListener(this);
        iv_login_aucode.setOnClickListener(this);
        tv_login_userd_str.setOnClickListener(this);
        tv_login_private_str.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrlly:
                // Tapping the row flips the box and sets a grey background when unchecked or
                // yellow when checked. The button stays clickable either way, so the login branch
                // enforces the check itself.
                if (check_box.isChecked() == true) {
                    check_box.setChecked(false);
                    iv_login_login.setBackgroundResource(R.drawable.login_grey_inset);
                } else {
                    check_box.setChecked(true);
                    iv_login_login.setBackgroundResource(R.drawable.bg_yellow_round_conner);
                }
                break;
            case R.id.iv_login_aucode:
                // The empty test runs first, so a blank field gets its own message instead of the
                // format one.
                if (TextUtils.isEmpty(et_login_phone_number.getText().toString().trim())) {
                    AlertToast("手机号码不能为空！");
                    return;
                }
                String phoneStr = et_login_phone_number.getText().toString().trim();
                // matches() must cover the whole string: a 1, then a second and third digit from
                // the allowed pairs, then exactly 8 digits, 11 in all. For example 13812345678
                // passes as 1, 38, 12345678, while 12345678901 fails because no branch starts with
                // 2.
                String phonePattern = "^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}";
                boolean isMobile = phoneStr.matches(phonePattern);
                if (!isMobile) {
                    AlertToast("请输入正确的手机号码");
                    return;
                }
                getAuthCode();
                break;
            case R.id.iv_login_login:
                // Login refuses to proceed until the agreement box is ticked, whatever the button
                // looks like.
                if (!check_box.isChecked()) {
                    AlertToast("请同意量营家相关协议");
                    return;
                }

                // Only emptiness is checked here; the number's format is checked only on the
                // code-request path.
                if (TextUtils.isEmpty(et_login_phone_number.getText().toString().trim())) {
                    AlertToast("手机号码不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(et_login_aucode.getText().toString().trim())) {
                    AlertToast("验证码不能为空！");
                    return;
                }
                login();
                break;
            case R.id.tv_login_private_str:
                // Both agreement links open an in-app web page through the inherited display
                // helper, each with its own title and URL constant.
                display.gotoWebViewActivity("量营家隐私协议", NetworkRequestsURL.PRIVATE_PROTOCOL);
                break;
            case R.id.tv_login_userd_str:
                display.gotoWebViewActivity("量营家用户协议", NetworkRequestsURL.USE_PROTOCOL);
                break;
        }
    }

    /**
     * Sends the phone with type "1" and the shared noncestr. The progress dialog shown first is
     * hidden on both the success and the failure path.
     */
    protected void getAuthCode() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("noncestr", CommonParameter.NONCESTR);
        params.put("type", "1");
        params.put("phone", et_login_phone_number.getText().toString().trim());
        TuchunHttpUtils.get(getActivity(), NetworkRequestsURL.mGetVerifyCodeUrl, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject o = new JSONObject(t);
                    // The server's appMsg is toasted whatever the outcome. Only a matching success
                    // appCode starts the countdown, so a rejected request leaves the code button
                    // available.
                    AlertToast(o.optString("appMsg"));
                    if (o.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        timeCount.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the catch so that a body that is not valid JSON still closes the
                // dialog.
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {
                // A network failure closes the dialog without a toast and without starting the
                // countdown.
                hideProgressDialog();
            }
        });
    }

    /**
     * Posts the phone, the code and the optional invite code with loginType "1" and an empty
     * password. Result handling follows getAuthCode, except that a failure here also shows a
     * toast.
     */
    protected void login() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // Both values are fixed literals, while getAuthCode takes noncestr from CommonParameter.
        params.put("noncestr", "Et50tSs6WbfADB9tTDhvUbe8clNnS7if");
        params.put("deviceCode", "Ame6ZmKVLNUuNspFd4CxwxmfvQr0OVxNHFSenjt52qFi");
        params.put("loginType", "1");
        params.put("verifyCode", et_login_aucode.getText().toString());
        params.put("inviteCode", et_login_yqm.getText().toString().trim());
        params.put("phone", et_login_phone_number.getText().toString().trim());
        params.put("password", "");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mLoginUrl, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject o = new JSONObject(t);
                    AlertToast(o.optString("appMsg"));
                    if (o.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        JSONObject result = o.optJSONObject("result");
                        // Each account value is written under its own key before the user-data
                        // call and the event below, so they are already stored when "login_sucess"
                        // is posted.
                        SharePreferencesUtils.writeStrConfig("username", result.optString("username"), getActivity());
                        SharePreferencesUtils.writeStrConfig("userId", result.optString("userId"), getActivity());
                        SharePreferencesUtils.writeStrConfig("token", result.optString("token"), getActivity());
                        SharePreferencesUtils.writeStrConfig("password", result.optString("password"), getActivity());
                        SharePreferencesUtils.writeStrConfig("hxAccount", result.optString("hxAccount"), getActivity());
                        SharePreferencesUtils.writeStrConfig("hxPwd", result.optString("hxPwd"), getActivity());

                        // hxAccount and hxPwd go straight from the response to UserInfoManager.
                        // The callback body is empty and the last argument is null, so nothing
                        // here uses the outcome of that fetch.
                        UserInfoManager.getUserData(getContext(), result.optString("hxAccount"), result.optString("hxPwd"), new UserInfoManager.onSuccesslistener() {

                            @Override
                            public void getinfoSuccess(int code, UserInfoBean bean) {
                            }
                        }, null);

                        // Other subscribers learn of the login through this plain string event on
                        // the default bus. It is posted only on the success branch.
                        EventBus.getDefault().post("login_sucess");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {
                hideProgressDialog();
                AlertToast("登录失败");
            }
        });
    }

    /**
     * This is an inner, non-static class, so its callbacks can reach the fragment's views. While
     * it runs, the code button is hidden, so no second request can be made until onFinish shows it
     * again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            tv_login_aucode.setVisibility(View.GONE);
            iv_login_aucode.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            iv_login_aucode.setVisibility(View.GONE);
            tv_login_aucode.setVisibility(View.VISIBLE);
            // Integer division drops the fraction, so 42500 ms left shows as "42s".
            tv_login_aucode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Receives String events on the main thread, including this fragment's own "login_sucess", and
     * ignores them because the body is empty.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String event) {
    }

}
