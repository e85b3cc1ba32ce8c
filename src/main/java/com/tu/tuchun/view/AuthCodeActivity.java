/*
 * Hides the action bar, shows the auth-code layout and calls initDiving; init then binds the
 * account field, the code field, the code text and the next button. onClick drops rapid repeated
 * taps before switching on the view id.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.widget.AlphaButton;

public class AuthCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_ac_code;
    private AlphaButton bt_ac_next;

    private EditText et_ac_account;
    private EditText et_ac_code;

    @Override
    public void setContentView() {
        mActionBar.hide();
        setContentView(R.layout.acvitity_auth_code);
        initDiving();
    }

    @Override
    public void init() {
        tv_ac_code = (TextView) findViewById(R.id.tv_ac_code);
        bt_ac_next = (AlphaButton) findViewById(R.id.bt_ac_next);
        et_ac_account = (EditText) findViewById(R.id.et_ac_account);
        et_ac_code = (EditText) findViewById(R.id.et_ac_code);
    }


    @Override
    public void onClick(View v) {
        // The fast-click check runs before the id switch, so a quick second tap on any view is
        // ignored.
        if (CommonUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_ac_next:
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(String event) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
