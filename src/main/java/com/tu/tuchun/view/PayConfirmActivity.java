/*
 * Shows a payment confirmation for an order that arrives in the launching Intent's "data" extra,
 * filling the name and amount views from it. The user picks one of two payment options through a
 * pair of checkboxes kept mutually exclusive in onClick. The pay button hands the order, an option
 * code and the logged-in user id to PayManager.getPayOrder. The screen closes itself when the
 * "goumaivipsuccess" string event is delivered.
 */
package com.tu.tuchun.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tu.tuchun.Manager.PayManager;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.requestbean.payOrderRequest;

/**
 * 支付确认界面
 */

public class PayConfirmActivity extends BaseActivity implements View.OnClickListener {
    payOrderRequest mBean;
    LinearLayout mProcatolLly;
    TextView mPayName, mPrice;
    CheckBox zfb_ck, wx_ck;
    RelativeLayout ll_pay_wx;
    TextView tv_pay_money, pay_bt;
    RelativeLayout maliPayLly;

    @Override
    public void setContentView() {
        setTitle("确认支付");
        setContentView(R.layout.activity_pay_confirm);
    }

    /**
     * Must be started with a Serializable payOrderRequest under the key "data". Without extras
     * getExtras() returns null and this method fails before any text is filled in.
     */
    @Override
    public void init() {
        mProcatolLly = (LinearLayout) findViewById(R.id.protocal_rel);
        mProcatolLly.setOnClickListener(this);
        maliPayLly = (RelativeLayout) findViewById(R.id.ll_pay_zfb);
        maliPayLly.setOnClickListener(this);
        mPayName = (TextView) findViewById(R.id.payname);
        mPrice = (TextView) findViewById(R.id.price);
        ll_pay_wx = (RelativeLayout) findViewById(R.id.ll_pay_wx);
        ll_pay_wx.setOnClickListener(this);
        zfb_ck = (CheckBox) findViewById(R.id.zfb_ck);
        zfb_ck.setOnClickListener(this);
        wx_ck = (CheckBox) findViewById(R.id.wx_ck);
        wx_ck.setOnClickListener(this);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        pay_bt = (TextView) findViewById(R.id.pay_bt);
        pay_bt.setOnClickListener(this);
        mBean = (payOrderRequest) getIntent().getExtras().getSerializable("data");
        mPayName.setText(mBean.getName());
        // Appending an empty string turns the amount into text, so setText receives a
        // CharSequence.
        mPrice.setText(mBean.getOrderAmount() + "");
        tv_pay_money.setText(mBean.getOrderAmount() + "");
    }

    @Override
    public void setListenerForWidget() {

    }

    /**
     * Only the exact string "goumaivipsuccess" closes the screen; every other event is ignored.
     */
    @Override
    public void onEventMainThread(String event) {
        if(event.equals("goumaivipsuccess")){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protocal_rel://隐私协议
                Intent intent_vip = new Intent(mContext, WebViewActivity.class);
                intent_vip.putExtra("title", "隐私协议");
                intent_vip.putExtra("url", NetworkRequestsURL.PAY_PROTOCOL);
                mContext.startActivity(intent_vip);
                break;
            // The row and its checkbox share one case, so tapping either selects this option and
            // clears the other.
            case R.id.ll_pay_zfb:
            case R.id.zfb_ck:
                zfb_ck.setChecked(true);
                wx_ck.setChecked(false);
                break;
            case R.id.ll_pay_wx:
            case R.id.wx_ck:
                zfb_ck.setChecked(false);
                wx_ck.setChecked(true);
                break;
            // Option code 1 goes with false and code 2 with true in the last argument. If neither
            // box is checked, nothing is sent. Neither box's initial state is set here; it comes
            // from the layout.
            case R.id.pay_bt:
                if (zfb_ck.isChecked() == true) {
                    PayManager.getPayOrder(this,mBean,1,"测试支付",getLoginUserId(),false);
                } else if (wx_ck.isChecked() == true) {
                    PayManager.getPayOrder(this,mBean,2,"测试支付",getLoginUserId(),true);
                }
                break;
        }
    }
}
