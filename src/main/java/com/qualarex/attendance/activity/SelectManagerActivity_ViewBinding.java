/*
 * Connects SelectManagerActivity's lvSelectManager field to the ListView with id lv_select_manager
 * and clears it again on unbind. The one-argument constructor searches the window's decor view.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class SelectManagerActivity_ViewBinding implements Unbinder {
    private SelectManagerActivity target;

    @UiThread
    public SelectManagerActivity_ViewBinding(SelectManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectManagerActivity_ViewBinding(SelectManagerActivity target, View source) {
        this.target = target;

        // The string names the field in the error raised when the view is missing.
        target.lvSelectManager = Utils.findRequiredViewAsType(source, R.id.lv_select_manager, "field 'lvSelectManager'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind throws IllegalStateException.
        this.target = null;

        target.lvSelectManager = null;
    }
}
