/*
 * Lists courses in pages of ten, with pull-to-refresh and load-more. instanceFragment stores a
 * user id under "userid", onCreate reads it back, and onCreateView builds the view and requests
 * page 1 at once. getList posts pageNo and pageSize, adding dietitianId when an id exists. Its
 * reply handler replaces or extends mList and advances pageNo only after a page that brought
 * items. Tapping a row opens that course by id and title.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.CourseItemBean;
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

public class PersonCourseFragment extends BaseFragment {

    private ListView lv_course_list;
    private List<CourseItemBean> mList = new ArrayList<>();
    /**
     * Next page to request; it starts at 1 and is raised only in onSuccess after a non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private MyCourseAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Stays null when no argument was given, in which case the request carries no dietitianId.
     */
    String id;


    /**
     * Creates the fragment with the id stored under "userid", the key onCreate reads back.
     */
    public static PersonCourseFragment instanceFragment( String id) {
        PersonCourseFragment f = new PersonCourseFragment();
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
        final View convertView = inflater.inflate(R.layout.activity_course_my, container,false);
        initView(convertView);
        return convertView;
    }

    RelativeLayout title_layout;
    TextView nodateview;
    private void initView(View convertView) {
        mRefreshLayout = convertView.findViewById(R.id.refreshLayout);
        title_layout=convertView.findViewById(R.id.title_layout);
        // Hides the layout's own title bar and sets the text of the empty-state view.
        title_layout.setVisibility(View.GONE);
        nodateview=convertView.findViewById(R.id.nodateview);
        nodateview.setText("暂无课程");
        lv_course_list = convertView.findViewById(R.id.lv_course_list);
        lv_course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The numeric id is turned into text by concatenation before being passed with the
                // course title.
                display.gotoCourseActivity(mList.get(position).getId() + "", mList.get(position).getSuitTitle());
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

    /**
     * A reply counts only while pageNo still names the page it asked for, so a reply overtaken by a
     * refresh or a second load-more is dropped. A value of 1 then means replace the list; anything
     * else means append.
     */
    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        if(id!=null){
            map.put("dietitianId",id);
        }
        // Captures the page this request asks for, for the staleness check in onSuccess.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetCourseListURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String jsonString) {
                if (page != pageNo) return;
                try {
                    JSONObject mJson = new JSONObject(jsonString);
                    if (mJson.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        if (pageNo == 1) {
                            mList.clear();
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            // org.json's optString returns the text "null" for a JSON null. In
                            // that case the empty view is shown, and the list stays empty with
                            // pageNo left at 1.
                            if(mJson.optString("result").equals("null")){
                                nodateview.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Gson returns a new list, so mList is reassigned and handed to a
                            // fresh adapter below; the old adapter keeps the cleared list.
                            mList = new Gson().fromJson(mJson.optString("result"), new TypeToken<List<CourseItemBean>>() {
                            }.getType());
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                mAdapter = new MyCourseAdapter(getActivity(), mList);
                                lv_course_list.setAdapter(mAdapter);
                                // For example, a first reply with 10 items moves pageNo from 1 to
                                // 2, so the next load-more asks for page 2.
                                pageNo++;
                            } else {
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Append path: the items of later pages are added to the list the
                            // current adapter already shows.
                            List<CourseItemBean> pList = new Gson().fromJson(mJson.optString("result"), new TypeToken<List<CourseItemBean>>() {
                            }.getType());
                            if (pList.size() > 0) {
                                mList.addAll(pList);
                                // An empty page leaves pageNo unchanged, so the list stops growing
                                // until a later reply brings items.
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
