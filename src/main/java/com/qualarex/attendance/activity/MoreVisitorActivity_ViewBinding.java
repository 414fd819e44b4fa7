/*
 * Connects MoreVisitorActivity's list field to the view with id lv_more_visitor and clears it
 * again on unbind. The one-argument constructor searches the activity's whole window decor view.
 * Unbinding works once only.
 */
package com.qualarex.attendance.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualarex.attendance.R;

public class MoreVisitorActivity_ViewBinding implements Unbinder {
    private MoreVisitorActivity target;

    @UiThread
    public MoreVisitorActivity_ViewBinding(MoreVisitorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreVisitorActivity_ViewBinding(MoreVisitorActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a ListView, so the bound layout must contain
        // that id.
        target.lvMoreVisitor = Utils.findRequiredViewAsType(source, R.id.lv_more_visitor, "field 'lvMoreVisitor'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreVisitorActivity target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvMoreVisitor = null;
    }
}
