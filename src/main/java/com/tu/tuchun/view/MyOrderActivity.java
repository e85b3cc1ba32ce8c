/*
 * Lists the logged-in user's orders page by page and opens an order's detail screen when it is
 * tapped. init wires the views and the click filter, loads page 1, then registers refresh and
 * load-more handlers that all go through getOrderList. That method posts the page, the page size
 * and the user id. On a success code, page 1 replaces mList and the adapter, while later pages
 * append to mList. pageNo, mList and myOrderAdapter are shared state between the listeners and the
 * async callback, and pageNo advances only when a page brings rows.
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
import com.tu.tuchun.adapter.MyOrderAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.OrderListBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {

    private ListView lv_my_collect;
    private SmartRefreshLayout mRefreshLayout;
    MyOrderAdapter myOrderAdapter;
    TextView nodateview;

    @Override
    public void setContentView() {
        setTitle("我的订单");
        setContentView(R.layout.activity_my_order);
    }

    /**
     * The order rows. The page-1 branch swaps in a new list, and the click handler reads the
     * current list at tap time.
     */
    private List<OrderListBean> mList=new ArrayList<>();
    /**
     * Next page to ask for. After a first page with rows it is 2, and a load-more that returns
     * nothing leaves it where it was.
     */
    private int pageNo=1;
    private int pageSize=10;
    @Override
    public void init() {
        mRefreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        lv_my_collect=(ListView)findViewById(R.id.lv_my_collect);
        nodateview = (TextView) findViewById(R.id.nodateview);
        nodateview.setText("暂无订单");
        // The listener is registered before any data arrives. This works because it reads mList
        // only when a row is tapped.
        lv_my_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap opens detail only when CommonUtil.isFastClick() reports false, so rapid
                // repeated taps are ignored.
                if (!CommonUtil.isFastClick()) {
                    // Orders of type 2 never open the detail screen. Every other type passes the
                    // whole row bean on to it.
                    if (mList.get(position).getOrderType()!=2)
                    {
                        display.gotoOrderDetailActivity(mList.get(position));
                    }
                }
            }
        });
        pageNo=1;
        // The initial load runs with pageNo already reset to 1, so it takes the replace branch.
        getOrderList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after a fixed 500 ms, not when the response comes back.
                refreshLayout.finishRefresh(500);
                pageNo=1;
                getOrderList();
            }
        });//设置下拉刷新监听
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Reuses the current pageNo, which the last successful page already advanced.
                refreshLayout.finishLoadMore(500);
                getOrderList();
            }
        });//设置上拉加载更多监听
    }

    private void getOrderList() {
        Map map = new HashMap<>();
        map.put("pageNo",pageNo+"");
        map.put("pageSize" ,pageSize+"");
        // The user id goes with each page request, so the server returns only this user's orders.
        map.put("userId",getLoginUserId());
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mGetOrderURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject=new JSONObject(t);
                    if(jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        // pageNo 1 means a first load or a refresh. Any higher value means a
                        // load-more.
                        if(pageNo==1){
                            mList.clear();
                            // The adapter shown holds the list just emptied, and stays if the page is empty.
                            if(myOrderAdapter!=null){
                                myOrderAdapter.notifyDataSetChanged();
                            }
                            mList=new Gson().fromJson(jsonObject.optString("result"),new TypeToken<List<OrderListBean>>(){}.getType());
                            if(mList.size()>0){
                                nodateview.setVisibility(View.GONE);
                                myOrderAdapter=new MyOrderAdapter(mContext,mList);
                                lv_my_collect.setAdapter(myOrderAdapter);
                                // For example, a first page of 10 orders shows them and moves
                                // pageNo from 1 to 2.
                                pageNo++;
                            }else{
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        }else{
                            List<OrderListBean> nextPage= new Gson().fromJson(jsonObject.optString("result"),new TypeToken<List<OrderListBean>>(){}.getType());
                            if(nextPage.size()>0){
                                // For example, 10 shown orders plus a next page of 3 give 13 rows
                                // and set pageNo to 3.
                                mList.addAll(nextPage);
                                pageNo++;
                            }
                            // Runs even when the page is empty, which simply redraws the unchanged
                            // list.
                            myOrderAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Bad JSON is only logged, and whatever rows were on screen stay there.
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
