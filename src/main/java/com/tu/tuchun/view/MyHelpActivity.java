/*
 * Shows a paged list of help entries and opens a detail screen for the one tapped. init finds the
 * views, loads page 1 and registers pull-to-refresh and load-more handlers, and every path fetches
 * through getHelpList. On a success code, its callback either replaces mList (page 1) or appends
 * to it (later pages), and advances pageNo only when rows arrive. The listeners and the callback
 * share mList, pageNo and myHelpAdapter, so the value of pageNo at callback time decides which
 * branch runs.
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
import com.tu.tuchun.adapter.MyHelpAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.HelpListBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyHelpActivity extends BaseActivity {

    private ListView lv_my_collect;
    private SmartRefreshLayout mRefreshLayout;
    MyHelpAdapter myHelpAdapter;
    TextView nodateview;

    @Override
    public void setContentView() {
        setTitle("帮助中心");
        setContentView(R.layout.activity_my_collect);
    }

    /**
     * Rows of the list. Page 1 replaces this reference with a freshly parsed list, and the click
     * handler reads whichever list is current at tap time.
     */
    private List<HelpListBean> mList=new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and rises by one only after a page returns rows, so a
     * load-more that follows an empty page asks for that same page again.
     */
    private int pageNo=1;
    private int pageSize=10;
    @Override
    public void init() {
        lv_my_collect=(ListView)findViewById(R.id.lv_my_collect);
        mRefreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        pageNo=1;
        nodateview = (TextView) findViewById(R.id.nodateview);
        nodateview.setText("暂无帮助");
        getHelpList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes 500 ms later, whether or not the request has answered.
                // Resetting pageNo makes the callback take the replace branch.
                refreshLayout.finishRefresh(500);
                pageNo=1;
                getHelpList();
            }
        });//设置下拉刷新监听
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is left alone here because it already points one past the last page that
                // returned rows.
                refreshLayout.finishLoadMore(500);
                getHelpList();
            }
        });//设置上拉加载更多监听

        lv_my_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, since this class adds no header views to the
                // ListView.
                display.gotoHelpDetailActivity(mList.get(position).getProblem(),mList.get(position).getAnswer());
            }
        });
    }

    private void getHelpList() {
        // Both paging values are sent as strings. For example, the first load posts pageNo "1" and
        // pageSize "10".
        Map map = new HashMap<>();
        map.put("pageNo",pageNo+"");
        map.put("pageSize" ,pageSize+"");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mMyHelpURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject=new JSONObject(t);
                    if(jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        // Page 1 rebuilds both the list and the adapter. Any later page appends to
                        // the existing list and keeps the adapter.
                        if(pageNo==1){
                            mList.clear();
                            // The adapter shown holds the list just emptied, and stays if the page is empty.
                            if(myHelpAdapter!=null){
                                myHelpAdapter.notifyDataSetChanged();
                            }
                            mList=new Gson().fromJson(jsonObject.optString("result"),new TypeToken<List<HelpListBean>>(){}.getType());
                            if(mList.size()>0){
                                nodateview.setVisibility(View.GONE);
                                myHelpAdapter=new MyHelpAdapter(mContext,mList);
                                lv_my_collect.setAdapter(myHelpAdapter);
                                // For example, a first page of 10 rows leaves pageNo at 2, so the
                                // next load-more asks for page 2.
                                pageNo++;
                            }else{
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        }else{
                            List<HelpListBean> nextPage= new Gson().fromJson(jsonObject.optString("result"),new TypeToken<List<HelpListBean>>(){}.getType());
                            if(nextPage.size()>0){
                                // For example, with 10 rows shown, a second page of 4 rows gives
                                // 14 rows and sets pageNo to 3.
                                mList.addAll(nextPage);
                                pageNo++;
                            }
                            // The adapter reads mList in place, so a notify is enough to show the
                            // appended rows.
                            myHelpAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // A response that fails to parse is only printed, and the list keeps what it
                    // already showed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception t) {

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
