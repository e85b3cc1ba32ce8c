/*
 * Sets the password reset layout as the screen content and looks up its phone, code and extra
 * input fields plus image and text widgets into fields during init. No listeners are attached and
 * any posted string event is ignored, so the screen only displays the layout.
 */
package com.tu.tuchun.view;

import android.widget.EditText;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.widget.AlphaImageView;
import com.tu.tuchun.widget.AlphaTextView;

public class PasswordResetActivity extends BaseActivity {

    private EditText et_login_phone_number,
            et_login_aucode;
    private EditText et_login_yqm;
    private AlphaImageView iv_login_aucode;
    private AlphaImageView iv_login_login;
    private AlphaTextView tv_login_private_str;
    private AlphaTextView tv_login_userd_str;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_password_reset);
    }

    /**
     * Looks up each widget by id. Each cast requires the layout to declare that id with a matching
     * widget type, or a ClassCastException is thrown here.
     */
    @Override
    public void init() {
        et_login_phone_number = (EditText) findViewById(R.id.et_login_phone_number);
        et_login_aucode = (EditText) findViewById(R.id.et_login_aucode);
        et_login_yqm = (EditText) findViewById(R.id.et_login_yqm);
        iv_login_aucode = (AlphaImageView) findViewById(R.id.iv_login_aucode);
        iv_login_login = (AlphaImageView) findViewById(R.id.iv_login_login);

        tv_login_userd_str = (AlphaTextView) findViewById(R.id.tv_login_userd_str);


    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String event) {

    }

}
