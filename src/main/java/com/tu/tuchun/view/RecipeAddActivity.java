/*
 * Shows a paged list of food detail records fetched from the server, optionally filtered by a food
 * name typed into the search box, and hands the tapped record back to the calling screen. Every
 * load goes through getList, which posts pageNo and pageSize (plus foodName when searching) and
 * either replaces the rows for page 1 or appends them for later pages. The page and searching
 * fields are shared by initial load, pull-to-refresh, load-more, keyboard search and cancel, so
 * each of those sets them before calling getList.
 */
package com.tu.tuchun.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.RecipeListAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.food.UserFoodDetailBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.Helper;
import com.tu.tuchun.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipeAddActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener, RecipeListAdapter.RecipeListener {

    private RelativeLayout title_layout;
    private EditText tv_search;
    private SmartRefreshLayout mRefreshLayout;
    TextView nodateview;
    TextView tv_search_cancel;
    private ImageView iv_back;
    RecipeListAdapter mAdapter;
    private ListView lv_course_list;
    /**
     * Backs the current adapter and is indexed by OnItemClickLinstener with the row position; it
     * is replaced for page 1 and appended to on later pages.
     */
    private List<UserFoodDetailBean> mList = new ArrayList<>();
    /**
     * Next page number to request. It is reset to 1 before a fresh load and incremented only after
     * a non-empty response, so an empty page is requested again on the next load-more; with
     * pageSize 10, a first page of 10 items moves it to 2.
     */
    private int page = 1;
    private int pageSize = 10;
    /** Whether the pages shown are a search's, so that more pages keep to its word. */
    private boolean searching;

    @Override
    @SuppressLint("HandlerLeak")
    public void setContentView() {
        setTitle("我的课程");
        mActionBar.hide();
        setContentView(R.layout.activity_edit_list);
    }

    @Override
    public void init() {
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        tv_search = (EditText) findViewById(R.id.tv_search);
        tv_search.setOnEditorActionListener(this);
        nodateview = (TextView) findViewById(R.id.nodateview);
        nodateview.setText("暂无搜索结果");
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        tv_search_cancel.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_course_list = (ListView) findViewById(R.id.lv_course_list);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The first load is an unfiltered first page.
        page = 1;
        getList(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(500) closes the indicator after 500 ms without waiting for the
                // request; the rows change whenever the response arrives.
                refreshlayout.finishRefresh(500);
                page = 1;
                getList(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(500);
                // Passing the stored mode keeps a search sending foodName on later pages, read
                // again from the search box at that moment; page is not reset, so the next page is
                // fetched.
                getList(searching);
            }
        });
    }

    private void getList(boolean isSearch){
        // Recorded so that load-more repeats the same kind of request.
        searching = isSearch;
        final Map<String ,String > map = new HashMap<>();
        map.put("pageNo", "" + page);
        map.put("pageSize", "" + pageSize);
        // Only a search adds foodName; the unfiltered list sends just pageNo and pageSize.
        if (isSearch) {
            map.put("foodName", tv_search.getText().toString().trim());
        }
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mGetfooddetailsinfosURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Any other appCode, or a body that is not valid JSON, leaves the rows and
                    // page unchanged.
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        if (page == 1) {
                            // Clearing before reassigning empties the list object the old adapter
                            // still holds, so in the empty-result branch notifyDataSetChanged on
                            // that adapter shows no rows.
                            mList.clear();
                            mList  = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<UserFoodDetailBean>>() {
                            }.getType());
                            // optString gives an empty string when result is absent, and Gson
                            // turns that into null, hence the fallback to an empty list.
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            if(mList.size()>0){
                                nodateview.setVisibility(View.GONE);
                                // A new adapter is built because mList now refers to a freshly
                                // parsed list object.
                                mAdapter = new RecipeListAdapter(mContext, mList,RecipeAddActivity.this);
                                lv_course_list.setAdapter(mAdapter);
                                page++;
                            }else {
                                nodateview.setVisibility(View.VISIBLE);
                                // the adapter only exists once a non-empty page was loaded
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            List<UserFoodDetailBean> nextPage = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<UserFoodDetailBean>>() {
                            }.getType());
                            if(nextPage != null && nextPage.size()>0){
                                mList.addAll(nextPage);
                                page++;
                            }
                            // mAdapter exists here because page only passes 1 after a non-empty
                            // first page has created it.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {
                LogUtils.e("请求失败了", e.getMessage() + "");
                AlertToast("请求失败");
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isSuccess = false;
        // Only the keyboard's search action starts a search; returning false for other actions
        // leaves them to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Helper.setSoftInputVisible(tv_search, false, 10);
            isSuccess = true;
            // A new search restarts at page 1 so the first-page branch replaces the old rows.
            page =1;
            getList(true);
        }
        return isSuccess;
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onClick(View view) {
        // Cancel clears the term and reloads the unfiltered first page, which also sets searching
        // back to false.
        if(view.getId() ==R.id.tv_search_cancel){
            tv_search.setText("");
            tv_search.setHint("请输入关键词");
            page =1;
            getList(false);
        }

    }

    @Override
    public void onEventMainThread(String message) {

    }

    @Override
    public void OnItemClickLinstener(int itemPosition) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The tapped record goes back to the caller under key result with result code 200, then
        // this screen closes.
        bundle.putSerializable("result", mList.get(itemPosition));
        intent.putExtras(bundle);
        setResult(200, intent);
        finish();
    }
}
