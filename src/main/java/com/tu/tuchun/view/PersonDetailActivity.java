/*
 * Shows the detail page for one profile whose "id" and "dietitianId" arrive as intent extras. init
 * binds the views and builds three tabs in a ViewPager tied to the TabLayout: the intro and essay
 * fragments get id, and the course fragment gets dietitianId. It then starts getPrefessorDetail,
 * which fills mBean and the header. The follow, consult and head-image click handlers all read
 * mBean, so until a load succeeds the follow and head-image taps do nothing and the consult tap
 * stops after its membership check. The event-bus messages "goumaivipsuccess" and
 * "duihuan_success" re-run the same request, and attentionOthers flips the follow button text
 * after the server accepts a toggle.
 */
package com.tu.tuchun.view;

import android.arch.lifecycle.ViewModelProviders;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tu.tuchun.R;
import com.tu.tuchun.ViewModel.DietitianViewModel;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.PrefessorDetailBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.cache.UserCacheManager;
import com.tu.tuchun.fragment.PersonCourseFragment;
import com.tu.tuchun.fragment.PersonEssayFragment;
import com.tu.tuchun.fragment.PersonIntroduceFragment;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：个人信息详情页面
 */

public class PersonDetailActivity extends BaseActivity {

    private TabLayout tab_person_cate;
    private ViewPager vp_person_contant;
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView tv_person_name;
    private TextView tv_person_name_str;
    private TextView tv_my_gz;
    private TextView tv_my_fs;
    private TextView tv_my_dt;
    private ImageView iv_person_head;
    private TextView tv_person_zixun;
    private TextView tv_person_guanzhu;
    /**
     * Sent as the "id" query of the detail request and passed to the intro and essay tabs;
     * dietitianId below goes only to the course tab.
     */
    String id;
    String dietitianId;
    /**
     * Null until a detail load succeeds, replaced on every reload, and set back to null if a
     * successful response has an empty "result"; each click handler checks it before use.
     */
    private PrefessorDetailBean mBean;
    ImageView qianyueicon;
    /**
     * Scoped to this activity through ViewModelProviders.of(this); every parsed detail bean is
     * posted to its LiveData.
     */
    DietitianViewModel myViewModel;
    @Override
    public void setContentView() {
        setTitle("专家介绍");//设置通用的TitleBar
        setContentView(R.layout.activity_teacher_detail);//主体要显示内部布局
    }

    @Override
    public void init() {
        tab_person_cate = findViewById(R.id.tab_person_cate);
        vp_person_contant = findViewById(R.id.vp_person_contant);
        tv_person_name = findViewById(R.id.tv_person_name);
        tv_person_name_str = findViewById(R.id.tv_person_name_str);
        tv_my_gz = findViewById(R.id.tv_my_gz);
        tv_my_fs = findViewById(R.id.tv_my_fs);
        tv_my_dt = findViewById(R.id.tv_my_dt);
        qianyueicon = findViewById(R.id.qianyueicon);
        iv_person_head = findViewById(R.id.iv_person_head);
        tv_person_zixun = findViewById(R.id.tv_person_zixun);
        tv_person_guanzhu = findViewById(R.id.tv_person_guanzhu);
        myViewModel = ViewModelProviders.of(this).get(DietitianViewModel.class);
        id = getIntent().getStringExtra("id");
        dietitianId = getIntent().getStringExtra("dietitianId");
        // Both lists are cleared before refilling, so a repeated init still leaves exactly three
        // titles and three fragments, added in the same order.
        if (mTitles.size() > 0){
            mTitles.clear();
        }
        mTitles.add("介绍");
        mTitles.add("文章");
        mTitles.add("课程");

        if (mFragments.size() > 0){
            mFragments.clear();
        }
        mFragments.add(PersonIntroduceFragment.instanceFragment(id));
        mFragments.add(PersonEssayFragment.instanceFragment(id));
        mFragments.add(PersonCourseFragment.instanceFragment(dietitianId));
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(),mContext,mFragments,mTitles);
        vp_person_contant.setAdapter(adapter);
        // The tabs are built from the adapter's pages, and selecting a tab or swiping a page keeps
        // the other in step.
        tab_person_cate.setupWithViewPager(vp_person_contant);

        // The fragments already hold their ids, so they do not wait for this request; only the
        // header views and mBean depend on it.
        getPrefessorDetail();
        tv_person_guanzhu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check matters because attentionOthers reads mBean.getUserId() for both
                // the URL and the body.
                if (!isLogin()) return;
                if (mBean != null){
                    attentionOthers();   //关注或取消关注
                }
            }
        });
        tv_person_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-members are sent to the VIP page with their own avatar and nickname whether
                // or not the detail has loaded; members still need mBean for the chat account.
                if (!ismenber()) {
                    UserInfoBean userInfo = new UserInfoBean();
                    userInfo.setHeadPic(getUserImg());
                    userInfo.setNickname(getUserName());
                    display.gotoVipIntroduceActivity(userInfo);
                    return;
                }
                if (mBean == null) return;
                display.gotoChatActivity(mBean.getHxAccount());
            }
        });
        iv_person_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image pager with a one-item list, the profile's head picture, at index
                // 0.
                if (mBean != null){
                    ArrayList<String> picUrls = new ArrayList<>();
                    picUrls.add(mBean.getHeadPic());
                    display.gotoImageViewPagerActivity(picUrls,0);
                }
            }
        });
    }

    @Override
    public void setListenerForWidget() {
    }

    @Override
    public void onEventMainThread(String message) {
        // Either message re-runs the detail request, so the header and the follow button are
        // redrawn from fresh data; any other message is ignored.
        if (message.equals("goumaivipsuccess")){
            getPrefessorDetail();
        }else  if (message.equals("duihuan_success")){
            getPrefessorDetail();
        }
    }

    /**
     * Sends a GET to mPrefessorDetailURL with the single parameter "id". Views change only when
     * appCode equals KEY_SUCCESS; a different code, a JSONException or a network failure leaves
     * the page as it was.
     */
    private void getPrefessorDetail(){
        Map<String,String> mPar = new HashMap<>();
        mPar.put("id",id);
        TuchunHttpUtils.get(mContext, NetworkRequestsURL.mPrefessorDetailURL, mPar, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){

                        // Gson returns null for an empty string, which optString gives when
                        // "result" is missing; mBean is then null and the method stops before
                        // touching any view.
                        mBean = new Gson().fromJson(jsonObject.optString("result"),PrefessorDetailBean.class);
                        if (mBean ==null)
                            return;
                        // postValue is used because it is accepted from any thread; observers
                        // receive the bean on the main thread.
                        myViewModel.getDietitanLiveData().postValue(mBean);

                        if (!mBean.isContracted()){
                            qianyueicon.setVisibility(View.GONE);
                        }else{
                            qianyueicon.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(mBean.getNickName())) {
                            tv_person_name.setText("未知用户");
                        }else{
                            tv_person_name.setText(mBean.getNickName());
                        }

                        // Prefixing "" builds a String, so the count is shown as text; with an int
                        // argument, setText would look up a string resource id instead.
                        tv_my_gz.setText("" + mBean.getAttentionCount());
                        tv_my_fs.setText("" + mBean.getFansCount());
                        tv_my_dt.setText("" + mBean.getArticleCount());

                        // Runs on every successful load and stores the nickname and head picture
                        // under the same hx account that the consult button opens a chat with.
                        UserCacheManager.save(mBean.getHxAccount(), mBean.getNickName(), mBean.getHeadPic());

                        // A mutual value of 0 makes the button offer "关注"; any other value offers
                        // "取消关注". attentionOthers later reads this text to decide which toast to
                        // show.
                        if (mBean.getMutual() == 0){
                            tv_person_guanzhu.setText("关注");
                        }else{
                            tv_person_guanzhu.setText("取消关注");
                        }
                        Glide.with(mContext)
                                .load(mBean.getHeadPic())
                                .placeholder(R.mipmap.icon_tuchun_default)
                                .into(iv_person_head);
                        // Up to four certificate names are shown. With 0 the text is "暂无认证"; with
                        // 1 it is "A"; with 2 it is "A/B"; with 3 it is "A/B", a line break, then
                        // "C". With 4 or more it is "A/B", a line break, then "C/D", so with 6
                        // certificates the last two are not shown.
                        List<PrefessorDetailBean.tcDietitianCertificateVosBean> tcDietitianCertificateVos = mBean.getTcDietitianCertificateVos();
                        if (tcDietitianCertificateVos.size() == 0){
                            tv_person_name_str.setText("暂无认证");
                            return;
                        }
                        switch (tcDietitianCertificateVos.size()){
                            case 1:
                                tv_person_name_str.setText(tcDietitianCertificateVos.get(0).getName());
                                break;
                            case 2:
                                tv_person_name_str.setText(tcDietitianCertificateVos.get(0).getName() + "/"+ tcDietitianCertificateVos.get(1).getName());
                                break;
                            case 3:
                                tv_person_name_str.setText(tcDietitianCertificateVos.get(0).getName() + "/"+ tcDietitianCertificateVos.get(1).getName() + "\n"+ tcDietitianCertificateVos.get(2).getName() );
                                break;
                            default:
                                tv_person_name_str.setText(tcDietitianCertificateVos.get(0).getName() + "/"+ tcDietitianCertificateVos.get(1).getName() + "\n"
                                        + tcDietitianCertificateVos.get(2).getName() + "/"+ tcDietitianCertificateVos.get(3).getName());
                                break;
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
     * Sends the profile's userId both formatted into mAttentionURL and in the body, with "type"
     * always "1". Follow and unfollow are the same request; only the current button text, read
     * after success, decides which toast appears and what the text becomes.
     */
    private void attentionOthers(){
        Map<String,String> mPar = new HashMap<>();
        mPar.put("attentionId ",""+mBean.getUserId());
        mPar.put("type ","1");
        TuchunHttpUtils.postEntity(mContext, String.format(NetworkRequestsURL.mAttentionURL,""+mBean.getUserId()), mPar, new ConnectCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("appCode").equals(CommonParameter.KEY_SUCCESS)){
                        // Before the button changes, the cached user info is refreshed and
                        // "refresh_mian_attion" is posted so other EventBus subscribers can update
                        // their follow data.
                        CommonUtil.updataUserinfo();
                        EventBus.getDefault().post("refresh_mian_attion");
                        // The button shows "关注" → toast "关注成功" and the text becomes "取消关注"; any
                        // other text → toast "取消关注成功" and the text returns to "关注".
                        if ( tv_person_guanzhu.getText().equals("关注")){
                            AlertToast("关注成功");
                            tv_person_guanzhu.setText("取消关注");
                        }else {
                            AlertToast("取消关注成功");
                            tv_person_guanzhu.setText("关注");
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
