/*
 * Holds two tabs, health data and today's recipe, in a ViewPager whose titles come from a parallel
 * list of strings.
 */
package com.tu.tuchun.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tu.tuchun.R;
import com.tu.tuchun.adapter.MyViewPagerAdapter;
import com.tu.tuchun.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录: health data and today's recipe as two tabs.
 */
public class RecordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        TabLayout tab = (TabLayout) view.findViewById(R.id.tab_record_cate);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_record_content);
        List<String> titles = new ArrayList<>();
        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        titles.add("健康数据");
        titles.add("今日食谱");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HealthDataFragment.instanceFragment());
        fragments.add(RecipeFragment.instanceFragment());
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        pager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager(), mContext, fragments, titles));
        // Builds the tabs from the pager adapter's titles and keeps tab and page selection in
        // step.
        tab.setupWithViewPager(pager);
        return view;
    }
}
