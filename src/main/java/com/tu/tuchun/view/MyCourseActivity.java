/*
 * Shows the user's courses in a paged list with pull-to-refresh and load-more, and opens a tapped
 * course. getCourseList posts pageNo and pageSize: page 1 replaces the list and adapter, while
 * later pages append and advance pageNo. A null result clears the list only when page 1 was asked
 * for. The layout's title block is hidden, so only the base title shows.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.AdapterView;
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
import com.tu.tuchun.adapter.MyCourseAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.CourseItemBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCourseActivity extends BaseActivity {


    private ListView lv_course_list;
    MyCourseAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    TextView nodateview;
    private RelativeLayout title_layout;
    private List<CourseItemBean> mList = new ArrayList<>();
    private int pageNo = 1;
    /**
     * Ten rows per request; pageNo is the next page to request.
     */
    private int pageSize = 10;

    @Override
    public void setContentView() {

        setTitle("我的课程");
        setContentView(R.layout.activity_course_my);
    }

    @Override
    public void init() {

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        lv_course_list = (ListView) findViewById(R.id.lv_course_list);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // The layout's own title bar is hidden; the title set in setContentView is used instead.
        title_layout.setVisibility(View.GONE);
        nodateview = (TextView) findViewById(R.id.nodateview);
        // The shared empty view gets a text for this screen.
        nodateview.setText("暂无课程");
        pageNo = 1;
        getCourseList();


        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes after 500 ms whatever the reply; the list restarts from page
                // 1.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getCourseList();
            }
        });

        //加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(500);
                // pageNo is not reset, so load-more asks for the page after the last non-empty
                // one.
                getCourseList();
            }
        });

        lv_course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The course screen gets the id as text, the suit title and a fixed true flag.
                display.gotoCourseActivity(mList.get(position).getId()+"",mList.get(position).getSuitTitle(),true);
            }
        });
    }

    private void getCourseList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo+"");
        params.put("pageSize", pageSize+"");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mMyCourseListURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String string) {
                try {

                    JSONObject obj = new JSONObject(string);
                    // A non-success appCode leaves the screen unchanged.
                    if (obj.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        if (obj.optString("result").equals("null")) {
                            //空 (a later page keeps the rows shown)
                            if (pageNo > 1) {
                                return;
                            }
                            nodateview.setVisibility(View.VISIBLE);
                            // Without an adapter there are no rows to clear; the empty view is
                            // already shown.
                            if (mAdapter != null) {
                                mList.clear();

                                mAdapter.notifyDataSetChanged();
                            }
                        } else {

                            if (pageNo == 1) {
                                //数据源
                                mList.clear();
                                // The adapter shown holds the list just emptied, and stays if the page is empty.
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                // mList becomes a new list object, so a new adapter is built for
                                // it below rather than notifying the old one.
                                mList = new Gson().fromJson(obj.optString("result"), new TypeToken<List<CourseItemBean>>() {
                                }.getType());

                                if (mList.size() > 0) {
                                    nodateview.setVisibility(View.GONE);
                                    mAdapter = new MyCourseAdapter(mContext, mList);
                                    lv_course_list.setAdapter(mAdapter);
                                    // e.g. a first page of 10 courses moves pageNo to 2 for the
                                    // next load-more.
                                    pageNo = pageNo + 1;
                                } else {
                                    nodateview.setVisibility(View.VISIBLE);
                                }

                            } else {
                                //分页处理
                                List<CourseItemBean> mpagerList = new Gson().fromJson(obj.optString("result"), new TypeToken<List<CourseItemBean>>() {
                                }.getType());

                                // An empty later page leaves pageNo unchanged, so the same page is
                                // asked for again next time.
                                if (mpagerList.size() > 0) {
                                    //添加数据源
                                    mList.addAll(mpagerList);
                                    pageNo = pageNo + 1;
                                }
                                // Appended rows appear through the adapter built on page 1.
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; rows on screen are kept.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }

    @Override
    public void onEventMainThread(String message) {


    }

    @Override
    public void setListenerForWidget() {

    }
}
