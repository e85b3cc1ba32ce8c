/*
 * Shows a paged list of activities below a banner header, lets the user switch between two lists,
 * and lets them act on each row. initView requests the banner once and requests page 1.
 * Pull-to-refresh resets pageNo to 1, while load-more requests whatever pageNo the last reply
 * left. getChoiceActivityList replaces choiceActivityBeanList and builds a new adapter on page 1,
 * or appends to the list on later pages, and raises pageNo only after a page that had rows. The
 * popup choice, the EventBus refresh string and a successful join each reset pageNo to 1 and
 * reload, and each reply is checked against the page and type it was sent for.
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
import com.tu.tuchun.adapter.FindHotJchdListAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.BannerBean;
import com.tu.tuchun.bean.ChoiceActivityBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.widget.SelectActivityTypePopupWindow;
import com.tu.tuchun.widget.banner.BannerFirst;
import com.tu.tuchun.widget.banner.GlideImageLoader;
import com.tu.tuchun.widget.banner.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPartyFragment extends BaseFragment implements SelectActivityTypePopupWindow.SelectItemFinishListener,OnBannerListener,FindHotJchdListAdapter.ItemclickListener ,View.OnClickListener{

    private SmartRefreshLayout mRefreshLayout;
    private BannerFirst banner_find;
    private ListView rl_find_party;
    private List<String> mList = new ArrayList<>();

    private int pageNo = 1;
    private int pageSize = 10;
    FindHotJchdListAdapter findHotJchdAdapter;

    RelativeLayout title_layout;
    TextView nodateview;

    TextView typetv;

    int type = 0;//0广场活动 1 我的活动  判断查询哪个活动列表

    /**
     * Holds the last banner reply. Its names and image URLs are copied into mTitlesList and
     * mImagesList at matching indexes, so entry i of both lists describes the same slide.
     */
    List<BannerBean> bannerBeanList = new ArrayList<>();

    /**
     * The fragment itself handles banner clicks; this reference is handed to the banner when it
     * starts.
     */
    private OnBannerListener mListener = this;
    private List<String> mImagesList = new ArrayList<>();
    private List<String> mTitlesList = new ArrayList<>();

    /**
     * Holds the rows shown by the list. On page 1 this field is replaced by the parsed list and a
     * new adapter is built around that object, so later appends and clears reach the screen only
     * because the adapter holds this same list.
     */
    List<ChoiceActivityBean> choiceActivityBeanList = new ArrayList<>();

    public static FindPartyFragment instanceFragment() {
        return new FindPartyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_course_my, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The banner and the type selector live in a header view that is inflated separately and
        // attached to the list, so they scroll with the rows.
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_banner,null);
        banner_find =  (BannerFirst) headerview.findViewById(R.id.banner_find);
        rl_find_party = (ListView) view.findViewById(R.id.lv_course_list);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        typetv = headerview.findViewById(R.id.typetv);
        typetv.setOnClickListener(this);
        // The header is added before any adapter is set, because older ListView versions refuse
        // headers added after setAdapter.
        rl_find_party.addHeaderView(headerview);
        title_layout = view.findViewById(R.id.title_layout);
        title_layout.setVisibility(View.GONE);
        nodateview = view.findViewById(R.id.nodateview);
        nodateview.setText("暂无活动");

        // Starting at page 1 makes the first reply replace the list rather than append to it.
        pageNo = 1;
        getBannerList();
        getChoiceActivityList();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator closes after 500 ms without waiting for the reply; the reply
                // itself updates the rows later.
                refreshlayout.finishRefresh(500);
                pageNo = 1;
                getChoiceActivityList();

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(500);
                // pageNo is not advanced here, because the last reply with rows already did that.
                // After an empty page, a second load-more asks for the same page again.
                getChoiceActivityList();

            }
        });
    }

    /**
     * Loads the banner slides each time the view is created. A null or empty result leaves the
     * banner unstarted, and request failures are ignored.
     */
    private void getBannerList() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("bannerType", "4");
        parameter.put("type", "1");
        TuchunHttpUtils.postEntity(getActivity(),
                NetworkRequestsURL.mGetBannerURL, parameter, new ConnectCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String returnStr) {
                        try {
                            JSONObject jb = new JSONObject(returnStr);
                            if (jb.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                                bannerBeanList = new Gson().fromJson(jb.optString("result"),
                                        new TypeToken<List<BannerBean>>() {
                                        }.getType());
                                if (bannerBeanList == null) return;
                                if (bannerBeanList.size() > 0) {
                                    mTitlesList.clear();
                                    mImagesList.clear();
                                    for (int i = 0; i < bannerBeanList.size(); i++) {
                                        mTitlesList.add(bannerBeanList.get(i).getName());
                                        mImagesList.add(bannerBeanList.get(i).getImgUrl());
                                    }

                                    // Titles and images are passed in the same order, so slide i
                                    // shows title i.
                                    banner_find.setImages(mImagesList)
                                            .setImageLoader(new GlideImageLoader())
                                            .setBannerTitles(mTitlesList)
                                            .setBannerStyle(1)
                                            .setOnBannerListener(mListener)
                                            .start();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Exception e) {

                    }
                }
        );
    }

    /**
     * 获取活动列表
     */
    private void getChoiceActivityList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        map.put("sortFild", 0 + "");
        map.put("sortType", "desc");
        // Records what this request asks for; the reply compares these values with the fields as
        // they stand when it arrives.
        final int page = pageNo, kind = type;
        // type 0 picks the first list URL and any other value picks the second; both get the same
        // map of paging and sort fields.
        TuchunHttpUtils.postEntity(getActivity(),
                type==0?NetworkRequestsURL.mFindActivityListURL:NetworkRequestsURL.mFindActivityListURL_mine, map, new ConnectCallBack() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String returnStr) {
                        // A reply for the other type, or overtaken by a reload or a second
                        // load-more, is dropped.
                        if (page != pageNo || kind != type) return;
                        try {
                            JSONObject jsonObject = new JSONObject(returnStr);
                            if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                                // optString turns a JSON null result into the text "null", so this
                                // is the server's empty answer. Past page 1 it ends the list as
                                // shown; on page 1 it clears the list and shows the empty view.
                                if (jsonObject.optString("result").equals("null")) {//最后一页没有数据
                                    if (pageNo > 1) return;
                                    if (findHotJchdAdapter != null) {//刷新
                                        choiceActivityBeanList.clear();
                                        findHotJchdAdapter.notifyDataSetChanged();
                                    }
                                    nodateview.setVisibility(View.VISIBLE);
                                    return;
                                }
                                // Clearing the old list and notifying first empties the rows on
                                // screen, since the current adapter holds that list. The parsed
                                // list then takes its place, wrapped in a new adapter that is also
                                // given type.
                                if (pageNo == 1) {//刷新
                                    choiceActivityBeanList.clear();
                                    if (findHotJchdAdapter != null) findHotJchdAdapter.notifyDataSetChanged();
                                    choiceActivityBeanList = new Gson().fromJson(jsonObject.optString("result"),
                                            new TypeToken<List<ChoiceActivityBean>>() {
                                            }.getType());
                                    if (choiceActivityBeanList == null) return;
                                    if (choiceActivityBeanList.size() > 0) {
                                        nodateview.setVisibility(View.GONE);
                                        findHotJchdAdapter = new FindHotJchdListAdapter(getActivity(),
                                                choiceActivityBeanList,FindPartyFragment.this,type);
                                        rl_find_party.setAdapter(findHotJchdAdapter);
                                        // For example, 10 rows on page 1 set pageNo to 2, so the
                                        // next load-more sends pageNo=2. An empty page 1 keeps
                                        // pageNo at 1.
                                        pageNo++;
                                    } else {
                                        nodateview.setVisibility(View.VISIBLE);
                                    }
                                } else {//分页加载
                                    List<ChoiceActivityBean> pageList = new Gson().fromJson(jsonObject.optString("result"),
                                            new TypeToken<List<ChoiceActivityBean>>() {
                                            }.getType());

                                    if (pageList.size() > 0) {//防止返回空数据
                                        // For example, 10 shown rows plus a page of 3 give 13 rows
                                        // and set pageNo to 3. An empty page adds nothing and
                                        // keeps pageNo, so the next load-more repeats that page.
                                        choiceActivityBeanList.addAll(pageList);
                                        pageNo++;
                                    }
                                    findHotJchdAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Any other appCode detaches the adapter and leaves the list
                                // blank, while choiceActivityBeanList and pageNo keep their
                                // values.
                                rl_find_party.setAdapter(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Exception e) {
                    }
                }
        );
    }

    /**
     * Asks the server to enrol the user in the activity, sending the id both in the URL and in the
     * body. The server's message is toasted whatever the result, and on success the list is
     * fetched again from page 1.
     */
    private void JoinActivity(String ActivityId,int position){
        Map<String, String> parameter = new HashMap<>();
        parameter.put("activityId",ActivityId);
        TuchunHttpUtils.postEntity(getActivity(),
                NetworkRequestsURL.mJoinActivityURL+ActivityId, parameter,
                new ConnectCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String returnStr) {
                        try {
                            JSONObject jb = new JSONObject(returnStr);
                            AlertToast(jb.optString("appMsg"));
                            if (jb.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                                Integer integer = new Gson().fromJson(jb.optString("result"),
                                        new TypeToken<Integer>() {
                                        }.getType());
                                pageNo = 1;
                                getChoiceActivityList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFaile(Exception e) {

                    }
                }
        );
    }


    /**
     * EventBus calls this on the main thread for each posted String. Only
     * "gotoActivityRefreshInfo" triggers a response: the rows are emptied at once and page 1 is
     * reloaded.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String string) {
        if (string.equals("gotoActivityRefreshInfo")) {
            pageNo = 1;
            choiceActivityBeanList.clear();
            if (findHotJchdAdapter != null) findHotJchdAdapter.notifyDataSetChanged();
            getChoiceActivityList();
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Nothing happens when isLogin() is false. Status 1 sends a join request, status 7 opens the
     * check-in screen with the activity's begin and end times, and any other status does nothing.
     */
    @Override
    public void jionActivity(ChoiceActivityBean choiceActivityBean, int position) {
        if (!isLogin()) {
            return;
        }
        if (choiceActivityBean.getPartakeStatus() == 1) {//参加活动
            JoinActivity(choiceActivityBean.getId()+"",position);
        } else if (choiceActivityBean.getPartakeStatus() == 7) {//已经参加 打卡
            display.gotoDaKaActivity(choiceActivityBean.getId()+"",choiceActivityBean.getBeginTime(),choiceActivityBean.getEndTime());//打卡
        }
    }

    @Override
    public void onitemclick(ChoiceActivityBean bean, int position) {
        if (!isLogin()) {
            return;
        }
        // Opens the details screen with the row's name and id, the fixed value "2" and the current
        // token.
        display.gotoActivityDetailsActivity(bean.getName(),bean.getId() + "","2",gettoken());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.typetv) {
            // The arrow points up while the popup is open; ondismiss turns it back down.
            typetv.setCompoundDrawablesWithIntrinsicBounds(null,null,getContext().getDrawable(R.mipmap.upicon),null);//向上
            // The popup is built on the first tap and reused afterwards, and this fragment
            // receives its selection and dismissal callbacks.
            if (mSelectActivityTypePopupWindow == null) {
                mSelectActivityTypePopupWindow = new SelectActivityTypePopupWindow(getContext(),this);
            }
            mSelectActivityTypePopupWindow.showAsDropDown(typetv,60,0,80);
        }
    }

    SelectActivityTypePopupWindow mSelectActivityTypePopupWindow;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void selectitem(int type) {
        // Choosing the list already shown does nothing, so no reload happens.
        if (this.type == type) {
            return;
        }
        if (type == 0) {
            typetv.setText("广场活动");
        }else {
            typetv.setText("我的活动");
        }
        typetv.setCompoundDrawablesWithIntrinsicBounds(null,null,getContext().getDrawable(R.mipmap.downicon),null);
        // this.type must change before the reload. getChoiceActivityList reads it both for the URL
        // and for its snapshot, so any reply still in flight for the old type is dropped.
        this.type = type;
        pageNo = 1;
        choiceActivityBeanList.clear();
        if (findHotJchdAdapter != null) findHotJchdAdapter.notifyDataSetChanged();
        getChoiceActivityList();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void ondismiss() {
        typetv.setCompoundDrawablesWithIntrinsicBounds(null,null,getContext().getDrawable(R.mipmap.downicon),null);
    }
}
