/*
 * Builds a row of equal-width tabs from ICommonTabBean data and keeps one of them selected.
 * setTabData rebuilds every child view and three parallel lists, then updateTabSelection recolors
 * the titles and swaps the icons according to mCurrentTab. A click on the selected tab reports a
 * reselect. A click on any other tab moves the selection through setCurrentTab and then notifies
 * onTabSelect.
 */
package com.qualarex.attendance.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.interfaces.ICommonTabBean;
import com.qualarex.attendance.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向平分的标签栏：每个标签是图标（图标不为 0 时才有）加标题
 * 选中的标签显示选中图标、红色标题，其余显示未选中图标、灰色标题
 */
public class CommonTabLayout extends LinearLayout {

    // 未选中标题颜色
    private static final int TEXT_UNSELECTED = 0xff888888;

    /**
     * The three lists are parallel and indexed by tab position; an entry in mTabIcons is null for
     * a tab built without an icon.
     */
    private final List<ICommonTabBean> mTabBeans = new ArrayList<>();
    private final List<ImageView> mTabIcons = new ArrayList<>();
    private final List<TextView> mTabTitles = new ArrayList<>();
    private int mCurrentTab = 0;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置标签数据，每个元素一个标签；传 null 时不显示任何标签
     * 重新设置时当前选中项保持不变（超出新标签数时回到第 0 个）
     */
    public void setTabData(ArrayList<? extends ICommonTabBean> tabData) {
        // Clearing all three lists together keeps their indexes aligned with the child views
        // rebuilt below.
        removeAllViews();
        mTabBeans.clear();
        mTabIcons.clear();
        mTabTitles.clear();
        if (tabData == null) {
            return;
        }
        mTabBeans.addAll(tabData);
        for (int i = 0; i < mTabBeans.size(); i++) {
            addTab(i, mTabBeans.get(i));
        }
        // Example: tab 3 selected and new data with 2 tabs gives 3 >= 2, so the selection falls
        // back to tab 0.
        if (mCurrentTab >= mTabBeans.size()) {
            mCurrentTab = 0;
        }
        updateTabSelection();
    }

    /**
     * Each tab is a vertical LinearLayout with an optional icon above the title. The icon is
     * created when either icon resource is nonzero, so a bean with only one icon still gets one.
     */
    private void addTab(final int position, ICommonTabBean bean) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);

        ImageView icon = null;
        if (bean.getTabSelectedIcon() != 0 || bean.getTabUnselectedIcon() != 0) {
            icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        // 有图标时标题小一些
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, icon != null ? 12 : 15);
        title.setText(bean.getTabTitle());
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the tab is built; it stays correct because setTabData
                // rebuilds every tab rather than reusing them.
                if (position == mCurrentTab) {
                    if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                } else {
                    setCurrentTab(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                }
            }
        });
        // Width 0 with weight 1 splits the bar width equally among all tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Adding to the lists right after addView keeps index i of each list in step with
        // getChildAt(i). A null icon is stored too, so the indexes do not shift.
        mTabIcons.add(icon);
        mTabTitles.add(title);
    }

    /**
     * 设置当前选中的标签（不回调监听）
     */
    public void setCurrentTab(int currentTab) {
        // Negative indexes are ignored. With no tabs, any non-negative index is stored, and the
        // next setTabData resets it to 0 if it is out of range.
        if (currentTab < 0 || (!mTabBeans.isEmpty() && currentTab >= mTabBeans.size())) {
            return;
        }
        mCurrentTab = currentTab;
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    private void updateTabSelection() {
        // getChildAt(i) relies on the tab views being this layout's only children, added in the
        // same order as mTabBeans.
        int selectedColor = ContextCompat.getColor(getContext(), R.color.red_bg);
        for (int i = 0; i < mTabBeans.size(); i++) {
            boolean selected = i == mCurrentTab;
            ICommonTabBean bean = mTabBeans.get(i);
            getChildAt(i).setSelected(selected);
            mTabTitles.get(i).setTextColor(selected ? selectedColor : TEXT_UNSELECTED);
            ImageView icon = mTabIcons.get(i);
            if (icon != null) {
                int res = selected ? bean.getTabSelectedIcon() : bean.getTabUnselectedIcon();
                // 只给了一种图标时两种状态都用它
                icon.setImageResource(res != 0 ? res
                        : (selected ? bean.getTabUnselectedIcon() : bean.getTabSelectedIcon()));
            }
        }
    }
}
