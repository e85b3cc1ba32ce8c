/*
 * Shows a paged list of questions in a RecyclerView with pull-to-refresh and load-more. initView
 * loads page 1. Refresh resets pageNo to 1, while load-more sends the pageNo left by the last
 * reply that had rows. getList's reply replaces mList and builds a new adapter on page 1, or
 * appends to mList on later pages, and raises pageNo only when a page had rows. Tapping a row
 * opens its detail screen and passes the row's position to the adapter.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.WeiJxwdAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.widget.banner.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FindQuesAnsFragment extends BaseFragment implements OnBannerListener, WeiJxwdAdapter.ItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rl_find_attention;

    private int pageNo = 1;
    private int pageSize = 10;
    TextView nodateview;

    /**
     * Holds the rows shown by the list. Page 1 replaces this field with the parsed list and a new
     * adapter wraps it, so later addAll and clear calls reach the screen only because the adapter
     * holds the same object.
     */
    private List<QuestionBean> mList = new ArrayList<>();
    private WeiJxwdAdapter weiJxwdAdapter;

    public static FindQuesAnsFragment instanceFragment() {
        return new FindQuesAnsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a repeated onCreate on the same instance from registering twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_attention, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rl_find_attention = (RecyclerView) view.findViewById(R.id.rl_find_attention);
        nodateview = view.findViewById(R.id.nodateview);
        nodateview.setText("暂无问答");

        pageNo = 1;
        getList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the indicator after 500 ms without waiting for the reply.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getList();

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(500);
                // pageNo is left as the last reply set it, so after an empty page the same page is
                // requested again.
                getList();

            }
        });
    }

    /**
     * 获取问答列表
     */
    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // Records the page this request is for; the reply compares it with pageNo when it arrives.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetQuestionURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String returnStr) {
                // A reply overtaken by a refresh or a second load-more no longer names pageNo.
                if (page != pageNo) return;
                // Any exception raised while parsing JSON, converting with Gson or updating the
                // list is printed, and the reply is then dropped. A non-success appCode leaves the
                // list unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(returnStr);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // A JSON null result reads as "null". Past page 1 it ends the list as shown;
                        // on page 1 it clears the list and shows the empty view.
                        if (jsonObject.optString("result").equals("null")) {//最后一页没有数据
                            if (pageNo > 1) return;
                            if (weiJxwdAdapter != null) {//刷新
                                mList.clear();
                                weiJxwdAdapter.notifyDataSetChanged();
                            }
                            nodateview.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (pageNo == 1) {//刷新
                            // Clearing and notifying first empties the rows on screen through the
                            // current adapter, before the parsed list replaces mList.
                            mList.clear();
                            if (weiJxwdAdapter != null) weiJxwdAdapter.notifyDataSetChanged();
                            mList = new Gson().fromJson(jsonObject.optString("result"),
                                    new TypeToken<List<QuestionBean>>() {
                                    }.getType());
                            if (mList == null) return;
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                weiJxwdAdapter = new WeiJxwdAdapter(getActivity(),
                                        mList, FindQuesAnsFragment.this);
                                // A fresh layout manager goes with each new adapter, because the
                                // RecyclerView lays out no rows without one.
                                rl_find_attention.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rl_find_attention.setAdapter(weiJxwdAdapter);
                                // For example, 10 questions on page 1 set pageNo to 2 for the next
                                // load-more. An empty page 1 leaves pageNo at 1.
                                pageNo++;
                            } else {
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {//分页加载
                            List<QuestionBean> pageList = new Gson().fromJson(jsonObject.optString("result"),
                                    new TypeToken<List<QuestionBean>>() {
                                    }.getType());

                            if (pageList.size() > 0) {//防止返回空数据
                                // For example, 10 rows plus a page of 4 give 14 rows and set
                                // pageNo to 3. An empty page keeps pageNo, so that page is
                                // requested again.
                                mList.addAll(pageList);
                                pageNo++;
                            }
                            weiJxwdAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {
            }
        }
        );
    }


    @SuppressLint("NewApi")
    public void onEventMainThread(String string) {
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onItemClick(QuestionBean questionBean, int position) {
        // Opens the detail screen for the tapped question. If an adapter exists, it then calls
        // refreshread with the same position.
        display.gotoQueAnsDetailActivity(questionBean);
        if (weiJxwdAdapter != null) {
            weiJxwdAdapter.refreshread(position);
        }
    }
}
