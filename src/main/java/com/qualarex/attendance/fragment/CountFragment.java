/*
 * Shows a statistics screen in which a tab strip and a ViewPager switch between two child pages,
 * an InsideBuildFragment and a VisitorFragment. onCreateView inflates the layout and finds the
 * views. Each time the fragment becomes visible, setUserVisibleHint rebuilds the tab and page
 * lists and installs a fresh adapter and listeners. The tab strip and the pager drive each other:
 * choosing a tab moves the pager, and a page change selects the matching tab. Tab titles come from
 * the count_top_menu string array, while the page list is fixed at two entries.
 */
package com.qualarex.attendance.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.adapter.MainFragmentPagerAdapter;
import com.qualarex.attendance.entity.bean.CommonTabBean;
import com.qualarex.attendance.listener.OnTabSelectListener;
import com.qualarex.attendance.widget.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CountFragment extends Fragment {
    View rootView;
    private CommonTabLayout ctlTabLayout;
    private ViewPager vpCount;
    /**
     * Filled only by init, so these stay null until the fragment has first been made visible.
     */
    private ArrayList<CommonTabBean> mTabList;
    private String[] mTabTitles;
    private List<Fragment> mFragmentList;
    private TextView tvCountTitle;

    public CountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_count, container, false);
        initView();
        return rootView;
    }

    /**
     * Every true call, not just the first, discards the earlier lists and adapter and starts again
     * from page 0, so returning to this tab resets the selection. It relies on vpCount and
     * ctlTabLayout from initView, so the view must already exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            init();
            showFragment();
        }
    }

    private void init() {
        mTabTitles = getResources().getStringArray(R.array.count_top_menu);
        mTabList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        // One tab for each title. mTabTitles is also handed to the pager adapter along with the
        // two fragments added below.
        for (int i = 0; i < mTabTitles.length; i++) {
            mTabList.add(new CommonTabBean(mTabTitles[i]));
        }
        
        mFragmentList.add(new InsideBuildFragment());
        mFragmentList.add(new VisitorFragment());
    }

    private void initView() {
        vpCount = (ViewPager) rootView.findViewById(R.id.vp_count_fragment);
        tvCountTitle = (TextView) rootView.findViewById(R.id.tv_count_fragment_title);
        tvCountTitle.setText("统计");
        ctlTabLayout = (CommonTabLayout) rootView.findViewById(R.id.ctl_count_fragment_top);

        ctlTabLayout.setTabData(mTabList);
    }

    private void showFragment() {
        // getChildFragmentManager keeps the pages nested under this fragment. Each visit replaces
        // the old adapter with a new one.
        vpCount.setAdapter(new MainFragmentPagerAdapter(getChildFragmentManager(), mFragmentList, mTabTitles));
        ctlTabLayout.setTabData(mTabList);
        // Selecting a tab moves the pager; reselecting the current tab does nothing.
        ctlTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpCount.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Each rebuild replaces the page listener of the one before.
        vpCount.clearOnPageChangeListeners();
        vpCount.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with swipes. Because tab selection calls setCurrentItem,
                // the two listeners mirror each other.
                ctlTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each rebuild starts on the first page.
        vpCount.setCurrentItem(0);
    }
}
