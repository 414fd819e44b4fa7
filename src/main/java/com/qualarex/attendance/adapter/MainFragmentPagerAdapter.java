/*
 * Serves a fixed list of fragments to a pager and titles each page from the tab array at the same
 * index. The fragment list alone sets the page count, so the tab array must have at least as many
 * entries as the fragment list.
 */
package com.qualarex.attendance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private String[] mTabList;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] tabList) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTabList = tabList;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }
}
