/*
 * Shows a paged list of articles with pull-to-refresh and load-more, and sends like and collect
 * requests for single rows. pageNo is the next page to ask for. View creation, refresh and a
 * "login_sucess" event reset it to 1 and reload, and each successful non-empty page advances it.
 * Page 1 replaces mList and binds a fresh adapter, while later pages append and notify it. A
 * "login_exit" event, a null result on page 1 and the result code checked in getList all clear the
 * list and show the empty-text view.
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
import com.tu.tuchun.adapter.FindAttentionAdapterForArticle;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.EssayBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindAttentionFragmentForArticle extends BaseFragment implements FindAttentionAdapterForArticle.AttentionListener {
    private RecyclerView rl_find_attention;
    TextView nodateview;
    private SmartRefreshLayout mRefreshLayout;
    FindAttentionAdapterForArticle mAdapter;
    /**
     * Next page to request; a page with no articles leaves it unchanged.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private List<EssayBean> mList = new ArrayList<>();

    public static FindAttentionFragmentForArticle instanceFragment() {
        return new FindAttentionFragmentForArticle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_find_attention, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        mRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        rl_find_attention = (RecyclerView) v.findViewById(R.id.rl_find_attention);
        nodateview = (TextView) v.findViewById(R.id.nodateview);
        nodateview.setText("暂无关注信息");
        // Reset so a newly created view always loads from page 1.
        pageNo = 1;
        getList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses pageNo as the last success left it, which is the page after the last one
                // received.
                refreshlayout.finishLoadMore(500);
                getList();
            }
        });
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String s) {
        // Both login events come as plain strings on the default bus; any other string is ignored.
        if (s.equals("login_sucess")) {
            pageNo = 1;
            getList();
        } else if (s.equals("login_exit")) {
            // On logout the empty view is shown and the list is cleared at once, without a server
            // request.
            nodateview.setVisibility(View.VISIBLE);
            mList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getList() {
        Map map = new HashMap();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // Captured so the reply can be compared with pageNo when it comes back.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mArticles_Attention, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // A reply overtaken by a refresh or a second load-more no longer names pageNo.
                if (page != pageNo) return;
                try {
                    JSONObject object = new JSONObject(result);
                    // An appCode other than success and the one tested below leaves the list as it
                    // was.
                    if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // A JSON null result reads back from optString as the text "null". Past page
                        // 1 it ends the list as shown; on page 1 it empties it. pageNo is unchanged.
                        if (object.optString("result").equals("null")) {
                            // For example, with pageNo at 3 a null result returns at once, so the
                            // two pages already shown stay and pageNo stays 3.
                            if (pageNo > 1) return;
                            // With no adapter yet nothing has been shown, so only the empty view
                            // is set.
                            if (mAdapter != null) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            nodateview.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (pageNo == 1) {
                            // These act on the list given to the current adapter before mList is
                            // swapped for the decoded one.
                            mList.clear();
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<EssayBean>>() {
                            }.getType();
                            mList = gson.fromJson(object.optString("result"), type);
                            // Gson returns null for an empty string, which optString gives when
                            // the key is absent. The handler then stops after the clear above,
                            // leaving the empty view as it was.
                            if(mList == null){
                                return;
                            }
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                // A new adapter is built around the new list for every page-1
                                // load, and the layout manager is set again.
                                mAdapter = new FindAttentionAdapterForArticle(mList, getActivity(), FindAttentionFragmentForArticle.this);
                                rl_find_attention.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rl_find_attention.setAdapter(mAdapter);
                                // For example, ten articles on page 1 move pageNo to 2 for the
                                // next load-more.
                                pageNo++;

                            } else {
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<EssayBean>>() {
                            }.getType();
                            List<EssayBean> list = gson.fromJson(object.optString("result"), type);
                            // An empty later page leaves pageNo, so the next load-more asks for
                            // the same page again.
                            if (list.size() > 0) {
                                mList.addAll(list);
                                pageNo++;
                            }
                            // Notified even when nothing was appended.
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (object.optString("appCode").equals("02019")) {
                        // This result code also empties the list and shows the empty view
                        if (mAdapter != null) {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        nodateview.setVisibility(View.VISIBLE);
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


    /**
     * Sends type 1 when the article is already collected and 0 otherwise. Only a decoded result of
     * 1 makes the adapter flip the row at position.
     */
    private void collection(EssayBean entity, int position) {
        Map map = new HashMap<>();
        map.put("id", entity.getId() + "");
        map.put("type", entity.isCollected() ? "1" : "0");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mArticles_Collection
                , map, new ConnectCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                                int c = new Gson().fromJson(object.optString("result"), new TypeToken<Integer>() {
                                }.getType());
                                if (c == 1) {
                                    mAdapter.refershConllect(position);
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

    /**
     * Formats the article id into the like URL and sends type 2 when already liked, 1 otherwise.
     * On success the adapter updates that row.
     */
    private void zanBBs(EssayBean entity, int position) {
        Map map = new HashMap<>();
        map.put("type", entity.isLiked() ? "2" : "1");
        TuchunHttpUtils.get(mContext, String.format(NetworkRequestsURL.mArticles_Zan, entity.getId() + ""), map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        mAdapter.refershZan(position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {
            }
        });
    }

    @Override
    public void onItemClick(EssayBean entity, int position) {
        // Opens the article in a web view titled with its title, at ArticleUrl with the id
        // appended. For example, id 42 gives ArticleUrl followed by 42.
        display.gotoWebViewActivity(entity.getTitle(), NetworkRequestsURL.ArticleUrl + entity.getId());
    }

    /**
     * Like and collect pass position through so their success handlers update just that row.
     */
    @Override
    public void onDianZanClick(EssayBean entity, int position) {
        zanBBs(entity, position);
    }

    @Override
    public void onItemCollectClick(EssayBean entity, int position) {
        collection(entity, position);
    }

}
