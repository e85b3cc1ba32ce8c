/*
 * Supplies fragments and their tab titles to a view pager from two parallel lists, index i of one
 * matching index i of the other. The page count comes from the title list, so the fragment list
 * must be at least as long. As a FragmentStatePagerAdapter, it may destroy pages and later call
 * getItem again for the same position.
 */
package com.tu.tuchun.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Fragment> fragmentList;
    private List<String> listTitle;

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return listTitle.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }

    /**
     * Sets no lists, so getCount, getItem and getPageTitle need the four-argument constructor.
     */
    public MyViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyViewPagerAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragments, List<String> list) {
        super(fragmentManager);
        this.mContext = context;
        this.fragmentList = fragments;
        this.listTitle = list;
    }

}
