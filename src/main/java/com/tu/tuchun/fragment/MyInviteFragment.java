/*
 * Shows invitations from the invitation endpoint in a pull-to-refresh list, ten at a time.
 * initView loads page 1 and wires the refresh and load-more gestures to getInviteList.
 * getInviteList posts pageNo and pageSize, and its callback either replaces the list (page 1) or
 * appends to it. pageNo is shared by all of these: refresh sets it to 1, and only a page that
 * returns items advances it, so a later load-more asks for the next unseen page.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tu.tuchun.adapter.MyInviteAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.InviteBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyInviteFragment extends BaseFragment {
    private SmartRefreshLayout mRefreshLayout;
    RelativeLayout title_layout;
    private ListView lv_course_list;
    MyInviteAdapter mAdapter;
    TextView nodateview;
    /**
     * Next page to ask for. It moves past a page only when that page came back with at least one
     * item.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Backs the adapter. Page 1 replaces this reference, so the adapter built then holds the new
     * list, and later pages append into it.
     */
    private List<InviteBean> mList= new ArrayList<>();

    public static MyInviteFragment instanceFragment() {
        return new MyInviteFragment();
    }

    /**
     * The isRegistered check keeps a second register call, which EventBus rejects, from happening.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String msg)
    {

    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_course_my, container, false);
        initView(view);
        return view;
    }

    /**
     * Activity.getDrawable needs API 21, hence this annotation and the one on onCreateView, which
     * calls this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        lv_course_list = (ListView) view.findViewById(R.id.lv_course_list);
        nodateview = view.findViewById(R.id.nodateview);
        title_layout = view.findViewById(R.id.title_layout);
        title_layout.setVisibility(View.GONE);
        nodateview.setCompoundDrawablesWithIntrinsicBounds(null,getActivity().getDrawable(R.mipmap.nocount),null,null);
        nodateview.setText("暂无邀请，快去邀请吧");
        // Starts from page 1 whenever the view is rebuilt, so a new view never resumes an old page
        // number.
        pageNo = 1;
        getInviteList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 500 ms whatever the request does; the list updates
                // later, when the reply lands.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getInviteList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No page reset here: pageNo already names the next page, e.g. 2 after a full
                // first page, or the same page again if the last load-more came back empty.
                refreshlayout.finishLoadMore(500);
                getInviteList();
            }
        });
    }
    private void getInviteList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        // Captures the page this request asks for, so the reply can be matched against pageNo when
        // it arrives.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mMyInvitationURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // A reply overtaken by a refresh or a second load-more no longer names pageNo.
                if (page != pageNo) return;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // A JSON null result reads back as the string "null". Past page 1 it ends
                        // the list as shown. On page 1 the list is cleared once an adapter exists,
                        // the empty view is shown, and pageNo stays as it was.
                        if (json.optString("result").equals("null")) {
                            if (pageNo > 1) return;
                            if (mAdapter != null) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            nodateview.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Clearing and notifying the old list first empties whatever adapter is
                        // attached. If the new page is empty, the stale rows vanish and only the
                        // empty view remains.
                        if (pageNo == 1) {
                            mList.clear();
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            mList = new Gson().fromJson(json.optString("result"), new TypeToken<List<InviteBean>>() {}.getType());
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                mAdapter = new MyInviteAdapter(getActivity(), mList);
                                lv_course_list.setAdapter(mAdapter);
                                // Example: 10 items back on page 1 make pageNo 2, so the next
                                // load-more sends pageNo=2.
                                pageNo++;
                            }else{
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // This branch runs only once pageNo has passed 1. That happens only
                            // after page 1 created mAdapter, so mAdapter is set here.
                            List<InviteBean> listnew = new Gson().fromJson(json.optString("result"), new TypeToken<List<InviteBean>>() {}.getType());
                            if (listnew.size() > 0) {
                                mList.addAll(listnew);
                                pageNo++;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Bad JSON or a failed Gson parse lands here and leaves the list and pageNo
                    // untouched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }
}
