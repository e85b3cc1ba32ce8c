/*
 * Lists the check-in records of one activity. It reads the activity id and a prepared header text
 * from the intent, shows the header, then fetches the records with a GET. The RecyclerView is
 * filled from them, or the empty view is shown when none come back.
 */
package com.tu.tuchun.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.DakaRecodetRecycleTJAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.RecodeBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DaKaRecodeActivity extends BaseActivity {
    RecyclerView recycleview;
    TextView nodateview, tvexpand;
    String activityId;
    DakaRecodetRecycleTJAdapter adapter;
    private List<RecodeBean> mList = new ArrayList<RecodeBean>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_da_ka_recode);
        // init runs before setTitle, so the views and the request are set up first.
        init();
        setTitle("打卡记录");
    }

    @Override
    public void init() {
        nodateview = (TextView) findViewById(R.id.nodateview);
        tvexpand = (TextView) findViewById(R.id.tvexpand);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        activityId = getIntent().getStringExtra("activityId");
        // The extra key "detalis" must match, exactly as spelled, the key the launching screen
        // puts.
        String detalis = getIntent().getStringExtra("detalis");
        tvexpand.setText(detalis);
        getRecodeList();

    }

    @Override
    public void setListenerForWidget() {

    }

    /**
     * 已打卡列表
     */
    protected void getRecodeList() {
        // The id is appended directly to the end of the base record-list URL.
        TuchunHttpUtils.get(this, NetworkRequestsURL.mDakaRecodeList + activityId, new ConnectCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // When appCode is not the success code, both views stay as the layout defines
                    // them.
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        Gson gson = new Gson();
                        // Gson gives null for an empty or missing result, so the null test comes
                        // before the size check.
                        mList = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<RecodeBean>>() {
                        }.getType());
                        if (mList != null && mList.size() > 0) {
                            nodateview.setVisibility(View.GONE);
                            adapter = new DakaRecodetRecycleTJAdapter(DaKaRecodeActivity.this, mList);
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
                // Logs the exception message, with "" prefixed so that a null message prints as
                // "null".
                LogUtils.e("请求失败了", "" + ex.getMessage());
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
