/*
 * Makes ListView measure its full content height by replacing the height spec, so a surrounding
 * ScrollView does the scrolling.
 */
package com.qualarex.attendance.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：高度按全部内容展开，不再自己滚动
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加一个足够大的高度，ListView 就会测量出全部行（含头尾）的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits MeasureSpec reserves for size,
        // leaving the top two bits for the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
