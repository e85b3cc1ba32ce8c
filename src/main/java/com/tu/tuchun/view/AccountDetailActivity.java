/*
 * Shows the user's account entries page by page in an always-expanded ExpandableListView with
 * pull-to-refresh and load-more. init and refresh request page 1, and load-more requests the
 * current pageNo. On success, page 1 replaces the list and adapter, while later pages append to
 * mList. pageNo advances only when a non-empty page arrives, and the empty-state text appears only
 * when page 1 is empty.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.AccountDetailAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.AccountBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账目明细
 */
public class AccountDetailActivity extends BaseActivity {
    private ExpandableListView elv_account_detail;
    AccountDetailAdapter mAdapter;
    private List<AccountBean> mList = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 on refresh and goes up by
     * one after each non-empty response.
     */
    private int pageNo = 1;
    /**
     * Sent with every request; the server decides how many rows actually come back.
     */
    private int pageSize = 10;

    /**
     * Empty-state view, made visible only when the first page returns no rows.
     */
    TextView nodateview;

    @Override
    public void setContentView() {
        setTitle("账目明细");
        setContentView(R.layout.activity_account_detail);
    }

    /**
     * The views are looked up before the first getDealList call because its success callback
     * writes to them.
     */
    @Override
    public void init() {
        elv_account_detail = (ExpandableListView) findViewById(R.id.elv_account_detail);
        nodateview = (TextView) findViewById(R.id.nodateview);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        pageNo = 1;
        getDealList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 500 ms on a timer, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getDealList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more does not touch pageNo; it relies on the increment from the previous
                // successful page. For example, if page 1 returned rows, pageNo is 2 and this asks
                // for page 2. If that comes back empty, pageNo stays 2 and the next pull asks for
                // page 2 again.
                refreshlayout.finishLoadMore(500);
                getDealList();
            }
        });
    }

    /**
     * Builds the paging parameters as strings and posts them; all list updates happen in the
     * success callback.
     */
    private void getDealList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mGetDealListURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject mResult = new JSONObject(data);
                    // Only a response whose appCode equals CommonParameter.KEY_SUCCESS changes the
                    // screen; any other code is ignored without feedback.
                    if (mResult.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        if (pageNo == 1) {//刷新
                            mList.clear();
                            // The parsed page replaces mList, and a new adapter is built on it, so
                            // a refresh shows only page 1 rows.
                            mList = new Gson().fromJson(mResult.optString("result"), new TypeToken<List<AccountBean>>() {
                            }.getType());
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                mAdapter = new AccountDetailAdapter(mList, mContext);
                                elv_account_detail.setAdapter(mAdapter);
                                pageNo++;
                                elv_account_detail.setGroupIndicator(null);
                                // Returning true consumes group clicks, so tapping a header cannot
                                // collapse it.
                                elv_account_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                    @Override
                                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                        return true;
                                    }
                                });
                                // Every group is expanded after the adapter is set, since the list
                                // has no indicator and cannot be toggled by the user.
                                for (int i = 0; i < mList.size(); i++) {
                                    elv_account_detail.expandGroup(i);
                                }
                            } else {
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {//加载更多
                            List<AccountBean> list = new Gson().fromJson(mResult.optString("result"), new TypeToken<List<AccountBean>>() {
                            }.getType());
                            // An empty later page leaves mList, the adapter and pageNo unchanged.
                            if (list.size() > 0) {
                                mList.addAll(list);
                                pageNo++;
                                // The new rows are appended to mList, then the adapter is told to
                                // redraw.
                                mAdapter.notifyDataSetChanged();
                                elv_account_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                    @Override
                                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                        return true;
                                    }
                                });
                                // The loop runs over the whole list again so that the newly added
                                // groups are expanded as well.
                                for (int i = 0; i < mList.size(); i++) {
                                    elv_account_detail.expandGroup(i);
                                }
                            }
                        }


                    }
                } catch (Exception e) {
                    // A JSON or Gson parse error is only printed; the list and pageNo stay as they
                    // were.
                    e.printStackTrace();
                }

            }

            // A failed request does nothing, leaving the current rows and pageNo in place.
            @Override
            public void onFaile(Exception e) {

            }
        });
    }

    /**
     * Both BaseActivity hooks are overridden as no-ops; this screen reacts to no events and sets
     * its listeners in init.
     */
    @Override
    public void onEventMainThread(String message) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
