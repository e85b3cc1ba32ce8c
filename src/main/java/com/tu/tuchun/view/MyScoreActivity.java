/*
 * Shows the user's points history page by page, with an explanatory text above it. init starts two
 * independent requests. getScoreIntro fetches a config entry and renders its HTML into
 * tv_score_content, and getScoreList pages through the history. Refresh resets pageNo to 1 and
 * load-more reuses it, so every path fetches through getScoreList. That callback handles a JSON
 * null result first, then either replaces mList and the adapter on page 1 or appends to mList on
 * later pages. pageNo moves forward only when a page has rows. Failed requests show a short toast.
 */
package com.tu.tuchun.view;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyScoreAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.ConfigBean;
import com.tu.tuchun.bean.MyScoreBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyScoreActivity extends BaseActivity {

    private ListView lv_course_list;
    private SmartRefreshLayout mRefreshLayout;
    private MyScoreAdapter mAdapter;
    TextView nodateview;
    TextView tv_score_content;
    /**
     * Holds the last parsed config entry for the points explanation. It is null until
     * getScoreIntro succeeds.
     */
    ConfigBean configBean;
    @Override
    public void setContentView() {
        setTitle("我的积分");
        setContentView(R.layout.activity_score_my);
    }

    /**
     * The history rows. Page 1 replaces this reference, and later pages append to it.
     */
    private List<MyScoreBean> mList=new ArrayList<>();
    /**
     * Page to request next. It increases only after a page with rows, so it always sits one past
     * the last non-empty page.
     */
    private int pageNo=1;
    private int pageSize=10;
    @Override
    public void init() {
        mRefreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        lv_course_list=(ListView)findViewById(R.id.lv_course_list);
        nodateview = (TextView) findViewById(R.id.nodateview);
        tv_score_content = (TextView) findViewById(R.id.tv_score_content);
        nodateview.setText("暂无积分");
        pageNo=1;
        // The two requests are not ordered, and either may answer first because each updates only
        // its own views.
        getScoreIntro();
        getScoreList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header after 500 ms no matter when the request returns, and the reset
                // sends the next response down the replace path.
                refreshLayout.finishRefresh(500);
                pageNo=1;
                getScoreList();
            }
        });//设置下拉刷新监听
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The current pageNo is sent as is, because each successful page already advanced
                // it.
                refreshLayout.finishLoadMore(500);
                getScoreList();
            }
        });//设置上拉加载更多监听
    }

    private void getScoreList() {
        Map map = new HashMap<>();
        map.put("pageNo",pageNo+"");
        map.put("pageSize" ,pageSize+"");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mGetUserWalletListURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject=new JSONObject(t);
                    if(jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        // On Android's org.json, a JSON null result reads back as the text "null".
                        // On page 1 existing rows are then cleared and the empty-state text is
                        // shown; a later page keeps them. Either way there is nothing to parse.
                        if (jsonObject.optString("result").equals("null")) {
                            // On a later page, a null result returns early and leaves both pageNo
                            // and the list unchanged, so the next load-more repeats that page.
                            if (pageNo > 1) {
                                return;
                            }
                            nodateview.setVisibility(View.VISIBLE);
                            // The clear runs only when an adapter exists, because without one no
                            // rows are on screen to remove.
                            if (mAdapter!=null) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // Reached only when result is not null. Page 1 replaces the data, and any
                        // other page appends to it.
                        if(pageNo==1){
                            mList.clear();
                            // The adapter shown holds the list just emptied, and stays if the page is empty.
                            if (mAdapter!=null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            mList=new Gson().fromJson(jsonObject.optString("result"),new TypeToken<List<MyScoreBean>>(){}.getType());
                            if(mList.size()>0){
                                nodateview.setVisibility(View.GONE);
                                mAdapter=new MyScoreAdapter(mContext,mList);
                                lv_course_list.setAdapter(mAdapter);
                                // For example, a first page of 10 entries shows them and moves
                                // pageNo from 1 to 2.
                                pageNo++;
                            }else{
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        }else{
                            List<MyScoreBean> nextPage= new Gson().fromJson(jsonObject.optString("result"),new TypeToken<List<MyScoreBean>>(){}.getType());
                            // For example, 10 shown entries plus 5 more give 15 rows and set
                            // pageNo to 3. An empty page changes neither.
                            if(nextPage.size()>0){
                                mList.addAll(nextPage);
                                pageNo++;
                            }
                            // The adapter wraps mList itself, so a notify shows the appended rows
                            // without creating a new adapter.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception t) {
                // The list keeps its current rows, and only a toast reports the failure.
                AlertToast("请求失败");
            }
        });
    }

    private void getScoreIntro() {
        // A plain GET with the key integral_step appended to the base URL, and no paging
        // parameters.
        TuchunHttpUtils.get(mContext, NetworkRequestsURL.getJiFenIntro + "integral_step",  new ConnectCallBack() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // The result is read as a single ConfigBean object rather than a list.
                        configBean = new Gson().fromJson(jsonObject.optString("result"),new TypeToken<ConfigBean>(){}.getType());
                        if (configBean!=null) {
                            // The config value is HTML text that Html.fromHtml turns into styled
                            // text for the view.
                            tv_score_content.setText(Html.fromHtml(configBean.getConfValue()));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are logged twice and leave the text view as it was.
                    Log.e("----------->",e.toString());
                }
            }

            @Override
            public void onFaile(Exception t) {
                AlertToast("请求失败");
            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String action) {

    }
}
