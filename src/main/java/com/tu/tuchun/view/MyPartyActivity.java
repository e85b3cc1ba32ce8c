/*
 * Shows two activity tabs, "in progress" and "ended", each backed by a PartyingFragment built with
 * a boolean flag, inside a ViewPager linked to a TabLayout.
 */
package com.tu.tuchun.view;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseActivity;
import com.tu.tuchun.fragment.PartyingFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPartyActivity extends BaseActivity {

    @Override
    public void setContentView() {
        setTitle("我的活动");
        setContentView(R.layout.activity_party_my);
    }

    /**
     * Titles and fragments pair by index, so the title at position 0 labels the fragment at
     * position 0.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    private TabLayout tabPartyCate;
    private ViewPager vpPartyContent;
    private MyViewPagerAdapter myViewPagerAdapter;

    @Override
    public void init() {
        tabPartyCate = (TabLayout) findViewById(R.id.tab_party_cate);
        vpPartyContent = (ViewPager) findViewById(R.id.vp_party_content);
        mTitles.add("进行中");
        mTitles.add("已结束");
        // The flag is true for the first tab and false for the second, so the two tabs differ only
        // in this flag.
        mFragments.add(PartyingFragment.instanceFragment(true));
        mFragments.add(PartyingFragment.instanceFragment(false));

        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), this, mFragments, mTitles);
        vpPartyContent.setAdapter(myViewPagerAdapter);
        // This call comes after setAdapter so the TabLayout builds its tabs from the pager's
        // adapter.
        tabPartyCate.setupWithViewPager(vpPartyContent);
    }

    @Override
    public void setListenerForWidget() {

    }

    @Override
    public void onEventMainThread(String action) {

    }
}
