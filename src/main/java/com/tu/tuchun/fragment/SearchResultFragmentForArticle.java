/*
 * Runs a keyword article search and shows the results as a paged list that can be refreshed and
 * extended by loading more. The host activity supplies new keywords through onTypeClick, and the
 * first keyword comes from the fragment arguments. Each new keyword or refresh sets pageNo back to
 * 1. getList posts the search, and its callback either replaces mList (page 1) or appends to it
 * (later pages). pageNo moves forward only when a page returns items. Tapping a row opens the
 * article in a web view.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tu.tuchun.adapter.EssayAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.EssayBean;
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

/**
 * Implements SearchResultActivity.ToFragmentListener so the host activity can push a new keyword
 * into the fragment through onTypeClick.
 */
public class SearchResultFragmentForArticle extends BaseFragment implements SearchResultActivity.ToFragmentListener {


    /**
     * This is the next page to request. When it is 1, the next accepted reply replaces the whole
     * list instead of appending to it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private ListView rv_list;
    private List<EssayBean> mList = new ArrayList<>();
    EssayAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    TextView nodateview;

    public SearchResultFragmentForArticle() {

    }

    /**
     * The keyword stored under "word" here is read back in initView and starts the first search.
     */
    public static SearchResultFragmentForArticle instanceFragment(String word) {
        SearchResultFragmentForArticle fragment = new SearchResultFragmentForArticle();
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        fragment.setArguments(bundle);
        return fragment;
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
        View view = inflater.inflate(R.layout.activity_my_collect, container, false);
        initView(view);
        return view;
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String s) {

    }

    private void initView(View view) {

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        rv_list = view.findViewById(R.id.lv_my_collect);
        nodateview=view.findViewById(R.id.nodateview);
        // This message stays hidden unless a first-page reply has no items.
        nodateview.setText("暂无搜索结果");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The search starts only when arguments are present. Otherwise word stays null until
            // onTypeClick sets it.
            word = bundle.getString("word");
            //获取列表

            getList(word);
        }
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed after 500 ms whether or not a reply has come
                // back yet.
                refreshLayout.finishRefresh(500);
                pageNo = 1;
                getList(word);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(500);
                // Load-more asks for the current pageNo again. For example, after page 1 returns
                // 10 items pageNo is 2, so load-more requests page 2. If page 2 comes back empty,
                // pageNo stays 2 and the next load-more asks for page 2 again.
                getList(word);
            }
        });

        rv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly. The detail URL is ArticleUrl with the item's id
                // appended.
                display.gotoWebViewActivity(mList.get(position).getTitle(), NetworkRequestsURL.ArticleUrl + mList.get(position).getId());
            }
        });
    }
    String word;

    /**
     * The same word is sent as both title and content. A reply counts only while the word and
     * pageNo are still those it asked for, so one overtaken by a new word, a refresh or a second
     * load-more is dropped.
     */
    private void getList(String word) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("userId", "" + getUserId());
        params.put("title", word);
        params.put("content", word);
        // Captures the page this request asked for, so the callback can compare it with pageNo
        // once the reply arrives.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mArticles_Search, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                // word here is this call's parameter and is compared with the field. A reply for
                // an older keyword fails this check after onTypeClick has changed the field.
                if (page != pageNo || !TextUtils.equals(word, SearchResultFragmentForArticle.this.word)) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // A reply counts as a first page only while pageNo is still 1, and that is
                        // guaranteed by the check above.
                        if (pageNo == 1) {
                            mList.clear();
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            mList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<EssayBean>>() {
                            }.getType());
                            // Gson yields null when "result" is missing or empty, so an empty list
                            // is used instead, which shows the no-results message.
                            if (mList == null) mList = new ArrayList<>();
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                mAdapter = new EssayAdapter(getActivity(), mList);
                                rv_list.setAdapter(mAdapter);
                                // The page count goes up only after a non-empty first page. An
                                // empty first page leaves pageNo at 1, so load-more repeats the
                                // first-page request.
                                pageNo++;
                            }else{
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            List<EssayBean> pageList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<EssayBean>>() {
                            }.getType());
                            if (pageList.size() > 0) {
                                mList.addAll(pageList);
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
    public void onTypeClick(String word) {
        // pageNo and word are reset before getList runs, so the new request goes out as page 1.
        // Replies still in flight for the old keyword are then rejected by the stale check.
        this.pageNo = 1;
        this.word = word;
        mList.clear();
        if (mAdapter!=null)
            mAdapter.notifyDataSetChanged();
        this.getList(this.word);
    }
}
