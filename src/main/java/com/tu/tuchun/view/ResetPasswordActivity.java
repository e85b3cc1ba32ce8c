/*
 * Lets the user change the password by entering the current one, a new one and a confirmation,
 * checking them locally before one request is sent. The button handler runs the checks in order
 * and stops at the first failure with a toast; only when all pass does getPassW post both
 * passwords, each MD5-hashed twice, inside the request URL. On a success code it posts the
 * "changepwd" event, which SafeSettingActivity answers by logging the user out, and closes this
 * screen.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.EditText;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.utils.Md5Util;
import com.tu.tuchun.widget.AlphaTextView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {
    private EditText et_now_input_password;
    private EditText et_reset_input_password;
    private EditText et_reset_reinput_password;
    private AlphaTextView tv_reset_ok;

    /**
     * Accepts 6 to 16 ASCII letters and digits, with lookaheads rejecting strings made only of
     * digits or only of letters: "abc123" passes, "123456" and "abcdefg" fail, and "abc12" fails
     * for length.
     */
    String match = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
    @Override
    public void setContentView() {
        setTitle("重置密码");
        setContentView(R.layout.activity_reset_password);
    }
    @Override
    public void init() {
        tv_reset_ok = (AlphaTextView) findViewById(R.id.tv_reset_ok);
        et_reset_reinput_password = (EditText) findViewById(R.id.et_reset_reinput_password);
        et_reset_input_password = (EditText) findViewById(R.id.et_reset_input_password);
        et_now_input_password = (EditText) findViewById(R.id.et_now_input_password);
        tv_reset_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps that CommonUtil.isFastClick flags are dropped before any check
                // runs.
                if (CommonUtil.isFastClick()){
                    return;
                }
                // Fields are trimmed and checked in order (current, new, pattern, confirmation,
                // match), so only the first problem is reported.
                if(et_now_input_password.getText().toString().trim().equals("")){
                    AlertToast("请输入现在的密码");
                    return;
                }
                if(et_reset_input_password.getText().toString().trim().equals("")){
                    AlertToast("请输入新密码");
                    return;
                }
                // Only the new password must match the pattern; the current one is only checked
                // for being non-empty.
                if (!et_reset_input_password.getText().toString().trim().matches(match)) {
                    AlertToast("密码必须是6-16位数字字母混合");
                    return;
                }
                if(et_reset_reinput_password.getText().toString().trim().equals("")){
                    AlertToast("请输入确认密码");
                    return;
                }
                if(!et_reset_reinput_password.getText().toString().trim().equals(et_reset_input_password.getText().toString().trim())){
                    AlertToast("两次输入不一致");
                    return;
                }
                getPassW();
            }
        });
    }

    private void getPassW() {
        // The first format argument is the confirmation field and the second the current password;
        // the confirmation equals the new password after the checks above, and no body map is
        // sent.
        TuchunHttpUtils.postEntity(mContext, String.format(NetworkRequestsURL.mUpdatePasswordUrl, Md5Util.getMD5(Md5Util.getMD5(et_reset_reinput_password.getText().toString().trim())), Md5Util.getMD5(Md5Util.getMD5(et_now_input_password.getText().toString()
                .trim()))), null, new ConnectCallBack() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // appMsg is shown for any parsed response, whether or not appCode signals
                    // success.
                    AlertToast(jsonObject.optString("appMsg"));
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // SafeSettingActivity reacts to this string by calling exit, so a changed
                        // password ends the session.
                        EventBus.getDefault().post("changepwd");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFaile(Exception e) {
            }
        });
    }
    @Override
    public void onEventMainThread(String message) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
