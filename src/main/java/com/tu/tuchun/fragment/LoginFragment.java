/*
 * Collects a phone number and password, checks them locally, and sends a login request; a
 * successful result is saved to shared preferences and announced over EventBus. initView routes
 * the agreement row, login button, forgot-password link and two protocol links to the single
 * onClick switch, and the agreement checkbox also sets the login button's background. A request is
 * sent only after all the checks in onClick pass. The progress dialog that login shows is hidden
 * again in both callback paths.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.tu.tuchun.utils.LogUtils;
import com.tu.tuchun.utils.Md5Util;
import com.tu.tuchun.utils.SharePreferencesUtils;
import com.tu.tuchun.view.ForgerPasswordActivity;
import com.tu.tuchun.widget.CheckBox;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_login_phone_number,et_login_password;
    private TextView iv_login_login,tv_login_forget,tv_login_userd_str,tv_login_private_str;
    /**
     * Tappable row around the agreement checkbox; clicks on this row are what onClick handles to
     * toggle the agreement.
     */
    LinearLayout arrlly;
    CheckBox  check_box ;

    public static LoginFragment instanceFragment() {
        return new LoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check avoids registering the same instance twice, which greenrobot
        // EventBus rejects with an exception; once registered, onEventMainThread receives String
        // events posted on the default bus.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        et_login_phone_number = view.findViewById(R.id.et_login_phone_number);
        et_login_password = view.findViewById(R.id.et_login_password);
        iv_login_login = view.findViewById(R.id.iv_login_login);
        tv_login_userd_str = view.findViewById(R.id.tv_login_userd_str);
        tv_login_forget = view.findViewById(R.id.tv_login_forget);
        tv_login_userd_str = view.findViewById(R.id.tv_login_userd_str);
        tv_login_private_str = view.findViewById(R.id.tv_login_private_str);
        arrlly = view.findViewById(R.id.arrlly);
        check_box = view.findViewById(R.id.check_box);
        // The agreement starts accepted, so the login button starts with the yellow background
        // that matches the checked state.
        check_box.setChecked(true);
        iv_login_login.setBackgroundResource(R.drawable.bg_yellow_round_conner);
        arrlly.setOnClickListener(this);
        tv_login_forget.setOnClickListener(this);
        iv_login_login.setOnClickListener(this);
        tv_login_userd_str.setOnClickListener(this);
        tv_login_private_str.setOnClickListener(this);
    }


    /**
     * EventBus delivers every posted String here on the main thread, including the one login posts
     * itself; the body is empty, so nothing changes in this fragment.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrlly:
                // Flips the agreement and keeps the button background in step: grey while
                // unchecked, yellow while checked. The button stays clickable either way, and the
                // check in the login case is what blocks the request.
                if (check_box.isChecked()){
                    check_box.setChecked(false);
                    iv_login_login.setBackgroundResource(R.drawable.login_grey_inset);
                }else {
                    check_box.setChecked(true);
                    iv_login_login.setBackgroundResource(R.drawable.bg_yellow_round_conner);
                }
                break;
            case R.id.iv_login_login:
                // Checks run in this order, and the first failure shows its toast and stops:
                // agreement, empty phone, phone format, empty password.
                if (!check_box.isChecked()) {
                    AlertToast("请同意量营家相关协议");
                    return;
                }
                if (TextUtils.isEmpty(et_login_phone_number.getText().toString().trim())) {
                    AlertToast("手机号码不能为空！");
                    return;
                }
                // String.matches needs the whole trimmed text to match: a 1, a two-character
                // prefix from the allowed sets, then exactly eight digits, for 11 digits in all.
                // For example 13812345678 passes (1, 38, 12345678), while 12812345678 fails
                // because 28 is not an allowed prefix.
                if (!et_login_phone_number.getText().toString().trim().matches("^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}"))
                {
                    AlertToast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_login_password.getText().toString().trim())) {
                    AlertToast("密码不能为空！");
                    return;
                }
                login();
                break;
            case R.id.tv_login_forget:
                goActivity(ForgerPasswordActivity.class);
                break;
            case R.id.tv_login_private_str:
                display.gotoWebViewActivity("量营家隐私协议", NetworkRequestsURL.PRIVATE_PROTOCOL);
                break;
            case R.id.tv_login_userd_str:
                display.gotoWebViewActivity("量营家用户协议", NetworkRequestsURL.USE_PROTOCOL);
                break;
        }
    }

    /**
     * Shows the progress dialog before building the request parameters; both callbacks below hide
     * it again.
     */
    private void login(){
        showProgressDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("noncestr", CommonParameter.NONCESTR);
        map.put("deviceCode", "YOUR_DEVICE_CODE");
        map.put("loginType", "2");
        map.put("phone", et_login_phone_number.getText().toString().trim());
        // The trimmed password is MD5-hashed twice, a hash of the hash, so only the digest goes
        // into the request map.
        map.put("password", Md5Util.getMD5(Md5Util.getMD5(et_login_password.getText().toString().trim())));
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mLoginUrl, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String results) {
                try {
                    JSONObject json = new JSONObject(results);
                    // The server message is toasted whatever the appCode, so failures the server
                    // reports surface here and not in onFaile.
                    AlertToast(json.optString("appMsg"));
                    // Only a success code stores the session fields; each is read with optString,
                    // so a missing key is written as an empty string.
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        JSONObject resultsLog = json.optJSONObject("result");
                        SharePreferencesUtils.writeStrConfig("username", resultsLog.optString("username"), getActivity());
                        SharePreferencesUtils.writeStrConfig("userId", resultsLog.optString("userId"), getActivity());
                        SharePreferencesUtils.writeStrConfig("token", resultsLog.optString("token"), getActivity());
                        SharePreferencesUtils.writeStrConfig("password", resultsLog.optString("password"), getActivity());
                        SharePreferencesUtils.writeStrConfig("hxAccount", resultsLog.optString("hxAccount"), getActivity());
                        SharePreferencesUtils.writeStrConfig("hxPwd", resultsLog.optString("hxPwd"), getActivity());
                        // The hxAccount and hxPwd values are passed straight from the response;
                        // the listener does nothing with the returned UserInfoBean.
                        UserInfoManager.getUserData(getContext(), resultsLog.optString("hxAccount"), resultsLog.optString("hxPwd"), new UserInfoManager.onSuccesslistener() {
                            @Override
                            public void getinfoSuccess(int type, UserInfoBean cuser) {

                            }

                        }, null);
                        // Posts the plain string event to every String subscriber on the default
                        // bus.
                        EventBus.getDefault().post("login_sucess");
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the line after the catch still hides the
                    // dialog.
                    e.printStackTrace();
                }
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {
                // Transport failures hide the dialog, log the exception message (the + "" turns a
                // null message into the text null) and show a generic failure toast.
                hideProgressDialog();
                LogUtils.e("请求失败了", e.getMessage() + "");
                AlertToast("登录失败");
            }
        });
    }


}
