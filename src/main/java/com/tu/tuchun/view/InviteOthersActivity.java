/*
 * Invite screen with two tabs, one for inviting friends and one listing the people this user has
 * invited. A bottom bar with share and buy buttons shows only on the first tab. The invite
 * fragment reports the user's invite code through getInviteCode. Tapping a button records in flag
 * which link to send and opens a share popup; the popup calls share with the chosen target, and
 * share builds the link from code and passes it to ShareManager.
 */
package com.tu.tuchun.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tu.tuchun.Manager.ShareManager;
import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.fragment.InviteOthersFragment;
import com.tu.tuchun.fragment.MyInviteFragment;
import com.tu.tuchun.http.NetworkRequestsURL;
import com.tu.tuchun.widget.SelectSharePopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class InviteOthersActivity extends BaseActivity implements View.OnClickListener, SelectSharePopupWindow.SelectShareFinishListener ,InviteOthersFragment.InviteListerer{
	RelativeLayout rootview;
	private TabLayout tab_find_cate;
	private ViewPager vp_find_contant;
	private List<String> mTitles = new ArrayList<>();
	private List<Fragment> mFragments = new ArrayList<>();
	private TextView tv_invite_share, tv_invite_buy;
	private LinearLayout ll_invite;
	 String code;
	SelectSharePopupWindow mSelectSharePopupWindow ;
	InviteOthersFragment fragment;
	@Override
	public void setContentView() {
		setTitle("邀请好友");
		setContentView(R.layout.activity_invite_others);
	}
	@Override
	public void init() {
		tab_find_cate = (TabLayout) findViewById(R.id.tab_find_cate);
		vp_find_contant = (ViewPager) findViewById(R.id.vp_find_contant);
		tv_invite_share = (TextView) findViewById(R.id.tv_invite_share);
		tv_invite_buy = (TextView) findViewById(R.id.tv_invite_buy);
		ll_invite = (LinearLayout) findViewById(R.id.ll_invite);
		rootview=(RelativeLayout)findViewById(R.id.rootview);
		// The lists are cleared before they are filled, so a repeated init does not add duplicate
		// tabs.
		if(mTitles.size()>0){
			mTitles.clear();
		}
		mTitles.add("邀请好友");
		mTitles.add("我邀请的人");
		if(mFragments.size()>0){
			mFragments.clear();

		}
		 fragment=InviteOthersFragment.instanceFragment();
		fragment.setInviteListerer(this);
		mFragments.add(fragment);
		mFragments.add(MyInviteFragment.instanceFragment());
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), mContext, mFragments, mTitles);
		vp_find_contant.setAdapter(myViewPagerAdapter);
		tab_find_cate.setupWithViewPager(vp_find_contant);
		// onPageScrolled gets the index of the leftmost visible page. While the user drags from
		// tab 0 toward tab 1 the index stays 0 and the bar stays visible; it becomes 1 once tab 1
		// fills the screen, which hides the bar.
		vp_find_contant.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
				if(i==0){
					ll_invite.setVisibility(View.VISIBLE);

				}else{
					ll_invite.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageSelected(int i) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		tv_invite_share.setOnClickListener(this);
		tv_invite_buy.setOnClickListener(this);
	}
	@Override
	public void setListenerForWidget() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_invite_share:
				flag=0;
				break;
			case R.id.tv_invite_buy:

				flag=1;
				break;
		}
		if(mSelectSharePopupWindow==null){
			mSelectSharePopupWindow = new SelectSharePopupWindow(this, this);
		}
		mSelectSharePopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 0 shares the register link and 1 shares the purchase link. onClick sets it before the popup
	 * appears, and share reads it.
	 */
	int flag=0;
	@Override
	public void share(int shareType, Context context) {
		// The register link is built with String.format even if no code has arrived yet, while the
		// purchase link is built only when code is set.
		if(flag==0){
			ShareManager.WechatAndMomentShare(this, String.format(NetworkRequestsURL.ShareLoginRegister, code), "禾康坊，营养让每个家更健康！", "加入禾康坊会员，享受一站式精准营养服务", shareType);
		}
		else{
			if(code!=null)
			try {
				// The purchase link is URL-encoded as UTF-8 and placed in the redirect_uri of an
				// authorize URL, so its own query characters survive inside that parameter.
				ShareManager.WechatAndMomentShare(this, String.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=%1$s&response_type=code&scope=snsapi_base#wechat_redirect", URLEncoder.encode(String.format(NetworkRequestsURL.ShareLoginBuyencode,code),"UTF-8")), "禾康坊，营养让每个家更健康！", "禾康坊，让人人享有科学营养服务，让每个家更健康！",shareType);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}


		}
	}

	@Override
	public void cancel(Context context) {

	}
	@Override
	public void onEventMainThread(String event) {
		
	}

	@Override
	public void getInviteCode(String inviteCode) {
		this.code=inviteCode;
	}
}
