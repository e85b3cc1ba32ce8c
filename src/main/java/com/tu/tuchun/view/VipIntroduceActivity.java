/*
 * Builds the membership introduction screen: the user's name and avatar, a grid of nine benefit
 * tiles, and a list of membership plans fetched from the server. Choosing a plan opens payment
 * confirmation. EventBus strings for a purchase or a login re-fetch the user info, which updates
 * the stored membership flag, the expiry label and the plan adapter. A list of quick-consult
 * contacts is also fetched in the background. Tile 0 uses that list to open a chat with a randomly
 * picked contact.
 */
package com.tu.tuchun.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.VipGvAdapter;
import com.tu.tuchun.adapter.VipRecycleAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.bean.QuickListBean;
import com.tu.tuchun.bean.UserInfoBean;
import com.tu.tuchun.bean.VipListBean;
import com.tu.tuchun.cache.UserCacheManager;
import com.tu.tuchun.http.ConnectCallBack;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.http.TuchunHttpUtils;
import com.tu.tuchun.requestbean.payOrderRequest;
import com.tu.tuchun.utils.CommonParameter;
import com.tu.tuchun.utils.SharePreferencesUtils;
import com.tu.tuchun.widget.CircleImageView;
import com.tu.tuchun.widget.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VipIntroduceActivity extends BaseActivity
    implements View.OnClickListener, VipRecycleAdapter.MyOnItemClickListerer,
    AdapterView.OnItemClickListener {

  private CircleImageView iv_vip_head;
  private TextView tv_vip_name;
  RecyclerView mRecycleview;
  ImageView mbackIv;
  TextView vipdate;
  TextView startvip;
  LinearLayout destlly;
  LinearLayout lly;
  private MyGridView gv_vip_tab;
  /**
   * Names, descriptions and images are parallel lists, so index i of each describes grid tile i.
   * Their order must match the case numbers in onItemClick.
   */
  private List<String> mList = new ArrayList<>();
  private List<String> mDescList = new ArrayList<>();
  private List<Integer> mImageList = new ArrayList<>();
  VipRecycleAdapter adapter;
  /**
   * Replaced wholesale by each successful plan fetch.
   */
  private List<VipListBean> mVipList = new ArrayList<VipListBean>();
  UserInfoBean userInfoBean;
  ScrollView viplly;
  /**
   * True when the intent asks to open straight onto the plan list rather than the intro panel.
   */
  boolean from = false;
/**
 * Passed to the plan adapter when it is created, so it must be set before the plan request
 * completes.
 */
boolean isxufei=false;
  /**
   * Stays empty until getquickConsultList succeeds; tile 0 refuses to open a chat while it is
   * empty.
   */
  List<QuickListBean> QuickListBeanList = new ArrayList<>();

  @Override public void setContentView() {
    setContentView(R.layout.activity_vip_introduce);
    initDiving();
  }

  @Override public void init() {
    mbackIv = findViewById(R.id.iv_actionbar_back);
    iv_vip_head = findViewById(R.id.iv_vip_head);
    tv_vip_name = findViewById(R.id.tv_vip_name);
    mRecycleview = findViewById(R.id.recycleview);
    lly = findViewById(R.id.lly);
    viplly = findViewById(R.id.viplly);
    destlly = findViewById(R.id.destlly);
    mRecycleview.setLayoutManager(new LinearLayoutManager(this));
    gv_vip_tab = (MyGridView) findViewById(R.id.gv_vip_tab);
    vipdate = (TextView) findViewById(R.id.vipdate);
    startvip = (TextView) findViewById(R.id.startvip);
    startvip.setOnClickListener(this);
    String expireTime = SharePreferencesUtils.readStrConfig("expireTime",mContext,null);
    // The stored expiry is shown only when it is non-empty and the base class also reports the
    // user as a member.
    if(expireTime != null && !TextUtils.isEmpty(expireTime)&&ismenber()){
      vipdate.setVisibility(View.VISIBLE);
      vipdate.setText("VIP会员 "+expireTime+"到期");
    } else {
      vipdate.setVisibility(View.GONE);
    }
    mbackIv.setOnClickListener(this);
    // initData runs first, so isxufei is already set from the intent by the time the asynchronous
    // plan callback builds its adapter.
    initData();
    getVipList();
    getquickConsultList();
  }

  private void initData() {
    mList.add("快速咨询通道");
    mList.add("免费线上学习");
    mList.add("健康报告解读");
    mList.add("开启记录功能");
    mList.add("免费观看直播");
    mList.add("会员健康档案");
    mList.add("线下会员活动");
    mList.add("会员多重积分");
    mList.add("签约私人营养师");

    mDescList.add("营养问题 快速答疑");
    mDescList.add("专业营养原创课程");
    mDescList.add("敬请期待");
    mDescList.add("记录数据了解趋势");
    mDescList.add("敬请期待");
    mDescList.add("动态更新健康档案");
    mDescList.add("敬请期待");
    mDescList.add("敬请期待");
    mDescList.add("会员独享签约机会");

    mImageList.add(R.mipmap.icon_vip_img0);
    mImageList.add(R.mipmap.icon_vip_img1);
    mImageList.add(R.mipmap.icon_vip_img2);
    mImageList.add(R.mipmap.icon_vip_img3);
    mImageList.add(R.mipmap.icon_vip_img4);
    mImageList.add(R.mipmap.icon_vip_img5);
    mImageList.add(R.mipmap.icon_vip_img6);
    mImageList.add(R.mipmap.icon_vip_img7);
    mImageList.add(R.mipmap.icon_vip_img8);
    // This local grid adapter shadows the field adapter, which always refers to the plan list's
    // adapter.
    VipGvAdapter adapter = new VipGvAdapter(mContext, mList, mDescList, mImageList);
    gv_vip_tab.setAdapter(adapter);
    gv_vip_tab.setOnItemClickListener(this);

    userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("data");
    from = getIntent().getBooleanExtra("from", false);
    // Opening with from set gives the same state that tapping startvip produces later: no action
    // bar, plan list visible, intro panel gone.
    if (from) {
      mActionBar.hide();
      viplly.setVisibility(View.VISIBLE);
      destlly.setVisibility(View.GONE);
    } else {
      setTitle("提示");
      // INVISIBLE keeps the plan view's space in the layout while the intro panel is shown.
      viplly.setVisibility(View.INVISIBLE);
      destlly.setVisibility(View.VISIBLE);
    }
    if (userInfoBean != null) {
      tv_vip_name.setText(userInfoBean.getNickname());
      Glide.with(this).load(userInfoBean.getHeadPic()).into(iv_vip_head);
      if(userInfoBean.isMember()){
        isxufei=true;
      }
    }else {
      tv_vip_name.setText("未知用户");
      Glide.with(this).load("http://static.example/headpic/default_avatar.png").into(iv_vip_head);

    }
  }

  public void getVipList() {
    TuchunHttpUtils.get(VipIntroduceActivity.this, NetworkRequestsURL.getVipList,
        new ConnectCallBack() {

          @Override public void onStart() {
          }

          @Override public void onSuccess(String string) {
            try {
              JSONObject object = new JSONObject(string);
              if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                // Any parse failure is caught below and printed, and the recycler keeps whatever
                // adapter it had before.
                mVipList = new Gson().fromJson(object.optString("result"),
                    new TypeToken<List<VipListBean>>() {
                    }.getType());
                  // An empty plan list leaves the recycler without an adapter.
                  if (mVipList.size() > 0) {
                    mRecycleview.setAdapter(
                        adapter = new VipRecycleAdapter(VipIntroduceActivity.this, mVipList,
                            VipIntroduceActivity.this,isxufei));
                  }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override public void onFaile(Exception exception) {

          }
        });
  }

  @Override public void onEventMainThread(String msg) {
    // After a purchase, user info is re-fetched so that the membership flag and expiry get written
    // to preferences.
    if (msg.equals("goumaivipsuccess")) {
      getuserinfo(false);
    }

    // After a login, only the name and avatar are refreshed. The stored membership values are left
    // untouched.
    if(msg.equals("login_sucess")){
      getuserinfo(true);
    }
  }

  @Override public void setListenerForWidget() {

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_actionbar_back:
        finish();
        break;
      // Switches from the intro panel to the plan list without leaving the activity.
      case R.id.startvip:
        mActionBar.hide();
        viplly.setVisibility(View.VISIBLE);
        destlly.setVisibility(View.GONE);
        break;
    }
  }

  @Override public void OnitemClick(VipListBean vipListBean, int position) {
    // Returns early when the base class reports no login, so no order is built.
    if (!isLogin()) {
      return;
    }
    // The order carries the chosen plan's name, amount and id, plus the fixed type value 3.
    display.gotoPayConfirmActivity(
        new payOrderRequest(vipListBean.getName(), vipListBean.getAmount(), vipListBean.getId(),
            3));
  }

  //查询用户基本
  public void getuserinfo(boolean islogin) {
    TuchunHttpUtils.get(VipIntroduceActivity.this, NetworkRequestsURL.mGetUserInfoURL,
        new ConnectCallBack() {

          @Override public void onStart() {
          }

          @Override public void onSuccess(String string) {
            try {
              JSONObject object = new JSONObject(string);
              if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                UserInfoBean userInfoBean1 =
                    new Gson().fromJson(object.optString("result"), UserInfoBean.class);
                if (userInfoBean1 != null) {
                  if (islogin) {
                    tv_vip_name.setText(userInfoBean1.getNickname());
                    Glide.with(VipIntroduceActivity.this).load(userInfoBean1.getHeadPic())
                        .into(iv_vip_head);
                  } else {
                    // Only the purchase path (islogin false) persists the membership flag and
                    // expiry, which the next init reads back.
                    SharePreferencesUtils.writeBooleanConfig("user_menber", userInfoBean1.isMember(),
                        VipIntroduceActivity.this);
                    SharePreferencesUtils.writeStrConfig("expireTime", userInfoBean1.getExpireTime(),VipIntroduceActivity.this);
                  }

                  // For a member, the plan adapter is refreshed if it exists, and the expiry label
                  // is shown unless the value is empty or the literal text "null". For a
                  // non-member, lly is made visible instead.
                  if (userInfoBean1.isMember()) {
                    if(adapter!=null){
                      adapter.refreshXufei();

                    }
                  
                    if(!TextUtils.isEmpty(userInfoBean1.getExpireTime())&&!userInfoBean1.getExpireTime().equals("null")){
                      vipdate.setVisibility(View.VISIBLE);
                      vipdate.setText("VIP会员 "+userInfoBean1.getExpireTime()+"到期");
                    }
                  }else {
                    lly.setVisibility(View.VISIBLE);
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override public void onFaile(Exception exception) {
            Log.e("------->", "失败");
          }
        });
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // Case numbers are grid indexes that follow the tile order in initData. Indexes 2, 4, 6 and 7
    // do nothing.
    switch (i) {
      case 0:
        if(ismenber()){
          // This check means getchatid never returns null on this path.
          if(QuickListBeanList==null||QuickListBeanList.size()==0){
            AlertToast("暂无可咨询营养师");
            return;
          }
          display.gotoChatActivity(getchatid());
        }else {
          AlertToast("请开通会员");
        }
        break;
      case 1:
        goActivity(CourseListActivity.class);
        break;
      case 2:
        break;
      case 3:
        // Posts "skip_record" for another screen to act on, then closes this one.
        EventBus.getDefault().post("skip_record");
       this.finish();
        break;
      case 5:

        if(!ismenber()){
          AlertToast("请开通会员");
          return;
        }else {
          display.gotoArchivesActivity();
        }

        break;
      case 8:
        goActivity(PersonTeacherActivity.class);
        break;
    }
  }

  private void getquickConsultList() {
    Map<String, String> map = new HashMap<>();
    // Asks for the first page with up to 100 entries, so at most 100 contacts can be chosen from.
    map.put("pageNo", "1");
    map.put("pageSize", "100");
    TuchunHttpUtils.postEntity(this, NetworkRequestsURL.getquickConsult, map,
        new ConnectCallBack() {
          @Override public void onStart() {

          }

          @Override public void onSuccess(String string) {
            try {
              JSONObject object = new JSONObject(string);
              if (object.optString("appCode").equals(CommonParameter.KEY_SUCCESS)) {
                // Only JSONException is caught here, and a non-success code keeps the previous
                // list.
                QuickListBeanList = new Gson().fromJson(object.optString("result"),
                    new TypeToken<List<QuickListBean>>() {
                    }.getType());
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override public void onFaile(Exception exception) {

          }
        });
  }

  // Picks a random consultant, caches its profile and returns its chat account
  public String getchatid() {
    // Returns null when no contacts are loaded.
    if (QuickListBeanList == null || QuickListBeanList.size() == 0) {
      return null;
    }
    int size = QuickListBeanList.size();
    // nextInt(size) gives an index from 0 to size-1. For example, 3 contacts give 0, 1 or 2, each
    // with equal chance. A new Random is created on every call.
    int index = new Random().nextInt(size);
    // The contact's account, nickname and avatar are cached before the account is returned, so the
    // chat screen can use them.
    UserCacheManager.save(QuickListBeanList.get(index).getHxAccount(),
        QuickListBeanList.get(index).getNickName(), QuickListBeanList.get(index).getHeadPic());
    return QuickListBeanList.get(index).getHxAccount();
  }
}
