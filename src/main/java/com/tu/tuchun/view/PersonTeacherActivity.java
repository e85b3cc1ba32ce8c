/*
 * Shows a paged, pull-to-refresh list of profiles from mPrefessorList. The field page holds the
 * next page number to request. init and pull-to-refresh set it to 1 before loading, while
 * load-more requests whatever value the last response left. getPrefessorList replaces the list and
 * adapter on page 1 and appends to the existing adapter's list on later pages, advancing page only
 * when rows arrive. Tapping a row passes that row's userId and id to
 * display.gotoPersonDetailActivity.
 */
package com.tu.tuchun.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.tu.tuchun.adapter.PersonListAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.PrefessorBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：专家列表
 */
public class PersonTeacherActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private ListView lv_person_list;
    private List<PrefessorBean> mList = new ArrayList<>();
    private PersonListAdapter mAdapter;
    /**
     * Starts at 1 and grows only after a non-empty response, so an empty or failed load-more asks
     * for the same page again next time.
     */
    private int page = 1;
    /**
     * Sent with every request as the page size, 10 rows.
     */
    private int pageSize = 10 ;
    private ImageView iv_actionbar_back;
    RelativeLayout titlebar_layout;
    TextView nodateview;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_person_teacher);//主体要显示内部布局
    }

    @Override
    public void init() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        lv_person_list = findViewById(R.id.lv_person_list);
        iv_actionbar_back = findViewById(R.id.iv_actionbar_back);
        titlebar_layout = findViewById(R.id.titlebar_layout);
        titlebar_layout.setVisibility(View.GONE);
        setTitle("营养师");//设置通用的TitleBar
        nodateview = findViewById(R.id.nodateview);
        nodateview.setText("暂无签约营养师");

        iv_actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page = 1;
        getPrefessorList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner stops after 500 ms whether or not the request has returned; the rows
                // change only when the response arrives.
                refreshlayout.finishRefresh(500);
                // Resetting to 1 makes the response replace the list instead of appending to it.
                page=1;
                getPrefessorList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(500);
                // page is left unchanged here, so this asks for the page after the last non-empty
                // one: 2 after the first load, 3 after one successful load-more.
                getPrefessorList();
            }
        });
        lv_person_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that CommonUtil.isFastClick reports as too quick are dropped, so a double
                // tap starts only one detail page.
                if (CommonUtil.isFastClick()) {
                    return;
                }
                // position indexes mList, which is the same list the current adapter was built on,
                // so row and data match.
                display.gotoPersonDetailActivity(""+mList.get(position).getUserId(),""+mList.get(position).getId());
            }
        });
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String message) {

    }

    /**
     * Posts pageNo, pageSize and "signature", and handles the reply only when appCode equals
     * KEY_SUCCESS; a JSONException or network failure changes nothing.
     */
    private void getPrefessorList(){
        Map<String,String> mPar = new HashMap<>();
        mPar.put("pageNo",""+page);
        mPar.put("pageSize",""+pageSize);
        mPar.put("signature","string");
        TuchunHttpUtils.postEntity(mContext, NetworkRequestsURL.mPrefessorList, mPar, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){

                        // A JSON null result reads back as the text "null". It means no data: on
                        // page 1 the list is emptied and the empty view is shown; a later page
                        // keeps the rows shown.
                        if (jsonObject.optString("result").equals("null")){  //没有数据
                            if (page > 1) {
                                return;
                            }
                            if(mAdapter != null){
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            nodateview.setVisibility(View.VISIBLE);
                            return;
                        }

                        if (page == 1){
                            mList.clear();
                            // The adapter shown holds the list just emptied, and stays if the page is empty.
                            if(mAdapter != null){
                                mAdapter.notifyDataSetChanged();
                            }
                            // On page 1, mList is replaced by the parsed list. If it has rows, a
                            // new adapter wraps it and page becomes 2; for example, 10 rows give a
                            // 10-row list and the next load-more asks for page 2.
                            mList = new Gson().fromJson(jsonObject.optString("result"),new TypeToken<List<PrefessorBean>>(){}.getType());
                            if (mList.size() > 0){
                                nodateview.setVisibility(View.GONE);
                                mAdapter = new PersonListAdapter(mContext,mList);
                                lv_person_list.setAdapter(mAdapter);
                                page ++;
                            }else{
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // For a later page, 4 new rows on page 2 grow the list from 10 to 14
                            // and set page to 3; an empty page appends nothing and keeps page.
                            List<PrefessorBean> nextPage = new Gson().fromJson(jsonObject.optString("result"),new TypeToken<List<PrefessorBean>>(){}.getType());
                            if (nextPage.size() > 0){
                                mList.addAll(nextPage);
                                page ++;
                            }
                            // mAdapter is non-null here, because page passes 1 only in the page-1
                            // branch that creates it; the call runs even when nothing was
                            // appended.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception ex) {

            }
        });
    }

}
