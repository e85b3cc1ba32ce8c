/*
 * Runs a check-in activity page. It reads an activity id and start/end times from the launching
 * intent, shows the date range, and starts two independent requests: one for an invitation code
 * used later when sharing, and one for the check-in records shown in the RecyclerView. Taps lead
 * to going back, joining, opening the record page, or the share popup. Joining posts to the
 * server, then updates the first record and the adapter and broadcasts a refresh string over
 * EventBus. mList and adapter are shared by the list and join callbacks, and code is shared by the
 * invite request and share().
 */
package com.tu.tuchun.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.Manager.ShareManager;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.DakaRecodetRecycleTJAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.RecodeBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.LogUtils;
import com.tu.tuchun.utils.StatusBarUtil;
import com.tu.tuchun.widget.SelectSharePopupWindow;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing SelectShareFinishListener lets the share popup call back into share() and cancel()
 * below.
 */
public class DaKaActivity extends BaseActivity implements View.OnClickListener, SelectSharePopupWindow.SelectShareFinishListener {
    ImageView iv_actionbar_back;
    RecyclerView recycleview;
    TextView sharetv, recodetv, nodateview, jointv, tvexpand;
    SelectSharePopupWindow mSelectSharePopupWindow;
    RelativeLayout rootview;
    String activityId;
    String code;
    String starttime, endtime;
    DakaRecodetRecycleTJAdapter adapter;
    /**
     * Starts as an empty list so getJoin's isEmpty check works even before the record request has
     * answered.
     */
    private List<RecodeBean> mList = new ArrayList<RecodeBean>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_da_ka);
        init();
        // The base action bar is hidden; back navigation uses the layout's own iv_actionbar_back,
        // which calls finish().
        mActionBar.hide();

    }

    @Override
    public void init() {
        // Opaque ARGB colour: the alpha byte 0xFF followed by RGB 0x6399FF.
        StatusBarUtil.setStatusBarColor(this, 0xFF6399FF);
        recodetv = (TextView) findViewById(R.id.recodetv);
        sharetv = (TextView) findViewById(R.id.sharetv);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        nodateview = (TextView) findViewById(R.id.nodateview);
        jointv = (TextView) findViewById(R.id.jointv);
        tvexpand = (TextView) findViewById(R.id.tvexpand);
        iv_actionbar_back = (ImageView) findViewById(R.id.iv_actionbar_back);
        iv_actionbar_back.setOnClickListener(this);
        jointv.setOnClickListener(this);
        sharetv.setOnClickListener(this);
        recodetv.setOnClickListener(this);
        activityId = getIntent().getStringExtra("activityId");

        try {
            // Keeps only the text before the first space, which dayFormat below then parses as
            // yyyy-MM-dd.
            starttime = getIntent().getStringExtra("starttime").split(" ")[0];
            endtime = getIntent().getStringExtra("endtime").split(" ")[0];
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat shownFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            // Both parses run before either format call, so if either throws, starttime and
            // endtime both keep their raw date-part text.
            Date startDate = dayFormat.parse(starttime);
            Date endDate = dayFormat.parse(endtime);
            starttime = shownFormat.format(startDate);
            endtime = shownFormat.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvexpand.setText("活动日期：" + starttime + "-" + endtime);
        // The two requests are not chained, so their replies may arrive in either order.
        getInviteCode();
        getRecodeList();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_actionbar_back:
                finish();
                break;
            case R.id.jointv:
                getJoin();
                break;
            case R.id.recodetv:
                // Passes the id and the current date-range label text to the record screen, which
                // shows that text as its header.
                display.gotoDaKaRecodeActivity(activityId, tvexpand.getText().toString());
                break;
            case R.id.sharetv:
                // Created on first tap and then reused; this activity serves as both the context
                // and the finish listener.
                if (mSelectSharePopupWindow == null) {
                    mSelectSharePopupWindow = new SelectSharePopupWindow(this, this);
                }
                mSelectSharePopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * 已打卡列表
     */
    protected void getRecodeList() {
        TuchunHttpUtils.get(this, NetworkRequestsURL.mDakaRecodeList + activityId, new ConnectCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply whose appCode is not the success code changes nothing on screen.
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Gson gson = new Gson();
                        // Replaces mList with a new list; Gson returns null for an empty or
                        // missing result string, which the null check below covers.
                        mList = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<RecodeBean>>() {
                        }.getType());
                        if (mList != null && mList.size() > 0) {
                            nodateview.setVisibility(View.GONE);
                            adapter = new DakaRecodetRecycleTJAdapter(DaKaActivity.this, mList);
                            recycleview.setAdapter(adapter);
                        } else {
                            nodateview.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFaile(Exception ex) {
                LogUtils.e("请求失败了", "" + ex.getMessage());
                AlertToast("请求失败");
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * 参加活动
     */
    private void getJoin() {
        Map<String, String> params = new HashMap<String, String>();
        // The id goes both into the body and, via String.format, into the URL; status is sent as
        // the fixed value "1".
        params.put("activityId", activityId);
        params.put("status", "1");
        TuchunHttpUtils.postEntity(this, String.format(NetworkRequestsURL.mDakaURL, "" + activityId), params, new ConnectCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    AlertToast(jsonObject.optString("appMsg"));
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Gson gson = new Gson();

                        int data = gson.fromJson(jsonObject.optString("result"), new TypeToken<Integer>() {
                        }.getType());
                        nodateview.setVisibility(View.GONE);
                        // Only the first record's status is changed, and only when the list holds
                        // at least one record.
                        if (!mList.isEmpty()) {
                            mList.get(0).setStatus(true);
                        }
                        // The adapter exists only if the earlier load returned records; otherwise
                        // a new one is built around the current mList.
                        if (adapter == null) {
                            adapter = new DakaRecodetRecycleTJAdapter(DaKaActivity.this, mList);
                            recycleview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Broadcasts a plain string for other subscribers; this class's own
                        // onEventMainThread ignores every message.
                        EventBus.getDefault().post("gotoActivityRefreshInfo");

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFaile(Exception ex) {
                AlertToast("请求失败");
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public void share(int id, Context context) {
        // Builds the share link from code, which getInviteCode fills in asynchronously; id comes
        // from the popup and is handed through to ShareManager.
        ShareManager.WechatAndMomentShare(this, String.format(NetworkRequestsURL.ShareLoginRegister, code), "量营家，营养让每个家更健康！", "加入量营家会员，享受一站式精准营养服务", id);

    }

    @Override
    public void cancel(Context context) {

    }

    @Override
    public void setListenerForWidget() {

    }


    @Override
    public void onEventMainThread(String message) {

    }

    /**
     * 获取邀请码
     */
    private void getInviteCode() {
        HashMap<String, String> map = new HashMap<>();
        TuchunHttpUtils.postEntity(this, NetworkRequestsURL.mInvitationURL, map, new ConnectCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        JSONObject jobj = jsonObject.optJSONObject("result");
                        // If result is not a JSON object, jobj is null, and the resulting
                        // exception is caught below, leaving code unchanged.
                        code = jobj.optString("invitationCode");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception ex) {
                AlertToast("请求失败");
            }

            @Override
            public void onStart() {
            }
        });
    }
}
