/*
 * Shows a category detail page: a single-image banner, a description, a tab pager of sub-category
 * pages, a question list and a course list, all filled from one category-detail request keyed by
 * the id argument. The factory stores id, chatid and from in the arguments. init reads them back,
 * and when from is true it hides the banner, description, divider, tabs, pager and both action
 * buttons. It then starts the request and wires the two buttons. The response callback rebuilds
 * the banner, tabs and list adapters. Clicking a question opens its detail screen and has the
 * adapter refresh that row.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.adapter.WeiFxkcAdapter;
import com.tu.tuchun.adapter.WeiJxwdAdapter;
import com.tu.tuchun.base.BaseFragment;
import com.tu.tuchun.bean.CategoryTabBean;
import com.tu.tuchun.bean.FristCourseBean;
import com.tu.tuchun.bean.QuestionBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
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

public class MotherAndBabyFragmnet extends BaseFragment implements OnBannerListener, WeiJxwdAdapter.ItemClickListener {
    private List<CategoryTabBean> mTabList = new ArrayList<>();
    private List<FristCourseBean> mCourseList = new ArrayList<>();
    private List<QuestionBean> mQuestionList = new ArrayList<>();
    /**
     * Tab labels and tab fragments are kept index-aligned: entry i of each comes from entry i of
     * mTabList.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private LinearLayout free_to_ask,free_to_vip;
    private TabLayout tabPartyCate;
    private ViewPager vpPartyContent;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Held as a field so the anonymous response callback can pass this fragment as the banner
     * click listener.
     */
    private OnBannerListener mListener = this;
    // 轮播文字
    private List<String> mTitlesList = new ArrayList<>();
    // 轮播图片
    private List<String> mImagesList = new ArrayList<>();
    private BannerFirst banner_mo_bb;
    private RecyclerView rcv_weight_jxwd, rcv_weight_fxkc;
    private WeiJxwdAdapter weiJxwdAdapter;
    private WeiFxkcAdapter courseAdapter;
    private TextView tv_weight_detail_desc;
    /**
     * Filled from the arguments in init; id defaults to empty and chatid to null, which the VIP
     * click handles with a toast instead of opening a chat.
     */
    String id, chatid;
    boolean from;
    View lines;

    /**
     * The values go into the arguments Bundle, which survives fragment re-creation, and init reads
     * them back from there.
     */
    public static MotherAndBabyFragmnet instanceFragment(String id, String chatid, boolean from) {
        MotherAndBabyFragmnet fragment = new MotherAndBabyFragmnet();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("chatid", chatid);
        bundle.putBoolean("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same guard as a plain register call would need: registering an already registered
        // subscriber makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mother_baby, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        free_to_ask = view.findViewById(R.id.free_to_ask);
        free_to_vip = view.findViewById(R.id.free_to_vip);
        lines=view.findViewById(R.id.lines);
        banner_mo_bb = view.findViewById(R.id.banner_mo_bb);//轮播图控件
        rcv_weight_jxwd = view.findViewById(R.id.rcv_weight_jxwd);
        rcv_weight_fxkc = view.findViewById(R.id.rcv_weight_fxkc);
        tv_weight_detail_desc = (TextView) view.findViewById(R.id.tv_weight_detail_desc);
        tabPartyCate = (TabLayout) view.findViewById(R.id.tab_party_cate);
        vpPartyContent = (ViewPager) view.findViewById(R.id.vp_party_content);
        // from is applied before the request starts, so the hidden views are already gone when the
        // callback fills their content.
        if (getArguments() != null) {
            chatid = getArguments().getString("chatid", null);
            id = getArguments().getString("id", "");
            from = getArguments().getBoolean("from", false);
            if (from) {
                banner_mo_bb.setVisibility(View.GONE);
                tv_weight_detail_desc.setVisibility(View.GONE);
                lines.setVisibility(View.GONE);
                tabPartyCate.setVisibility(View.GONE);
                vpPartyContent.setVisibility(View.GONE);
                free_to_vip.setVisibility(View.GONE);
                free_to_ask.setVisibility(View.GONE);
            }
        }
        // The request is asynchronous, so the click listeners below are attached before any result
        // arrives.
        getCategoryDetail();
        free_to_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                display.gotoFreeConsultActivity();
            }
        });
        free_to_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-members are sent to the VIP introduction with a bean carrying only their
                // name and avatar; members go to the chat for chatid, or get a toast when none was
                // passed.
                if (!ismenber()) {
                    UserInfoBean bean = new UserInfoBean();
                    bean.setNickname(getUserName());
                    bean.setHeadPic(getUserImg());
                    display.gotoVipIntroduceActivity(bean);
                } else {
                    if (chatid == null) {
                        Toast.makeText(getActivity(), "暂无营养师", Toast.LENGTH_SHORT).show();
                    } else {
                        display.gotoChatActivity(chatid);
                    }
                }
            }
        });
    }

    /*求层次详情 获取分类详情下的 TC分类标签 TC课程适合 TC问题问答  Banner 图片*/
    private void getCategoryDetail() {
        // The single id parameter selects the category whose detail fills every section of the
        // page.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        TuchunHttpUtils.get(getContext(), NetworkRequestsURL.mCategoryDetailURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String results) {
                try {
                    JSONObject json = new JSONObject(results);
                    // On any other appCode nothing on the page changes, and the dialog is still
                    // hidden after the catch.
                    if (json.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                        JSONObject resultsLog = json.optJSONObject("result");
                        tv_weight_detail_desc.setText(resultsLog.optString("describe"));
                        //解析处理 轮播图图片 的数据
                        mTitlesList.clear();
                        // Both lists are cleared before adding, so a repeated response shows one
                        // banner item, not an accumulated set: exactly one fixed title and one
                        // image, the result's banner URL.
                        mImagesList.clear();
                        mTitlesList.add("tizhong");
                        mImagesList.add(resultsLog.optString("banner"));
                        //初始化 轮播图控件 并且定义其样式
                        banner_mo_bb
                                .setImages(mImagesList) //添加图片方法
                                .setImageLoader(new GlideImageLoader())
                                .setBannerTitles(mTitlesList)//设置标题
                                .setBannerStyle(1) //设置轮播样式
                                .setOnBannerListener(mListener)
                                .start();  //开始轮播
                        // Each list is parsed from the JSON text that optString returns; for a
                        // missing key that text is empty and Gson yields null, which the null
                        // checks below guard against.
                        mTabList = new Gson().fromJson(resultsLog.optString("categoryTabVoList"), new TypeToken<List<CategoryTabBean>>() {
                        }.getType());
                        mCourseList = new Gson().fromJson(resultsLog.optString("tcCourseSuitVoList"), new TypeToken<List<FristCourseBean>>() {
                        }.getType());
                        mQuestionList = new Gson().fromJson(resultsLog.optString("tcQuestionsVoList"), new TypeToken<List<QuestionBean>>() {
                        }.getType());

                        // Tabs are rebuilt only when at least one exists, and each becomes a
                        // CategoryTabFragment built from that tab's describe text. With three
                        // tabs, for example, the pager gets three pages, and setupWithViewPager
                        // creates three matching labels from mTitles.
                        if (mTabList != null && mTabList.size() > 0) {
                            mTitles.clear();
                            mFragments.clear();
                            for (int i = 0; i < mTabList.size(); i++) {
                                mTitles.add(mTabList.get(i).getTabName());
                                mFragments.add(CategoryTabFragment.instanceFragment(mTabList.get(i).getDescribe()));
                            }
                            // The child fragment manager is used because the tab pages are hosted
                            // inside this fragment.
                            myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), mContext, mFragments, mTitles);
                            vpPartyContent.setAdapter(myViewPagerAdapter);
                            tabPartyCate.setupWithViewPager(vpPartyContent);
                        }


                        if (mQuestionList != null && mQuestionList.size() > 0) {
                            weiJxwdAdapter = new WeiJxwdAdapter(mContext, mQuestionList,MotherAndBabyFragmnet.this);
                            rcv_weight_jxwd.setLayoutManager(new LinearLayoutManager(mContext));
                            rcv_weight_jxwd.setAdapter(weiJxwdAdapter);
                        }
                        if (mCourseList != null && mCourseList.size() > 0) {
                         // The course adapter gets the membership state as a value read once, when
                         // this response arrives.
                         courseAdapter = new WeiFxkcAdapter(mContext, mCourseList,ismenber());
                            rcv_weight_fxkc.setLayoutManager(new LinearLayoutManager(mContext));
                            rcv_weight_fxkc.setAdapter(courseAdapter);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both a handled response and a parse failure.
                hideProgressDialog();
            }

            @Override
            public void onFaile(Exception e) {

            }
        });
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onItemClick(QuestionBean bean, int position) {

        // Opens the question detail first, then tells the adapter to refresh the row at position.
        display.gotoQueAnsDetailActivity(bean);
        if (weiJxwdAdapter != null) {
            weiJxwdAdapter.refreshread(position);
        }
    }

    /**
     * Receives String events on the main thread through EventBus, including the login event, and
     * ignores them.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String message) {
    }
}
