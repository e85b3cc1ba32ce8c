/*
 * Fills the Hot tab of the discovery screen with four server-backed sections: a banner, featured
 * questions, recommended users and featured activities. initView sends all four POST requests.
 * Each success callback parses the JSON, continues only when appCode equals
 * CommonParameter.KEY_SUCCESS, and reads the "result" array with Gson. If that array is non-empty,
 * the callback fills its section, building a new adapter for a list. The banner callback then asks
 * for the questions a second time, except when the parsed banner list is null. EventBus strings
 * reload the user or activity sections. The adapters call back here for clicks, which open screens
 * or send join and follow requests.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.FindHotGzAdapter;
import com.tu.tuchun.adapter.FindHotJchdAdapter;
import com.tu.tuchun.adapter.WeiJxwdAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.BannerBean;
import com.tu.tuchun.bean.ChoiceActivityBean;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.bean.RecommendAttentionBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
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

public class FindHotFragment extends BaseFragment implements OnBannerListener, WeiJxwdAdapter.ItemClickListener, FindHotJchdAdapter.ItemclickListener, FindHotGzAdapter.guanzhuclicklistener {
    private RecyclerView rl_find_jxwd, rl_find_jchd, rl_find_tjgz;
    private BannerFirst banner_find;
    private List<String> mList = new ArrayList<>();
    /**
     * The fragment itself takes banner clicks; it is held in a field so the banner callback can
     * pass it to setOnBannerListener.
     */
    private OnBannerListener mListener = this;
    private List<String> mImagesList = new ArrayList<>();
    private List<String> mTitlesList = new ArrayList<>();
    /**
     * Each bean list below is replaced outright by a successful Gson parse, never appended to, and
     * its adapter is rebuilt around the new list.
     */
    List<BannerBean> bannerBeanList = new ArrayList<>();
    WeiJxwdAdapter weiJxwdAdapter;
    List<QuestionBean> questionBeanList = new ArrayList<>();
    FindHotGzAdapter findHotGzAdapter;
    List<RecommendAttentionBean> recommendAttentionBeanList = new ArrayList<>();
    FindHotJchdAdapter findHotJchdAdapter;
    List<ChoiceActivityBean> choiceActivityBeanList = new ArrayList<>();

    /**
     * The discovery pager builds its Hot page with this. The instance has no arguments, so all its
     * data comes from the requests in initView.
     */
    public static FindHotFragment instanceFragment() {
        return new FindHotFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(String msg) {
        // "refresh_mian_attion" reloads the recommended users. "gotoActivityRefreshInfo" first
        // empties the activity list and notifies any adapter before reloading. Any other string is
        // ignored, and the two checks are independent.
        if (msg.equals("refresh_mian_attion")) {
            getAttentionList();
        }
        if (msg.equals("gotoActivityRefreshInfo")) {
            choiceActivityBeanList.clear();
            if (findHotJchdAdapter != null) findHotJchdAdapter.notifyDataSetChanged();
            getChoiceActivityList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_hot, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        banner_find = (BannerFirst) view.findViewById(R.id.banner_find);
        rl_find_jxwd = (RecyclerView) view.findViewById(R.id.rl_find_jxwd);
        rl_find_jchd = (RecyclerView) view.findViewById(R.id.rl_find_jchd);
        rl_find_tjgz = (RecyclerView) view.findViewById(R.id.rl_find_tjgz);
        //初始化banner和拿精选问答数据
        mList.clear();
        mList.add("1");
        mList.add("1");
        mList.add("1");
        // Each of these writes only to its own section from its callback. Because the banner
        // callback also calls getQuestionList, the questions are usually fetched twice each time
        // the view is built.
        getBannerList();
        getQuestionList();
        getAttentionList();
        getChoiceActivityList();
    }

    private void getBannerList() {
        Map<String, String> params = new HashMap<>();
        params.put("bannerType", "5");
        params.put("type", "1");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetBannerURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or different appCode skips the banner update but still reaches the
                    // getQuestionList call at the end.
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        bannerBeanList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<BannerBean>>() {
                        }.getType());
                        // A null parse returns here, which also skips the getQuestionList call at
                        // the end.
                        if (bannerBeanList == null) return;
                        if (bannerBeanList.size() > 0) {
                            // Cleared first: the lists outlive a rebuilt view of this page.
                            mTitlesList.clear();
                            mImagesList.clear();
                            // Titles and image URLs are added in the same loop, so index i of both
                            // lists describes banner i; three banners give three entries in each.
                            for (int i = 0; i < bannerBeanList.size(); i++) {
                                mTitlesList.add(bannerBeanList.get(i).getName());
                                mImagesList.add(bannerBeanList.get(i).getImgUrl());
                            }
                            //设置图片集合
                            banner_find.setImages(mImagesList)
                                    //设置图片加载器
                                    .setImageLoader(new GlideImageLoader())
                                    //设置图片标题
                                    .setBannerTitles(mTitlesList)
                                    //设置横幅样式
                                    .setBannerStyle(1)
                                    //设置监听
                                    .setOnBannerListener(mListener)
                                    //banner设置方法全部调用完毕时最后调用
                                    .start();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a successful or unparseable response, and onFaile below does the same
                // after a failed request, so the questions are fetched in most outcomes.
                getQuestionList();
            }

            @Override
            public void onFaile(Exception ex) {
                //获取精选问答列表
                getQuestionList();

            }
        });
    }

    //获取精选问答列表
    private void getQuestionList() {
        Map<String, String> params = new HashMap<>();
        // Asks for the first page of three questions, sorted descending on the field named by
        // sortFild.
        params.put("pageNo", 1 + "");
        //每页多少条数据
        params.put("pageSize", 3 + "");
        params.put("sortFild", "2");
        //根据从大到小排序
        params.put("sortType", "desc");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetQuestionURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        questionBeanList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<QuestionBean>>() {
                        }.getType());
                        if (questionBeanList == null) return;
                        if (questionBeanList.size() > 0) {
                            // An empty result keeps the previous adapter and rows. The adapter is
                            // kept in a field so onItemClick can mark a row as read.
                            weiJxwdAdapter = new WeiJxwdAdapter(getActivity(), questionBeanList, FindHotFragment.this);
                            rl_find_jxwd.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rl_find_jxwd.setAdapter(weiJxwdAdapter);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the question section as it was; the other empty onFaile
            // callbacks do the same for their sections.
            @Override
            public void onFaile(Exception ex) {

            }
        });
    }

    /**
     * 获取推荐关注列表
     */
    private void getAttentionList() {
        Map<String, String> params = new HashMap<>();
        // Asks for the first page of ten recommended users, sorted descending.
        params.put("pageNo", 1 + "");
        //每页多少条数据
        params.put("pageSize", 10 + "");
        params.put("sortFild", 0 + "");
        //根据从大到小排序
        params.put("sortType", "desc");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mRecommendAttentionListURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // The old list is emptied and the current adapter notified before the
                        // field points at the new parse. This happens on every success, even one
                        // that returns no users.
                        if (recommendAttentionBeanList != null)
                            recommendAttentionBeanList.clear();
                        if (findHotGzAdapter != null) findHotGzAdapter.notifyDataSetChanged();
                        recommendAttentionBeanList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<RecommendAttentionBean>>() {
                        }.getType());
                        if (recommendAttentionBeanList == null) return;
                        if (recommendAttentionBeanList.size() > 0) {
                            // This builds a horizontal strip. Overriding
                            // generateDefaultLayoutParams makes items without their own params
                            // wrap their width and fill the height.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
                                @Override
                                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                }
                            };
                            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rl_find_tjgz.setLayoutManager(mLayoutManager);
                            findHotGzAdapter = new FindHotGzAdapter(getActivity(), recommendAttentionBeanList, FindHotFragment.this);
                            rl_find_tjgz.setAdapter(findHotGzAdapter);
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

    /**
     * 精彩活动列表
     */
    private void getChoiceActivityList() {
        Map<String, String> params = new HashMap<>();
        // Asks for the first page of three activities.
        params.put("pageNo", 1 + "");
        //每页多少条数据
        params.put("pageSize", 3 + "");
        params.put("sortFild", 0 + "");
        //根据从大到小排序
        params.put("sortType", "desc");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mChoiceActivityListURL, params, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // After a gotoActivityRefreshInfo event the list was already cleared, so a
                        // null or empty result here leaves the section empty.
                        choiceActivityBeanList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ChoiceActivityBean>>() {
                        }.getType());
                        if (choiceActivityBeanList == null) return;
                        if (choiceActivityBeanList.size() > 0) {
                            findHotJchdAdapter = new FindHotJchdAdapter(getActivity(), choiceActivityBeanList, FindHotFragment.this);
                            rl_find_jchd.setLayoutManager(new LinearLayoutManager(getActivity()));
                            rl_find_jchd.setAdapter(findHotJchdAdapter);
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

    /**
     * 参加活动
     */
    private void JoinActivity(String activityId, int position) {
        Map params = new HashMap<>();
        params.put("activityId", activityId);
        // The activity id is appended to the join URL and also sent as the activityId parameter.
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mJoinActivityURL + activityId, params, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // appMsg is shown before the code check, so the server's message appears on
                    // success and on failure. Only success reloads the activity list, which
                    // refetches the joined state.
                    AlertToast(jsonObject.optString("appMsg"));
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        final Integer data = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<Integer>() {
                        }.getType());
                        //刷新
                        getChoiceActivityList();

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


    @Override
    public void OnBannerClick(int position) {
    }

    @Override
    public void onItemClick(QuestionBean questionBean, int position) {
        // Opens the question detail first, then asks the adapter to show the row at position as
        // read.
        display.gotoQueAnsDetailActivity(questionBean);
        if (weiJxwdAdapter != null) {
            weiJxwdAdapter.refreshread(position);
        }
    }

    @Override
    public void jionActivity(ChoiceActivityBean choiceActivityBean, int position) {
        // Requires login. A partakeStatus of 1 sends a join request, and 7 opens gotoDaKaActivity
        // with the id and the begin and end times; any other status does nothing. Example: status
        // 1 with id 42 posts to the join URL with "42" appended.
        if (!isLogin()) return;
        if (choiceActivityBean.getPartakeStatus() == 1) {
            JoinActivity(choiceActivityBean.getId() + "", position);
        } else if (choiceActivityBean.getPartakeStatus() == 7) {
            display.gotoDaKaActivity(choiceActivityBean.getId() + "", choiceActivityBean.getBeginTime(), choiceActivityBean.getEndTime());
        }
    }

    @Override
    public void onitemclick(ChoiceActivityBean choiceActivityBean, int position) {
        if (!isLogin()) return;
        // Requires login. Passes the name, the id as text, the fixed value "2" and the token from
        // gettoken to the details screen.
        display.gotoActivityDetailsActivity(choiceActivityBean.getName(), choiceActivityBean.getId() + "", "2", gettoken());
    }

    @Override
    public void guanzhuclickitem(RecommendAttentionBean recommendAttentionBean, int position) {
        // Requires login. The numeric userId becomes text for the follow request, and position is
        // carried along so the same row can be updated on success.
        if (!isLogin()) return;
        attentionOthers("" + recommendAttentionBean.getUserId(), position);
    }

    /**
     * 关注
     */
    private void attentionOthers(String userId, final int pos) {
        Map<String, String> params = new HashMap<>();
        params.put("attentionId ", userId);
        params.put("type ", "1");
        // The user id is put into the URL with String.format on mAttentionURL and is also sent in
        // the body.
        TuchunHttpUtils.postEntity(mContext, String.format(NetworkRequestsURL.mAttentionURL, userId), params, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        // On success the user info is refreshed and the row at pos is updated
                        // through the current follow adapter. Otherwise appMsg is shown as a short
                        // toast. Request failures and parse errors change nothing on screen.
                        CommonUtil.updataUserinfo();
                        findHotGzAdapter.refershAtten(pos);
                        //成功
                    } else {
                        Toast.makeText(mContext, jsonObject.optString("appMsg"), Toast.LENGTH_SHORT).show();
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
