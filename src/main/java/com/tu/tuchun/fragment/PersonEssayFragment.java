/*
 * Lists a user's articles in pages of ten, with pull-to-refresh and load-more. instanceFragment
 * stores a user id under "userid", onCreate reads it back, and onCreateView builds the view and
 * requests page 1 at once. getList posts pageNo, pageSize and userId, and its reply handler
 * replaces or extends mList, advancing pageNo only after a page that brought items. Tapping a row
 * opens the article in a web view at ArticleUrl followed by its id.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonEssayFragment extends BaseFragment {

    private ListView lv_my_collect;
    private List<EssayBean> mList = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and is raised only in onSuccess after a non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private EssayAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The user whose articles are listed; it is null when no argument was given.
     */
    String id;


    /**
     * Creates the fragment with the id stored under "userid", the key onCreate reads back.
     */
    public static PersonEssayFragment instanceFragment( String id) {
        PersonEssayFragment f = new PersonEssayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userid", id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            id = getArguments().getString("userid", null);
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View convertView = inflater.inflate(R.layout.activity_my_collect, container,false);
        initView(convertView);
        return convertView;
    }

    TextView nodateview;
    private void initView(View v) {

        mRefreshLayout = v.findViewById(R.id.refreshLayout);
        lv_my_collect = (ListView) v.findViewById(R.id.lv_my_collect);
        nodateview=v.findViewById(R.id.nodateview);
        lv_my_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row's title and its id appended to ArticleUrl are passed to the web view
                // screen.
                display.gotoWebViewActivity(mList.get(position).getTitle(), NetworkRequestsURL.ArticleUrl + mList.get(position).getId());
            }
        });
        // Resets to 1 so the first reply takes the replace path.
        pageNo = 1;
        getList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed after 500 ms whether or not the reply has
                // arrived.
                refreshLayout.finishRefresh(500);
                // Resetting to 1 both requests the first page and makes any reply still pending
                // from load-more stale.
                pageNo = 1;
                getList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(500);
                // Load-more keeps pageNo as it is. After a non-empty page it asks for the next
                // page; after an empty one it asks for the same page again.
                getList();
            }
        });
    }

    /**
     * Gives the registered instance a subscriber method; it ignores every event.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String event) {
    }

    private void getList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        // Concatenation means a null id is sent as the text "null".
        map.put("userId",""+id);
        // Captures the page this request asks for, for the check at the top of onSuccess.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mArticles_Ower, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String jsonString) {
                // A reply overtaken by a refresh or a second load-more no longer names pageNo.
                if (page != pageNo) return;
                try {
                    JSONObject mJson = new JSONObject(jsonString);
                    if (mJson.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // pageNo 1 replaces the list and builds a new adapter, anything else
                        // appends.
                        if (pageNo == 1) {
                            mList.clear();
                            // The old adapter is told its list is now empty before mList is
                            // replaced below.
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            // Gson returns a new list, so the mList field is reassigned and handed
                            // to a fresh adapter below; a null result leaves it empty.
                            mList = new Gson().fromJson(mJson.optString("result"), new TypeToken<List<EssayBean>>() {
                            }.getType());
                            if (mList == null) mList = new ArrayList<>();
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                mAdapter = new EssayAdapter(getActivity(), mList);
                                lv_my_collect.setAdapter(mAdapter);
                                // For example, a first reply with 10 articles moves pageNo from 1
                                // to 2, so the next load-more asks for page 2.
                                pageNo++;
                            } else {
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Append path: the items of later pages are added to the list the
                            // current adapter already shows.
                            List<EssayBean> pList = new Gson().fromJson(mJson.optString("result"), new TypeToken<List<EssayBean>>() {
                            }.getType());
                            if (pList.size() > 0) {
                                mList.addAll(pList);
                                // An empty page leaves pageNo unchanged; the adapter is notified
                                // either way.
                                pageNo++;
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the list and pageNo stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception e) {
            }
        });
    }


}
