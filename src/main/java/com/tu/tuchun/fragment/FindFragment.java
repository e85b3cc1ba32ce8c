/*
 * Builds the discovery screen: a title bar, a TabLayout and a ViewPager with four page fragments.
 * initView fills a title list and a fragment list in matching order, gives both to
 * MyViewPagerAdapter on the child fragment manager, and then links the tabs to the pager. The
 * fragment registers on the default EventBus in onCreate, but its string handler does nothing.
 * getTabView is a static helper that builds a custom tab view.
 */
package com.tu.tuchun.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FindFragment extends BaseFragment {
    private TabLayout tab_find_cate;
    private ViewPager vp_find_contant;
    private ImageView iv_float_push;
    private TextView tv_title_bar;
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private List<View> mCustomViewList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second onCreate on the same instance from registering it
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted String, and the empty body ignores
     * them all.
     */
    @SuppressLint("NewApi")
    public void onEventMainThread(String msg) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tab_find_cate = (TabLayout) view.findViewById(R.id.tab_find_cate);
        vp_find_contant = (ViewPager) view.findViewById(R.id.vp_find_contant);
        iv_float_push = (ImageView) view.findViewById(R.id.iv_float_push);
        tv_title_bar = (TextView) view.findViewById(R.id.tv_title_bar);
        tv_title_bar.setText("发现");
        //TabLayout的Tab名字
        if (mTitles.size() > 0) mTitles.clear();
        // Titles and fragments pair by index, so title 0 labels fragment 0 and so on for all four.
        // The clear calls just above matter because initView runs on every onCreateView; without
        // them a rebuilt view would get eight entries.
        mTitles.add("热门");
        mTitles.add("关注");
        mTitles.add("问答");
        mTitles.add("活动");

        //TabLayout页面的Fragment集合
        if (mFragments.size() > 0) mFragments.clear();
        mFragments.add(FindHotFragment.instanceFragment());
        mFragments.add(FindAttentionFragmentForArticle.instanceFragment());
        mFragments.add(FindQuesAnsFragment.instanceFragment());
        mFragments.add(FindPartyFragment.instanceFragment());

        //设置适配器
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getChildFragmentManager(), getActivity(), mFragments, mTitles);
        vp_find_contant.setAdapter(adapter);
        // This runs after setAdapter so the tabs are built from an adapter that already holds the
        // four titles.
        tab_find_cate.setupWithViewPager(vp_find_contant);
    }

    /**
     * A positive itemWidth resizes the indicator to itemWidth by itemHeight pixels; zero or less
     * keeps its layout size. setTextSize reads textSize as scaled pixels. Example: width 40,
     * height 4 and size 14 give a 40×4 px indicator under 14sp text.
     */
    public static View getTabView(Context context, String title, int itemWidth, int itemHeight, int textSize) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_text);

        if (itemWidth > 0) {
            View indicatorView = view.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            indicatorView.setLayoutParams(layoutParams);
        }
        textView.setTextSize(textSize);
        textView.setText(title);
        return view;
    }
}
