/*
 * Loads one course by the "id" extra and shows its cover, title, lesson count and learner count
 * above two tabs: an introduction and a lesson list. init sets the two fixed tab titles and calls
 * getCourse. On success, getCourse builds both fragments from the CourseDetailBean and binds pager
 * and tabs. On failure it still builds the same two fragments with empty arguments, so the tabs
 * appear either way. The "ismine" extra, read in init, is passed on to the lesson-list fragment.
 */
package com.tu.tuchun.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hyphenate.easeui.widget.EaseImageView;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.CourseDetailBean;
import com.tu.tuchun.fragment.CourseInstroceFragment;
import com.tu.tuchun.fragment.CourseListFragment;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.widget.banner.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivity extends BaseActivity implements OnBannerListener {
    private TabLayout tab_course_cate;
    private ViewPager vp_course_content;
    private TextView tv_course_title;
    private TextView tv_course_desc;
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private CourseDetailBean mBean;
    private OnBannerListener mListener = this;
    EaseImageView mCourseIv;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_course);
    }

    @Override
    public void init() {
        mCourseIv = (EaseImageView) findViewById(R.id.iv_fxkc_img);
        tab_course_cate = (TabLayout) findViewById(R.id.tab_course_cate);
        vp_course_content = (ViewPager) findViewById(R.id.vp_course_content);
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        tv_course_desc = (TextView) findViewById(R.id.tv_course_desc);


        ismine=getIntent().getBooleanExtra("ismine",false);

        // Clearing first keeps the tab titles at exactly two even if init runs again on the same
        // instance.
        if (mTitles.size() > 0){
            mTitles.clear();
        }
        mTitles.add("课程介绍");
        mTitles.add("课程目录");
        getCourse(getIntent().getStringExtra("id"));
    }


    /**
     * Field initializers run at construction, before init, so the value init read from the intent
     * is not overwritten here.
     */
    boolean ismine=false;
    private void getCourse(String id) {
        Log.e("------->", id+"");
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        // Sends a GET request with the course id. Only a response whose appCode equals KEY_SUCCESS
        // updates the views.
        TuchunHttpUtils.get(mContext, NetworkRequestsURL.mCourseDetailURL, map, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String success = object.optString("appCode");

                    if (success.equals(CommonParameter.KEY_SUCCESS)) {
                        mBean = new Gson().fromJson(object.optString("result"), CourseDetailBean.class);
                        setTitle(mBean.getTcCourseSuitsVo().getSuitTitle());
                        // The title view renders the suit title as HTML, while setTitle receives
                        // the raw string.
                        tv_course_title.setText(Html.fromHtml(mBean.getTcCourseSuitsVo().getSuitTitle()));
                        // For example, 12 periods and 30 visits show "总课时12节     参加学习30人".
                        tv_course_desc.setText("总课时"+ mBean.getCoursePeriods() + "节     参加学习" +
                                mBean.getVisitCnt() + "人");

                        // Clearing prevents a second response from adding a third and fourth
                        // fragment.
                        if (mFragments.size() > 0) {
                            mFragments.clear();
                        }
                        mFragments.add(CourseInstroceFragment.instanceFragment(mBean.getTcCourseSuitsVo().getSuitContent()));
                        // The periods list is serialized back to a JSON string so it can be handed
                        // to the fragment as a plain argument, together with the course id and
                        // ismine.
                        mFragments.add(CourseListFragment.instanceFragment(mBean.getCourseTitle(),id, new Gson().toJson(mBean.getPeriodsList()),ismine));
                        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(),mContext,mFragments,mTitles);
                        vp_course_content.setAdapter(myViewPagerAdapter);
                        tab_course_cate.setupWithViewPager(vp_course_content);
                       // The teacher icon is shown as a placeholder until the cover image loads.
                       Glide.with(mContext).load(mBean.getTcCourseSuitsVo().getSuitCoverUrl()).apply(RequestOptions.placeholderOf(R.mipmap.icon_person_teacher_top)).into(mCourseIv);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(Exception ex) {
                // The fallback uses empty strings and false, so both tabs exist with no course
                // data.
                if (mFragments.size() > 0)
                    mFragments.clear();
                mFragments.add(CourseInstroceFragment.instanceFragment(""));
                mFragments.add(CourseListFragment.instanceFragment("","","",false));
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(),mContext,mFragments,mTitles);
                vp_course_content.setAdapter(myViewPagerAdapter);
                tab_course_cate.setupWithViewPager(vp_course_content);
            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        AlertToast("click me!");
    }
    @Override
    public void onEventMainThread(String tag) {


    }

    @Override
    public void setListenerForWidget() {

    }


}
