/*
 * Vertical list layout manager whose vertical scrolling can be switched off at runtime: after
 * setScrollEnabled(false), canScrollVertically reports false, so the RecyclerView stops scrolling
 * vertically.
 */
package com.qualarex.attendance.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class PositionLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public PositionLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        if (isScrollEnabled) {
            return super.canScrollVertically();
        } else {
            return false;
        }
    }
}
