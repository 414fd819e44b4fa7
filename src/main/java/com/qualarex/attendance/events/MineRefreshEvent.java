/*
 * Carries one refresh flag, readable through the public field or through isRefresh.
 */
package com.qualarex.attendance.events;

//我的fragment刷新界面的事件
public class MineRefreshEvent {
    public boolean refresh;

    public MineRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
