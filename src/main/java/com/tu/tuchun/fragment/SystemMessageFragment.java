/*
 * Shows the user's system notices as groups in an ExpandableListView and loads them ten at a time
 * through pull-to-refresh and load-more. getMessageList posts the page request. On success it
 * gives each notice that has a non-empty title one child entry holding its title and content, so
 * expanding the group shows the notice text. Page 1 replaces mList and builds a new adapter, while
 * later pages are appended and the existing adapter is notified. pageNo and mList are shared by
 * the refresh, load-more and click handlers. Clicking a group sends a status update for that
 * notice's id.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.SystemMessageAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.SystemChildBean;
import com.tu.tuchun.bean.SystemListBean;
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

public class SystemMessageFragment extends BaseFragment {


    private SmartRefreshLayout mRefreshLayout;
    private ExpandableListView elv_message_list;
    /**
     * This is the next page to request. It goes up only after a page returns at least one notice.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private List<SystemListBean> mList = new ArrayList<>();
    SystemMessageAdapter mAdapter;

    public static SystemMessageFragment instanceFragment() {
        return new SystemMessageFragment();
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
        View view = inflater.inflate(R.layout.fragment_message_list, container, false);
        initView(view);
        return view;
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String s) {

    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        elv_message_list = view.findViewById(R.id.elv_message_list);
        // pageNo is reset before the first load, so a recreated view starts again from page 1 even
        // if this instance had already paged further.
        pageNo = 1;
        getMessageList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed after 500 ms regardless of when the reply
                // arrives.
                refreshLayout.finishRefresh(500);
                pageNo = 1;
                getMessageList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(500);
                // Load-more requests the current pageNo. After an empty page, pageNo is unchanged,
                // so the same page is requested again.
                getMessageList();
            }
        });
        elv_message_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // groupPosition indexes mList, and the notice id is sent as a string.
                updateMessageState("" + mList.get(groupPosition).getId());
                // Returning false leaves the click unconsumed, so the list still expands or
                // collapses the group as well as sending the update.
                return false;
            }
        });
    }

    /**
     * 获取消息列表
     */
    private void getMessageList() {
        Map<String,String > params=new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("userId", getUserId());
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetSystemNoticeURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // While pageNo is 1 the reply replaces mList and the adapter is rebuilt.
                        // If the first page is empty, no adapter is created and pageNo stays 1.
                        if (pageNo == 1) {
                            mList.clear();
                            mList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<SystemListBean>>() {
                            }.getType());
                            if (mList.size() > 0) {
                                for (int i = 0; i < mList.size(); i++) {
                                    // Only notices with a non-empty title get a child. For
                                    // example, on a page of three notices where the second has an
                                    // empty title, only the first and third gain a title/content
                                    // child.
                                    if(!TextUtils.isEmpty(mList.get(i).getNoticeTitle())){
                                        SystemChildBean systemChildBean=new SystemChildBean();
                                        systemChildBean.setTitle(mList.get(i).getNoticeTitle());
                                        systemChildBean.setContent(mList.get(i).getNoticeContent());
                                        mList.get(i).getmList().add(systemChildBean);
                                    }

                                }
                                // The adapter is built only after every child has been added, so
                                // it sees each group complete.
                                mAdapter = new SystemMessageAdapter(mList,getActivity());
                                //消除展开图标
                                elv_message_list.setGroupIndicator(null);
                                //设置适配器
                                elv_message_list.setAdapter(mAdapter);

                                pageNo++;
                            }
                        } else {
                            List<SystemListBean> pageList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<SystemListBean>>() {
                            }.getType());
                            // Later pages get the same child-building as page 1 before being
                            // appended, so every group in mList is filled the same way.
                            if (pageList.size() > 0) {
                                for (int i = 0; i < pageList.size(); i++) {
                                    if(!TextUtils.isEmpty(pageList.get(i).getNoticeTitle())){
                                        SystemChildBean systemChildBean=new SystemChildBean();
                                        systemChildBean.setTitle(pageList.get(i).getNoticeTitle());
                                        systemChildBean.setContent(pageList.get(i).getNoticeContent());
                                        pageList.get(i).getmList().add(systemChildBean);
                                    }

                                }
                                mList.addAll(pageList);
                                pageNo++;
                            }
                            // The adapter is notified even when the page was empty, and in that
                            // case nothing has changed.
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
     * Posts noticeId and userId to the status URL. The reply is parsed, but neither mList nor the
     * adapter is changed afterwards, and errors are only printed.
     */
    private void updateMessageState(String messageId) {
        Map<String, String> params = new HashMap<>();
        params.put("noticeId", messageId);
        params.put("userId", getUserId());

        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mUpdatesystemnoticeStatusURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    new JSONObject(result).optString("appCode").equals(CommonParameter.KEY_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {

            }
        });

    }
}
