/*
 * Login screen with no action bar and two tabs: login by phone verification code and login by
 * password, each a fragment in a ViewPager linked to the TabLayout. The fragments do the actual
 * login. This activity finishes when it receives the event string "login_sucess", which must match
 * exactly as written.
 */
package com.tu.tuchun.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.fragment.AuthCodeLoginFragment;
import com.tu.tuchun.fragment.LoginFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private TabLayout tab_login_cate;
	private ViewPager vp_login_contant;
	private MyViewPagerAdapter myViewPagerAdapter;
	private List<String> mTitles = new ArrayList<>();
	private List<Fragment> mFragments = new ArrayList<>();
	@Override
	public void setContentView() {
		mActionBar.hide();
		setContentView(R.layout.activity_login);
	}

	@Override
	public void init() {
		tab_login_cate = (TabLayout) findViewById(R.id.tab_login_cate);
		vp_login_contant = (ViewPager) findViewById(R.id.vp_login_contant);
		// Titles and fragments are added in matching order, so tab 0 is code login and tab 1 is
		// password login.
		mTitles.add("手机验证码登陆");
		mTitles.add("普通密码登录");
		mFragments.add(AuthCodeLoginFragment.instanceFragment());
		mFragments.add(LoginFragment.instanceFragment());
		myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), this,mFragments,mTitles);
		vp_login_contant.setAdapter(myViewPagerAdapter);
		tab_login_cate.setupWithViewPager(vp_login_contant);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
       switch (id){

       }
	}



	@Override
    public void onEventMainThread(String event) {
		if (event.equals("login_sucess")) {
			finish();
		}
	}

	@Override
	public void setListenerForWidget() {

	}
}
