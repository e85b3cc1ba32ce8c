/*
 * Points mall list: a header row shows the user's point total from the wallet request, and a
 * pull-to-refresh list shows commodities fetched page by page. Refresh resets pageNo to 1 and
 * rebuilds the adapter, while load-more appends the next page. Tapping a row's exchange action
 * checks the item's cost against Scoretotal and opens the detail screen with both. When
 * "duihuan_success" arrives, both the point total and the commodity list are requested again.
 */
package com.tu.tuchun.view;

import android.view.View;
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
import com.tu.tuchun.adapter.ShopScoreAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.ShopScoreBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopScoreActivity extends BaseActivity implements ShopScoreAdapter.OitemDuiHuanListener{
    private SmartRefreshLayout mRefreshLayout;
    private TextView tv_shop_score;
    private ListView lv_course_list;
    private RelativeLayout title_layout;
    private List<ShopScoreBean> mList=new ArrayList<ShopScoreBean>();
    private ShopScoreAdapter mAdapter;
    /**
     * Next page to request: it starts at 1 and rises by one only after a page comes back
     * non-empty, so an empty page is requested again on the next load-more.
     */
    private int pageNo=1;
    private int pageSize=10;
    /**
     * Parsed from the wallet response; stays 0 until that arrives, so before then every exchange
     * is refused unless the item costs 0.
     */
    int Scoretotal=0;


    @Override
    public void setContentView() {
        setTitle("积分商城");
        setContentView(R.layout.activity_jifen_my);
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void init() {

        // The header is inflated separately, so tv_shop_score is found in it rather than in the
        // activity layout; a tap on it opens the user's points screen.
        View view = getLayoutInflater().inflate(R.layout.head_score_shop, null);
        mRefreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        tv_shop_score= (TextView) view.findViewById(R.id.tv_shop_score);
        lv_course_list= (ListView) findViewById(R.id.lv_course_list);
        title_layout= (RelativeLayout) findViewById(R.id.title_layout);
        title_layout.setVisibility(View.GONE);
        lv_course_list.addHeaderView(view);
        getUserScore();
        pageNo=1;
        getCommodityList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(500) closes the spinner after a delay, independent of when the
                // request returns.
                refreshlayout.finishRefresh(500);
                pageNo=1;
                getCommodityList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more sends the current pageNo, which is the page after the last non-empty
                // one.
                refreshlayout.finishLoadMore(500);
                getCommodityList();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display.gotoMyScoreActivity();
            }
        });
    }


    @Override
    public void onEventMainThread(String event) {
        if (event.equals("duihuan_success")) {
            getUserScore();
            // Uses whatever pageNo the list has reached rather than resetting it to 1.
            getCommodityList();
        }
    }

    // 用户总积分
    private void getUserScore() {

        HashMap<String, String> mapParams = new HashMap<String, String>();
        TuchunHttpUtils.get(mContext, NetworkRequestsURL.mGetUserWalletURL, mapParams, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String st) {


                try {
                    JSONObject jsonObject = new JSONObject(st);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        // The result field is read as the point total in plain integer form; if it
                        // cannot be parsed, the exception is caught before setText and the header
                        // keeps its old text.
                        Scoretotal = Integer.parseInt(jsonObject.optString("result", ""));
                        tv_shop_score.setText(jsonObject.optString("result", ""));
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

    private void getCommodityList() {
        Map<String, String> mapChilds = new HashMap<String, String>();
        mapChilds.put("pageNo", pageNo + "");
        mapChilds.put("pageSize", pageSize + "");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mGetAppTcCommodityInfosURL, mapChilds, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String st) {
                try {
                    JSONObject json = new JSONObject(st);
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {

                        if (pageNo == 1) {
                            mList.clear();
                            // The adapter shown holds the list just emptied, and stays if the page is empty.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }

                            // The parsed list replaces mList, so a new adapter is built for it;
                            // with 10 items pageNo becomes 2 for the next load-more.
                            mList = new Gson().fromJson(json.optString("result"), new TypeToken<List<ShopScoreBean>>() {
                            }.getType());
                            if (mList.size() > 0) {
                                mAdapter = new ShopScoreAdapter(mContext, mList,ShopScoreActivity.this);
                                lv_course_list.setAdapter(mAdapter);
                                pageNo++;
                            }
                        } else {
                            List<ShopScoreBean> list = new Gson().fromJson(json.optString("result"), new TypeToken<List<ShopScoreBean>>() {
                            }.getType());
                            if (list.size() > 0) {
                                // Later pages are appended to the same list the adapter holds, so
                                // notifyDataSetChanged is enough to show them.
                                mList.addAll(list);
                                pageNo++;
                            }
                            mAdapter.notifyDataSetChanged();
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

    @Override
    public void startDuiHuan(ShopScoreBean mBean,int position) {
        // A cost equal to the total is allowed: with 300 points, a 300-point item opens the detail
        // screen and a 301-point one shows a toast.
        if (mBean.getIntegral()>Scoretotal){
            AlertToast("积分不足");
        }else{
            display.gotoScoreDetailActivity(mBean,Scoretotal);
        }
    }
}
