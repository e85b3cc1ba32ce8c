/*
 * Shows a paged feed of posts with pull-to-refresh and load-more, and sends like, collect and
 * follow requests for single rows. pageNo is the next page to ask for: refresh and view creation
 * reset it to 1, getList sends it, and each successful non-empty page advances it by one. Page 1
 * replaces mList and binds a fresh adapter, while later pages append to mList and notify that
 * adapter. Adapter callbacks through AttentionListener route to the request methods, and their
 * successes ask the adapter to update just the tapped row.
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
import com.tu.tuchun.adapter.FindAttentionAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.PostListBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindAttentionFragment extends BaseFragment implements FindAttentionAdapter.AttentionListener{
    private RecyclerView rl_find_attention;
    TextView nodateview;
    private SmartRefreshLayout mRefreshLayout;
    FindAttentionAdapter mAdapter;
    /**
     * Starts at 1 and grows only after a page with posts arrives. After an empty page, the next
     * load-more asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private List<PostListBean> mList = new ArrayList<>();

    public static FindAttentionFragment instanceFragment() {
        return new FindAttentionFragment();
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
        // Resetting here makes a newly created view load from page 1, even when this instance kept
        // a higher pageNo from an earlier view.
        pageNo = 1;
        getList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header is closed after 500 ms, whether or not the request has answered.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more leaves pageNo as the last success set it, so it asks for the page
                // after the last one received.
                refreshlayout.finishLoadMore(500);
                getList();
            }
        });
    }


    private void getList() {
        Map map = new HashMap();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // The page number at send time is captured so the reply can be matched against pageNo when
        // it arrives.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetNotesURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // A reply overtaken by a refresh or a second load-more no longer names pageNo.
                if (page != pageNo) return;
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        if (pageNo == 1) {
                            // Clearing and notifying happen before mList is reassigned, so they
                            // act on the list that was given to the current adapter.
                            mList.clear();
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<PostListBean>>() {
                            }.getType();
                            mList = gson.fromJson(object.optString("result"), type);
                            // A null result is no posts.
                            if (mList == null) mList = new ArrayList<>();
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                // Each page-1 load builds a new adapter around the new list
                                // instance and sets the layout manager again.
                                mAdapter = new FindAttentionAdapter(mList, getActivity(), FindAttentionFragment.this);
                                rl_find_attention.setLayoutManager(new LinearLayoutManager(getActivity()));
                                rl_find_attention.setAdapter(mAdapter);
                                // For example, a first page of 10 posts leaves pageNo at 2. The
                                // next load-more requests page 2 and, on success, moves it to 3.
                                pageNo++;

                            } else {
                                // An empty first page keeps the current adapter attached and shows
                                // the empty-text view.
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<PostListBean>>() {
                            }.getType();
                            List<PostListBean> list = gson.fromJson(object.optString("result"), type);
                            // An empty later page appends nothing and leaves pageNo as it is, but
                            // the adapter is still notified.
                            if (list.size() > 0) {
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


    /**
     * Sends type 2 when the post is already collected and 1 otherwise. The reply's result is
     * decoded as an integer, and only a value of 0 makes the adapter flip the row at position.
     */
    private void collection(PostListBean entity, int position) {
        Map map = new HashMap<>();
        map.put("id", entity.getId() + "");
        map.put("type", entity.isCollected() ? "2" : "1");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.Collected_BBS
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
                                if (c == 0) {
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
     * The user id goes both into the URL template and into the body. On success a
     * "refresh_mian_attion" String event is posted on the default bus for other subscribers, the
     * user info is refreshed, and the adapter updates the row.
     */
    private void attentionOthers(PostListBean entity, int position) {
        Map map = new HashMap<>();
        map.put("attentionId ", entity.getUserId() + "");
        map.put("type ", "1");
        TuchunHttpUtils.postEntity(mContext, String.format(NetworkRequestsURL.mAttentionURL, entity.getUserId() + ""), map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        EventBus.getDefault().post("refresh_mian_attion");
                        CommonUtil.updataUserinfo();
                        mAdapter.refershAtten(position);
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

    /**
     * Sends a GET with the post id formatted into the like URL, with type 2 when already liked and
     * 1 otherwise. On success the adapter updates the row at position.
     */
    private void zanBBs(PostListBean entity, int position) {
        Map map = new HashMap<>();
        map.put("type", entity.isLiked() ? "2" : "1");
        TuchunHttpUtils.get(mContext, String.format(NetworkRequestsURL.ZAN_BBS, entity.getId() + ""), map, new ConnectCallBack() {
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

    /**
     * Every String posted on the default bus reaches this method, and it changes nothing.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String s) {

    }

    /**
     * Opening a post passes the whole entity to the details screen; position is not used.
     */
    @Override
    public void onItemClick(PostListBean entity, int position) {
        display.gotoBBSDetailsActivity(entity);
    }

    /**
     * The like, collect and follow callbacks pass position through so the success handlers can
     * update that one row in place.
     */
    @Override
    public void onDianZanClick(PostListBean entity, int position) {
        zanBBs(entity, position);
    }

    @Override
    public void onItemCollectClick(PostListBean entity, int position) {
        collection(entity, position);
    }

    /**
     * Image taps pass the image list and the tapped index straight to the pager screen.
     */
    @Override
    public void ImgeClick(ArrayList<String> mDatas, int position) {
        display.gotoImageViewPagerActivity(mDatas,position);
    }

    @Override
    public void onGuanzhuClick(PostListBean entity, int position) {
        attentionOthers(entity, position);
    }
}
