/*
 * Shows one order's details. init reads the OrderListBean from the intent and binds the views.
 * switchOrderDesc then picks a detail endpoint by order type and calls getOrderDetail, which posts
 * to that endpoint with the order code appended. On a success code the result is parsed into
 * mOrderDesc, and showOrderDetail fills the common rows plus type-specific rows. The order type
 * from mBean drives both which endpoint is used and which rows are shown.
 */
package com.tu.tuchun.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.OrderListBean;
import com.tu.tuchun.bean.orderDescBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    /**
     * The order passed in through the intent. Its type and code decide the request URL and the
     * layout.
     */
    private OrderListBean mBean;
    private TextView tv_order_name;
    private TextView tv_order_state;
    private TextView tv_order_number;
    private TextView tv_order_create_time;
    private TextView tv_order_pay_time;
    private TextView tv_order_timed;
    private TextView tv_order_pay;
    private TextView tv_yys_name;
    private TextView tv_address;
    orderDescBean mOrderDesc;
    /**
     * Base endpoint chosen in switchOrderDesc. It must be set before getOrderDetail builds the
     * request.
     */
    String url = "";
    @Override
    public void setContentView() {
        setTitle("订单详情");
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void init() {
        // The intent must carry a serialized OrderListBean under "orderDetail", because
        // switchOrderDesc reads its type right away.
        mBean = (OrderListBean) getIntent().getSerializableExtra("orderDetail");
        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_create_time = (TextView) findViewById(R.id.tv_order_create_time);
        tv_order_pay_time = (TextView) findViewById(R.id.tv_order_pay_time);
        tv_order_timed = (TextView) findViewById(R.id.tv_order_timed);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        tv_yys_name = (TextView) findViewById(R.id.tv_yys_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        switchOrderDesc();
    }
    public void switchOrderDesc() {

        // Types 1, 3 and 5 each map to their own detail endpoint.
        switch (mBean.getOrderType()) {
            case 1:
                url = NetworkRequestsURL.mGetOrderDetailsURL_Sign;

                break;
            // For type 2, or any type not listed, url keeps its empty initial value.
            case 2:

                break;
            case 3:
                url = NetworkRequestsURL.mGetOrderDetailsURL_Member;

                break;
            case 5:
                url = NetworkRequestsURL.mGetOrderDetailsURL_Integral;

                break;

            default:
                break;
        }
        // Runs only after the switch so the request uses the URL just chosen.
        getOrderDetail();
    }
    private void getOrderDetail() {
        // The order code is appended to the base URL, and the request body is null.
        TuchunHttpUtils.postEntity(mContext, url + mBean.getOrderCode(), null, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject=new JSONObject(t);
                    if(jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        // The result is parsed as a single detail object. If parsing yields null,
                        // the screen is left unfilled.
                        mOrderDesc = new Gson().fromJson(jsonObject.optString("result"),new TypeToken<orderDescBean>(){}.getType());
                        if (mOrderDesc!=null) {
                            showOrderDetail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception t) {
                AlertToast("请求失败");
            }
        });
    }

    public void showOrderDetail() {

        tv_order_name.setText("商品名称："+mOrderDesc.getProdName());
        // A status of 2 shows "paid", and any other status, such as 1 or 0, shows "pending
        // payment".
        tv_order_state.setText("交易状态： "+(mOrderDesc.getStatus()==2?"已付款":"待付款"));
        tv_order_number.setText("订单编号： "+mOrderDesc.getOrderCode());
        tv_order_create_time.setText("订单创建时间： "+mOrderDesc.getCreateTime());
        tv_order_pay_time.setText("付款时间： "+mOrderDesc.getPaymentTime());
        // The same order type as in switchOrderDesc chooses which extra rows appear.
        switch (mBean.getOrderType()) {
            case 1:
                tv_order_pay.setText("支付金额： "+mOrderDesc.getOrderAmount());
                tv_yys_name.setVisibility(View.VISIBLE);
                // Only type 1 orders make the dietitian name row visible.
                tv_yys_name.setText("营养师姓名： "+mOrderDesc.getNickName());
                tv_order_timed.setText("到期时间： "+mOrderDesc.getExpirationDate());
                break;
            case 2:

                break;
            case 3:
                tv_order_pay.setText("支付金额： "+mOrderDesc.getOrderAmount());
                tv_order_timed.setText("到期时间： "+mOrderDesc.getExpirationDate());
                break;
            case 5:
                // Points orders hide the expiry row and reuse the amount row to show the points
                // total.
                tv_order_timed.setVisibility(View.GONE);
                tv_order_pay.setText("积分总额： "+mOrderDesc.getNum());
                tv_address.setVisibility(View.VISIBLE);
                // Only type 5 shows a delivery address row.
                tv_address.setText("收货地址： "+mOrderDesc.getConsigneeAddress());
                break;

            default:
                break;
        }
    }
    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String action) {

    }
}
