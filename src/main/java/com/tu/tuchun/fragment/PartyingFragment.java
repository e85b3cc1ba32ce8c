/*
 * Lists activities from the my-activity endpoint, ongoing or ended according to the flag given to
 * instanceFragment, in a pull-to-refresh list that loads ten per page. Paging runs through
 * getList: pageNo names the next page, refresh resets it to 1, and only a non-empty page advances
 * it. A reply is dropped when pageNo has moved since its request went out. A
 * "gotoActivityRefreshInfo" string posted on EventBus reloads from page 1. Tapping a row opens its
 * detail screen, and MyPartyAdapter calls joinClick back, which for one partake status opens the
 * DaKa screen. getJoin posts a join request and asks the adapter to redraw that row on success.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyPartyAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.ChoiceActivityBean;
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

public class PartyingFragment extends BaseFragment implements MyPartyAdapter.ActivityJoinListener{
    private SmartRefreshLayout mRefreshLayout;
    RelativeLayout title_layout;
    private ListView lv_course_list;
    MyPartyAdapter mAdapter;
    TextView nodateview;
    private List<ChoiceActivityBean> mList= new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set from the fragment arguments in initView; the default here only holds until then.
     */
    private boolean isParty = true;//true：进行中 false：已结束

    /**
     * Stores the flag under "isPartying", the key initView reads back; getBoolean there falls back
     * to true when the key is absent.
     */
    public static PartyingFragment instanceFragment(boolean isParty) {
        PartyingFragment instance = new PartyingFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("isPartying",isParty);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Any other string is ignored. Resetting pageNo before the request means a reply still pending
     * for a later page fails the page check and is dropped. Clearing the list first removes the
     * old rows at once.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String msg)
    {
        if (msg.equals("gotoActivityRefreshInfo")) {
            pageNo = 1;
            mList.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            getList();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_course_my, container, false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        lv_course_list = (ListView) view.findViewById(R.id.lv_course_list);
        title_layout = view.findViewById(R.id.title_layout);
        title_layout.setVisibility(View.GONE);
        nodateview = view.findViewById(R.id.nodateview);
        nodateview.setText("暂无活动");
        // Read before the first getList, so page 1 already carries the right typeStatus.
        isParty = getArguments().getBoolean("isPartying", true);
        pageNo = 1;
        getList();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after 500 ms regardless of the reply; the list updates when
                // the reply lands.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Keeps pageNo, which already points at the next page, or repeats the same page if
                // the last load-more returned nothing.
                refreshlayout.finishLoadMore(500);
                getList();
            }
        });
        lv_course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, which lines up with the rows because the
                // current adapter was built on this same list. The id is sent as a string, along
                // with the fixed value "2" and the token.
                display.gotoActivityDetailsActivity(mList.get(position).getName(), "" + mList.get(position).getId(), "2", gettoken());
            }
        });
    }

    private void getList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("typeStatus", (isParty)?"1":"2");//1进行中；2已完成
        // Captured so the reply can be compared with pageNo when it comes back.
        final int page = pageNo;
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetMyActivityURL, params, new ConnectCallBack() {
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
                        // optString gives an empty string when "result" is missing and "null" when
                        // it is JSON null. Both count as no data: past page 1 the list stays as
                        // shown.
                        if (json.optString("result").equals("null") || TextUtils.isEmpty(json.optString("result"))) {
                            if (pageNo > 1) return;
                            nodateview.setVisibility(View.VISIBLE);
                            if (mAdapter != null) {
                                mList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // Example: page 1 returning 10 items sets a new adapter over the parsed
                        // list and moves pageNo to 2. An empty page 1 shows the empty view and
                        // leaves pageNo at 1.
                        if (pageNo == 1) {
                            mList.clear();
                            if (mAdapter != null) mAdapter.notifyDataSetChanged();
                            mList = new Gson().fromJson(json.optString("result"), new TypeToken<List<ChoiceActivityBean>>() {}.getType());
                            if (mList.size() > 0) {
                                nodateview.setVisibility(View.GONE);
                                mAdapter = new MyPartyAdapter(getActivity(), mList, PartyingFragment.this);
                                lv_course_list.setAdapter(mAdapter);
                                pageNo++;
                            }else{
                                nodateview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Reached only after page 1 created mAdapter, since that is the only
                            // place pageNo grows past 1.
                            List<ChoiceActivityBean> listnew = new Gson().fromJson(json.optString("result"), new TypeToken<List<ChoiceActivityBean>>() {}.getType());
                            if (listnew.size() > 0) {
                                mList.addAll(listnew);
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

    private void getJoin(ChoiceActivityBean mChoiceActivityBean, int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mChoiceActivityBean.getId()+"");//活动id
        // The activity id goes both in the body and, through String.format, into the URL.
        params.put("status", "1");
        TuchunHttpUtils.postEntity(getActivity(), String.format(NetworkRequestsURL.mDakaURL, mChoiceActivityBean.getId()+""), params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The server message is shown whether or not the call succeeded.
                    AlertToast(json.optString("appMsg"));
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // result is parsed as a bare integer; only 0 makes the adapter redraw the
                        // row at position, and any other value leaves the row as it was.
                        int code = new Gson().fromJson(json.optString("result"), new TypeToken<Integer>() {
                        }.getType());
                        if (code == 0) {
                            //参加该活动成功
                            mAdapter.refresh(position);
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
     * Called by MyPartyAdapter for a row's join action. The status is read from mList at position,
     * while the id and times come from the passed bean. Only status 7 acts; any other status is
     * ignored.
     */
    @Override
    public void joinClick(ChoiceActivityBean mChoiceActivityBean, int position) {
        if(mList.get(position).getPartakeStatus() == 7){
            display.gotoDaKaActivity(mChoiceActivityBean.getId() + "", mChoiceActivityBean.getBeginTime(), mChoiceActivityBean.getEndTime());
        }
    }
}
