package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tu.tuchun.Manager.UserInfoManager;
import com.tu.tuchun.R;
import com.tu.tuchun.ViewModel.UserInfoViewModel;
import com.tu.tuchun.adapter.FirstItemRecycleAdapter;
import com.tu.tuchun.adapter.FirstRecycleTJAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.BannerBean;
import com.tu.tuchun.bean.CateBean;
import com.tu.tuchun.bean.CateListBean;
import com.tu.tuchun.bean.FirstActivityBean;
import com.tu.tuchun.bean.FristCourseBean;
import com.tu.tuchun.bean.PrefessorBean;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.bean.QuickListBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.bean.mianListBean;
import com.tu.tuchun.cache.UserCacheManager;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;
import com.tu.tuchun.view.CourseListActivity;
import com.tu.tuchun.view.MessageActivity;
import com.tu.tuchun.view.PersonTeacherActivity;
import com.tu.tuchun.widget.banner.BannerFirst;
import com.tu.tuchun.widget.banner.GlideImageLoader;
import com.tu.tuchun.widget.banner.OnBannerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends BaseFragment implements View.OnClickListener, OnBannerListener, FirstItemRecycleAdapter.ItemClickListener, FirstRecycleTJAdapter.ZhuanJiaClickListener {

    private LinearLayout ll_home_l1, ll_home_l2, ll_home_l3, ll_home_l4, ll_home_l5, ll_home_l6, ll_home_l7, ll_home_l8, ll_home_l9, ll_home_l10, ll_first_zixun, ll_first_course;
    private ImageView iv_first_message;
    private TextView et_first_search, mSendChartTv, tv_zytd_more, tv_message_count;
    TextView tv_first_location;
    private RecyclerView rl_first_zytd;
    private RecyclerView rl_first_jx;
    private BannerFirst iv_first_ad;

    private List<String> mList2 = new ArrayList<>();
    private List<CateBean> mCateList = new ArrayList<>();
    private List<PrefessorBean> mPrefessorList = new ArrayList<>();
    private List<FirstActivityBean> mActivityList = new ArrayList<>();
    private List<FristCourseBean> mCourseList = new ArrayList<>();
    private List<QuestionBean> mQuestionList = new ArrayList<>();

    private List<ImageView> mImageViewList = new ArrayList<>();
    private List<TextView> mTextViewList = new ArrayList<>();
    List<BannerBean> bannerBeanList = new ArrayList<>();
    List<QuickListBean> QuickListBeanList = new ArrayList<>();

    FirstRecycleTJAdapter professorAdapter;

    private OnBannerListener mListener = this;
    private List<String> mImagesList = new ArrayList<>();
    private List<String> mTitlesList = new ArrayList<>();
    FirstItemRecycleAdapter itemRecycleAdapter;
    UserInfoViewModel userInfoViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        userInfoViewModel = ViewModelProviders.of(getActivity()).get(UserInfoViewModel.class);
        userInfoViewModel.getUserInfoLiveData().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(@Nullable UserInfoBean userInfoBean) {
                if (userInfoBean == null) {
                    return;
                }
                if (userInfoBean.isMember()) {
                    iv_first_ad.setVisibility(View.GONE);
                } else {
                    iv_first_ad.setVisibility(View.VISIBLE);
                }


            }
        });

        userInfoViewModel.getLocationStrLiveData().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(!TextUtils.isEmpty(s))tv_first_location.setText(s);
            }
        });
        initView(view);
        return view;
    }

    UserInfoBean bean;

    private void initView(View view) {
        tv_message_count = view.findViewById(R.id.tv_message_count);
        tv_zytd_more = view.findViewById(R.id.tv_zytd_more);
        ll_first_zixun = view.findViewById(R.id.ll_first_zixun);
        ll_first_course = view.findViewById(R.id.ll_first_course);
        et_first_search = view.findViewById(R.id.et_first_search);
        iv_first_message = view.findViewById(R.id.iv_first_message);
        rl_first_zytd = view.findViewById(R.id.rl_first_zytd);
        rl_first_jx = view.findViewById(R.id.rl_first_jx);
        iv_first_ad = view.findViewById(R.id.iv_first_ad);

        ll_home_l1 = view.findViewById(R.id.ll_home_l1);
        ll_home_l2 = view.findViewById(R.id.ll_home_l2);
        ll_home_l3 = view.findViewById(R.id.ll_home_l3);
        ll_home_l4 = view.findViewById(R.id.ll_home_l4);
        ll_home_l5 = view.findViewById(R.id.ll_home_l5);
        ll_home_l6 = view.findViewById(R.id.ll_home_l6);
        ll_home_l7 = view.findViewById(R.id.ll_home_l7);
        ll_home_l8 = view.findViewById(R.id.ll_home_l8);
        ll_home_l9 = view.findViewById(R.id.ll_home_l9);
        ll_home_l10 = view.findViewById(R.id.ll_home_l10);
        mSendChartTv = view.findViewById(R.id.sendChart);

        tv_first_location = view.findViewById(R.id.tv_first_location);
        mSendChartTv.setOnClickListener(this);
        mImageViewList.clear();
        mTextViewList.clear();
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i1));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i2));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i3));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i4));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i5));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i6));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i7));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i8));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i9));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_home_i10));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t1));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t2));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t3));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t4));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t5));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t6));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t7));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t8));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t9));
        mTextViewList.add((TextView) view.findViewById(R.id.tv_home_t10));


        ll_home_l1.setOnClickListener(this);
        ll_home_l2.setOnClickListener(this);
        ll_home_l3.setOnClickListener(this);
        ll_home_l4.setOnClickListener(this);
        ll_home_l5.setOnClickListener(this);
        ll_home_l6.setOnClickListener(this);
        ll_home_l7.setOnClickListener(this);
        ll_home_l8.setOnClickListener(this);
        ll_home_l9.setOnClickListener(this);
        ll_home_l10.setOnClickListener(this);

        et_first_search.setOnClickListener(this);
        iv_first_message.setOnClickListener(this);
        ll_first_zixun.setOnClickListener(this);
        ll_first_course.setOnClickListener(this);
        iv_first_ad.setOnClickListener(this);
        tv_zytd_more.setOnClickListener(this);
        getquickConsultList();
        getuserinfo();
        getCategoryList();
        getmessageCount();
        getSelectList();
        getBannerList();
        EMClient.getInstance().chatManager().addMessageListener(messageListener = new EMMessageListener() {
            @RequiresApi(api = Build.VERSION_CODES.Q)
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                String className = getTopActivity(getContext());
                // messages arriving while a chat screen is on top are not counted
                if ((className == null || !className.contains("ChatActivity")) && messages != null) {
                    tv_message_count.setVisibility(View.VISIBLE);
                    setCount(messages.size());
                }

            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageRead(List<EMMessage> list) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty())
            return (runningTaskInfos.get(0).topActivity).toString();
        else
            return null;
    }

    public void getuserinfo() {
        UserInfoManager.getUserData(getContext(), getHuanXinId(), getHuanXinPwd(), new UserInfoManager.onSuccesslistener() {
            @Override
            public void getinfoSuccess(int code, UserInfoBean mbean) {
                bean = mbean;
                mHandler.sendEmptyMessage(code);
            }
        }, userInfoViewModel);
    }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setCount(msg.what);
        }
    };
    int allCount;

    public void setCount(int count) {
        Log.e("ss-------->", "" + count);
        int shownCount = Integer.parseInt(tv_message_count.getText().toString());
        Log.e("ss-------->", "" + shownCount);
        int total = shownCount + count;
        if (total > 0) {
            tv_message_count.setVisibility(View.VISIBLE);
            tv_message_count.setText("" + total);
        } else {
            tv_message_count.setVisibility(View.GONE);
            tv_message_count.setText("0");
        }

    }

    boolean issetcount = false;

    @SuppressLint("NewApi")
    public void onEventMainThread(String msg) {
        if (msg.equals("login_sucess")) {
            getuserinfo();
        } else if (msg.equals("setreadCount")) {
            issetcount = true;
            getmessageCount();
        } else if (msg.equals("goumaivipsuccess")) {
            mActivityList.clear();
            mQuestionList.clear();
            mCourseList.clear();
            getSelectList();
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastClick()) {
            return;
        }
        if (mCateList == null || mCateList.size() == 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_first_message:
                if (!isLogin()) {
                    return;
                }
                goActivity(MessageActivity.class);
                break;
            case R.id.tv_zytd_more:
                goActivity(PersonTeacherActivity.class);
                break;
            case R.id.sendChart:
                break;
            case R.id.ll_first_zixun:
                if (!ismenber()) {
                    UserInfoBean bean = new UserInfoBean();
                    bean.setNickname(getUserName());
                    bean.setHeadPic(getUserImg());
                    display.gotoVipIntroduceActivity(bean);
                    return;
                }
                if (QuickListBeanList == null || QuickListBeanList.size() == 0) {
                    AlertToast("暂无可咨询营养师");
                    return;
                }
                display.gotoChatActivity(getchatid());
                break;
            case R.id.ll_home_l1:
                display.gotoWeightDetailActivity("" + mCateList.get(0).getId(), getchatid());
                break;
            case R.id.ll_home_l2:
                display.gotoMotherAndBabyActivity("" + mCateList.get(1).getId(), mCateList.get(1).getCateName(), getchatid());
                break;
            case R.id.ll_home_l3:
                display.gotoMotherAndBabyActivity("" + mCateList.get(2).getId(), mCateList.get(2).getCateName(), getchatid());
                break;
            case R.id.ll_home_l4:
                display.gotoMotherAndBabyActivity("" + mCateList.get(3).getId(), mCateList.get(3).getCateName(), getchatid());
                break;
            case R.id.ll_home_l5:
                display.gotoMotherAndBabyActivity("" + mCateList.get(4).getId(), mCateList.get(4).getCateName(), getchatid());
                break;
            case R.id.ll_home_l6:
                display.gotoMotherAndBabyActivity("" + mCateList.get(5).getId(), mCateList.get(5).getCateName(), getchatid());
                break;
            case R.id.ll_home_l7:
                display.gotoMotherAndBabyActivity("" + mCateList.get(6).getId(), mCateList.get(6).getCateName(), getchatid());
                break;
            case R.id.ll_home_l8:
                display.gotoMotherAndBabyActivity("" + mCateList.get(7).getId(), mCateList.get(7).getCateName(), getchatid());
                break;
            case R.id.ll_home_l9:
                display.gotoMotherAndBabyActivity("" + mCateList.get(8).getId(), mCateList.get(8).getCateName(), getchatid());
                break;
            case R.id.ll_home_l10:
                CateListBean cateList = new CateListBean();
                cateList.setmCateList(mCateList);
                display.gotoCateAllActivity(cateList, getchatid(),true);
                break;
            case R.id.ll_first_course:
                goActivity(CourseListActivity.class);
                break;
            case R.id.et_first_search:
                display.gotoSearchActivity();
                break;

        }
    }

    /**
     * 获取分类
     */
    private void getCategoryList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("signature", "string");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mCategoryList, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        mCateList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<CateBean>>() {
                        }.getType());
                        if (mCateList == null) {
                            return;
                        }
                        if (mCateList.size() > 9) {
                            for (int i = 0; i < mCateList.size() && i < mImageViewList.size(); i++) {
                                Glide.with(mContext).load(mCateList.get(i).getImage()).into(mImageViewList.get(i));
                                mTextViewList.get(i).setText(mCateList.get(i).getCateName());
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getPrefessorList();
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception ex) {
                getPrefessorList();

            }
        });
    }

    /**
     * 获取专家列表
     */
    private void getPrefessorList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");

        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mPrefessorList, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        mPrefessorList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<PrefessorBean>>() {
                        }.getType());
                        if (mPrefessorList == null) {
                            return;
                        }
                        if (mPrefessorList.size() > 0) {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                                @Override
                                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
                                }
                            };
                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            rl_first_zytd.setLayoutManager(layoutManager);//创建布局管理
                            professorAdapter = new FirstRecycleTJAdapter(getActivity(), mPrefessorList, false, FirstFragment.this);
                            rl_first_zytd.setAdapter(professorAdapter);//设置Adapter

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
     * 获取精选内容
     */
    private void getSelectList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        TuchunHttpUtils.get(getActivity(), NetworkRequestsURL.mSelectURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        JSONObject resultObject = jsonObject.optJSONObject("result");
                        mActivityList = new Gson().fromJson(resultObject.optString("tcActivityVoList"), new TypeToken<List<FirstActivityBean>>() {
                        }.getType());
                        mCourseList = new Gson().fromJson(resultObject.optString("tcCourseSuitVoList"), new TypeToken<List<FristCourseBean>>() {
                        }.getType());
                        mQuestionList = new Gson().fromJson(resultObject.optString("tcQuestionsVoList"), new TypeToken<List<QuestionBean>>() {
                        }.getType());
                        List<mianListBean> datalist = new ArrayList<>();
                        if (mQuestionList != null && mQuestionList.size() > 0) {
                            mianListBean listBean = new mianListBean();
                            listBean.type = 0;
                            listBean.imgurl = mQuestionList.get(0).getImage();
                            listBean.title = mQuestionList.get(0).getTitle();
                            listBean.desc = mQuestionList.get(0).getDescribe();
                            listBean.readcount = mQuestionList.get(0).getVisitCnt();
                            listBean.msgcount = mQuestionList.get(0).getCommentCnt();
                            datalist.add(listBean);
                        }
                        if (mCourseList != null && mCourseList.size() > 0) {
                            mianListBean listBean = new mianListBean();
                            listBean.type = 1;
                            listBean.id = mCourseList.get(0).getId();
                            listBean.imgurl = mCourseList.get(0).getSuitCoverUrl();
                            listBean.title = mCourseList.get(0).getSuitTitle();
                            listBean.desc = mCourseList.get(0).getSuitContent();
                            datalist.add(listBean);
                        }
                        if (mActivityList != null && mActivityList.size() > 0) {
                            mianListBean listBean = new mianListBean();
                            listBean.type = 2;
                            listBean.id = mActivityList.get(0).getId();
                            listBean.imgurl = mActivityList.get(0).getThumbnail();
                            listBean.title = mActivityList.get(0).getName();
                            listBean.desc = mActivityList.get(0).getActivityDesc();
                            datalist.add(listBean);
                        }
                        rl_first_jx.setLayoutManager(new LinearLayoutManager(getActivity()));//创建布局管理
                        itemRecycleAdapter = new FirstItemRecycleAdapter(getActivity(), datalist, FirstFragment.this, ismenber());
                        rl_first_jx.setAdapter(itemRecycleAdapter);//设置Adapter
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception ex) {
                rl_first_jx.setLayoutManager(new LinearLayoutManager(getActivity()));//创建布局管理
                itemRecycleAdapter = new FirstItemRecycleAdapter(getActivity(), null, FirstFragment.this, false);
                rl_first_jx.setAdapter(itemRecycleAdapter);//设置Adapter
            }
        });
    }

    /**
     * banner
     */
    private void getBannerList() {

        Map<String, String> map = new HashMap<>();
        map.put("bannerType", "3");
        map.put("type", "1");
        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.mGetBannerURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        bannerBeanList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<BannerBean>>() {
                        }.getType());
                        if (bannerBeanList == null) {
                            return;
                        }
                        if (bannerBeanList.size() > 0) {
                            mTitlesList.clear();
                            mImagesList.clear();
                            for (int i = 0; i < bannerBeanList.size(); i++) {
                                mTitlesList.add(bannerBeanList.get(i).getName());
                                mImagesList.add(bannerBeanList.get(i).getImgUrl());
                            }
                            iv_first_ad.setImages(mImagesList)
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
            public void onFaile(Exception ex) {
                AlertToast("请求失败3");
            }
        });
    }


    /**
     * 获取消息总数
     */
    private void getmessageCount() {
        TuchunHttpUtils.get(getActivity(), NetworkRequestsURL.mMsgCount + getUserId(), new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        JSONObject data = jsonObject.optJSONObject("result");
                        if (issetcount) {
                            int count = Integer.parseInt(data.optString("count")) - allCount;
                            setCount(count);
                        } else {
                            setCount(Integer.parseInt(data.optString("count")));
                        }
                        allCount = Integer.parseInt(data.optString("count"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception ex) {
                Log.e("--------->", ex.toString());
            }
        });
    }

    /**
     * 在线营养师列表
     */
    private void getquickConsultList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "1");
        map.put("pageSize", "100");

        TuchunHttpUtils.postEntity(getActivity(), NetworkRequestsURL.getquickConsult, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        QuickListBeanList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<QuickListBean>>() {
                        }.getType());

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
        UserInfoBean bean = new UserInfoBean();
        bean.setNickname(getUserName());
        bean.setHeadPic(getUserImg());
        display.gotoVipIntroduceActivity(bean);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    EMMessageListener messageListener;

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }

    @Override
    public void onCourseClick(mianListBean listBean) {
        display.gotoCourseActivity("" + listBean.id, listBean.title);
    }

    @Override
    public void onQuestionClick(mianListBean listBean, int index) {
        display.gotoQueAnsDetailActivity(mQuestionList.get(0));
        if (itemRecycleAdapter != null) itemRecycleAdapter.refreshread(index);
    }

    @Override
    public void onActivityClick(mianListBean listBean) {
        if (!isLogin()) {
            return;
        }
        display.gotoActivityDetailsActivity(listBean.title, "" + listBean.id, "1", gettoken());

    }


    public String getchatid() {
        if (QuickListBeanList == null || QuickListBeanList.size() == 0) {
            return null;
        }
        int count = QuickListBeanList.size();
        Random rand = new Random();
        int i = rand.nextInt(count);
        UserCacheManager.save(QuickListBeanList.get(i).getHxAccount(),
                QuickListBeanList.get(i).getNickName(),
                QuickListBeanList.get(i).getHeadPic());
        return QuickListBeanList.get(i).getHxAccount();
    }

    @Override
    public void onZhuanjiaClick(PrefessorBean prefessorBean) {
        display.gotoPersonDetailActivity("" + prefessorBean.getUserId(), "" + prefessorBean.getId());

    }
}
