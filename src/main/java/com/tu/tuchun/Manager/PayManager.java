/*
 * Drives in-app payment in two server round trips. getPayOrder posts the product and amount to
 * create an order and reads back an order code. It then branches on iswechat. The WeChat path
 * fetches signed parameters in getPayInfo and hands them to the WeChat SDK in wxPay. The Alipay
 * path fetches an order string in getaliPayInfo and runs the Alipay SDK in aliPay on a background
 * thread. Each step moves on only when the reply's appCode equals CommonParameter.KEY_SUCCESS.
 * Other replies, parse errors and network failures end the chain silently, without telling the
 * caller.
 */
package com.tu.tuchun.Manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tu.tuchun.ApplicationProject;
import com.tu.tuchun.bean.PayReturnResult;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.requestbean.payOrderRequest;
import com.tu.tuchun.utils.CommonParameter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayManager {
    /**
     * Every value is turned into a string with "" +, so a null remark or userId is sent as the
     * text "null". paydeviceType is always "1".
     */
    public static void getPayOrder(final Context context, final payOrderRequest mPayOrderRequest, int payMode, String remark, String userId, final boolean iswechat) {
        Map<String, String> mQueryMap = new HashMap<>();
        mQueryMap.put("orderAmount",""+mPayOrderRequest.getOrderAmount());
        mQueryMap.put("payMode", "" + payMode);
        mQueryMap.put("prodId", "" + mPayOrderRequest.getProId());
        mQueryMap.put("prodType", "" + mPayOrderRequest.getProdType());
        mQueryMap.put("remark", "" + remark);
        mQueryMap.put("userId", "" + userId);
        mQueryMap.put("paydeviceType", "1");
        TuchunHttpUtils.postEntity(context, NetworkRequestsURL.Get_order, mQueryMap, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String obj) {
                try {
                    JSONObject jSONObject = new JSONObject(obj);
                    // The order code is read from the "result" object. optString gives an empty
                    // string if it is absent, and that empty code is still passed on to the next
                    // request.
                    if (jSONObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        String orderCode = jSONObject.getJSONObject("result").optString("orderCode");
                        if (iswechat) {
                            PayManager.getPayInfo(context, mPayOrderRequest.getName(), orderCode, mPayOrderRequest.getOrderAmount());
                        } else {
                            PayManager.getaliPayInfo(context, orderCode);
                        }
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

    /**
     * The amount is sent as Double text, for example 9.9 becomes "9.9". payType is always "1".
     */
    public static void getPayInfo(Context context, String name, String orderCode, Double orderAmount) {
        Map<String, String> mQueryMap = new HashMap<>();
        mQueryMap.put("body", name);
        mQueryMap.put("orderCode", orderCode);
        mQueryMap.put("payType", "1");
        mQueryMap.put("totalFee", "" + orderAmount);
        TuchunHttpUtils.postEntity(context, NetworkRequestsURL.Get_WeChat_Info, mQueryMap, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String obj) {
                try {
                    JSONObject jSONObject = new JSONObject(obj);
                    if (jSONObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // The "result" field is parsed as JSON into PayReturnResult, whose seven
                        // fields are passed straight to wxPay in the order it declares them.
                        PayReturnResult mPayReturnResult = (PayReturnResult) new Gson().fromJson(jSONObject.optString("result"), new TypeToken<PayReturnResult>() {
                        }.getType());
                        Log.e("支付信息---------->", mPayReturnResult.toString());
                        PayManager.wxPay(mPayReturnResult.getAppid(), mPayReturnResult.getPartnerid(), mPayReturnResult.getPrepayid(), mPayReturnResult.getPackages(), mPayReturnResult.getNoncestr(), mPayReturnResult.getTimestamp(), mPayReturnResult.getSign());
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

    /**
     * Copies the signed fields into a PayReq and sends it through the shared WeChat API object.
     * This method only launches the request; the payment outcome is not handled here.
     */
    public static void wxPay(String appid, String partnerid, String prepayid, String packages, String noncestr, String timestamp, String sign) {
        PayReq request = new PayReq();
        request.appId = appid;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.packageValue = packages;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.sign = sign;
        ApplicationProject.instance();
        ApplicationProject.api.sendReq(request);
    }

    /**
     * context must be an Activity, because aliPay needs one. With any other context the cast
     * throws, the catch below swallows it, and no payment starts.
     */
    public static void getaliPayInfo(Context context, String orderCode) {
        Map<String, String> mQueryMap = new HashMap<>();
        mQueryMap.put("orderNo", orderCode);
        TuchunHttpUtils.postEntity(context, NetworkRequestsURL.Get_AliPayorder, mQueryMap, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String obj) {
                try {
                    JSONObject jSONObject = new JSONObject(obj);
                    if (jSONObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        String mobj2s = jSONObject.optString("result");
                        Log.e("支付信息---------->", mobj2s.toString());
                        PayManager.aliPay(mobj2s, (Activity) context);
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

    public static void aliPay(String payInfo, final Activity activity) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread instead
        // of the caller's.
        new Thread(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(payInfo, true);
            Log.e("linxiaoyu", result.toString());
            // The "result" entry is itself JSON. Only when alipay_trade_app_pay_response.code
            // equals "10000" is "goumaivipsuccess" posted on the EventBus. Any other code, an
            // empty result or a parse error ends without any event.
            String resultStatus = result.get("result");
            if (resultStatus != null && resultStatus.length() != 0) {
                try {
                    JSONObject jSONObject = new JSONObject(resultStatus);
                    String code = jSONObject.getJSONObject("alipay_trade_app_pay_response").getString("code");
                    if (code.equals("10000")) {
                        EventBus.getDefault().post("goumaivipsuccess");
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
