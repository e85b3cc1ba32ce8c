/*
 * Searches forum posts by a word and shows them page by page in a list with pull-to-refresh and
 * load-more. getList posts the word and page; the first page replaces the list and builds a new
 * adapter, and later pages are appended. pageNo is shared by all requests and is the next page to
 * ask for. It advances only when a page brings items, and replies are dropped if pageNo or the
 * word changed while they were in flight. The hosting activity can switch the word through
 * onTypeClick, which starts over from page one.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.tu.tuchun.adapter.PersonPostAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.PostListBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.view.SearchResultActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment implements PersonPostAdapter.OnitemClickListener, SearchResultActivity.ToFragmentListener {

    PersonPostAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request. For example, a first page with 10 items moves it to 2, so load-more
     * asks for page 2; an empty page leaves it unchanged.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private RecyclerView rv_list;
    private List<PostListBean> mList = new ArrayList<>();
    TextView nodateview;
    String word;
    /**
     * The word travels in the fragment arguments, so initView can read it when the view is
     * created.
     */
    public static SearchResultFragment instanceFragment(String word) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle arg = new Bundle();
        arg.putString("word", word);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))//加上判断
        {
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
        rv_list = view.findViewById(R.id.rl_find_attention);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        nodateview = view.findViewById(R.id.nodateview);
        nodateview.setText("暂无搜索结果");
        // Without arguments no search runs until onTypeClick supplies a word.
        if (getArguments() != null) {
           word = getArguments().getString("word");
            getList(word);
        }

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes after 500 ms whether or not the reply has arrived; resetting
                // pageNo to 1 makes the reply replace the list.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getList(word);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Requests the current pageNo. If the last page came back empty, pageNo was not
                // advanced and the same page is asked for again.
                refreshlayout.finishLoadMore(500);
                getList(word);
            }
        });
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String message) {
    }

    private void getList(String searchWord) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("word", searchWord);

        // Captured at request time so the callback can tell whether pageNo has moved on since.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetNotesURL, map, new ConnectCallBack() {
            @Override
            public void onSuccess(String message) {
                // A reply for another word, or overtaken by a refresh or a second load-more, is dropped.
                if (page != pageNo || !TextUtils.equals(searchWord, word)) return;
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {

                        // pageNo 1 means this reply is a first page and replaces the whole list.
                        if (pageNo == 1) {
                            mList.clear();
                            // Clearing and notifying first empties the visible rows; with an empty
                            // result, that emptied list is what stays on screen behind the
                            // no-results text.
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();

                            mList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<PostListBean>>() {
                            }.getType());
                            // An empty or missing "result" makes Gson return null, which stands for
                            // no results.
                            if (mList == null) mList = new ArrayList<>();
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                // mList is now a new list object, so a new adapter is built on it
                                // instead of notifying the old one.
                                mAdapter = new PersonPostAdapter(getActivity(), mList,SearchResultFragment.this);
                                rv_list.setAdapter(mAdapter);
                                pageNo++;
                            } else {
                                nodateview.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Later pages are appended to the current list, and an empty page
                            // leaves pageNo unchanged.
                            List<PostListBean> list_temp = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<PostListBean>>() {
                            }.getType());
                            if (list_temp.size() > 0) {
                                mList.addAll(list_temp);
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

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public void onItemClick(PostListBean postListBean) {
        display.gotoBBSDetailsActivity(postListBean);
    }

    /**
     * The new word replaces the old one and the list restarts at page 1; replies still in flight
     * for the old word then fail the word check and are dropped.
     */
    @Override
    public void onTypeClick(String typeName) {
        word = typeName;
        mList.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        pageNo = 1;
        getList(word);
    }
}
