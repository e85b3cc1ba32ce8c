/*
 * Shows the user's collected articles in a paged list with pull-to-refresh and load-more, and
 * opens a tapped article in a web view. getList posts pageNo and pageSize: page 1 replaces the
 * list and adapter, while later pages append and advance pageNo. A reply with a null result clears
 * the list only on page 1.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyCollectAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.EssayBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity {


    private ListView lv_my_collect;
    private SmartRefreshLayout mRefreshLayout;
    TextView nodateview;
    MyCollectAdapter myCollectAdapter;
    private List<EssayBean> mList = new ArrayList<>();
    private int pageNo = 1;
    /**
     * Ten rows per request; pageNo is the next page to ask for.
     */
    private int pageSize = 10;

    @Override
    public void setContentView() {

        setTitle("我的收藏");
        setContentView(R.layout.activity_my_collect);

    }

    @Override
    public void init() {

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        lv_my_collect = (ListView) findViewById(R.id.lv_my_collect);

        nodateview = (TextView) findViewById(R.id.nodateview);
        // The shared empty view gets a text for this screen.
        nodateview.setText("暂无收藏");
        pageNo = 1;
        getList();


        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes after 500 ms, not when the reply arrives; reloading starts
                // from page 1.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getList();
            }
        });

        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(500);
                // pageNo is kept, so this requests the page after the last non-empty one.
                getList();
            }
        });

        lv_my_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The article is opened by URL: ArticleUrl followed by the row's id, with its
                // title as the page title.
                display.gotoWebViewActivity(mList.get(position).getTitle(), NetworkRequestsURL.ArticleUrl + mList.get(position).getId());


            }
        });


    }

    private void getList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mArticles_CollectionList, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String string) {
                try {

                    JSONObject obj = new JSONObject(string);
                    // A non-success appCode changes nothing on screen.
                    if (obj.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        if (obj.optString("result").equals("null")) {
                            //空 (a later page keeps the rows shown)
                            if (pageNo > 1) {
                                return;
                            }
                            // Before any adapter exists there is nothing to clear, only the empty
                            // view to show.
                            if (myCollectAdapter != null) {
                                mList.clear();
                                myCollectAdapter.notifyDataSetChanged();
                            }

                            nodateview.setVisibility(View.VISIBLE);

                        } else {
                            if (pageNo == 1) {
                                //数据源
                                mList.clear();
                                // The adapter shown holds the list just emptied, and stays if the page is empty.
                                if (myCollectAdapter != null) {
                                    myCollectAdapter.notifyDataSetChanged();
                                }
                                // mList is replaced by a new list object, so a new adapter is
                                // built below for it.
                                mList = new Gson().fromJson(obj.optString("result"), new TypeToken<List<EssayBean>>() {
                                }.getType());

                                if (mList.size() > 0) {
                                    nodateview.setVisibility(View.GONE);
                                    myCollectAdapter = new MyCollectAdapter(mContext, mList);
                                    lv_my_collect.setAdapter(myCollectAdapter);
                                    // e.g. a first page of 10 items leaves pageNo at 2.
                                    pageNo = pageNo + 1;
                                } else {
                                    nodateview.setVisibility(View.VISIBLE);
                                }


                            } else {
                                //分页处理
                                List<EssayBean> mpagerList = new Gson().fromJson(obj.optString("result"), new TypeToken<List<EssayBean>>() {
                                }.getType());


                                // An empty later page keeps pageNo, so the next load-more repeats
                                // that page.
                                if (mpagerList.size() > 0) {
                                    //添加数据源
                                    mList.addAll(mpagerList);
                                    pageNo = pageNo + 1;
                                }
                                // The appended rows are drawn by the adapter built on page 1.
                                myCollectAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } catch (Exception e) {
                    // JSON or parse errors are only printed; the rows on screen stay.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }

    @Override
    public void onEventMainThread(String message) {

    }

    @Override
    public void setListenerForWidget() {

    }
}
