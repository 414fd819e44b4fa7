package com.qualarex.attendance.listener.wheelview;

import com.qualarex.attendance.widget.wheelview.WheelView;

public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel wheel view
     * @param itemIndex index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);

}
