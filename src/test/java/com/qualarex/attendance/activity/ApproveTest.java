/*
 * Drives the approver screens against the in-process server. It covers OutApprovalListActivity's
 * pending and handled tabs, approving one application in PendingApprovalActivity, the list's
 * failure toast when the server is down, and SelectManagerActivity's result of ticked members.
 * Assertions check the UI and also read state back through App.kqApi, so server state and screen
 * must agree.
 */
package com.qualarex.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.ManagerRes;
import com.qualarex.attendance.utils.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The approver's list of outing applications, approving one, and the older approver list. */
public class ApproveTest extends ServerTestBase {

    /**
     * The title is taken from the tab's last child, cast to TextView; i is zero-based, with 0 for
     * the pending tab and 1 for the handled tab.
     */
    private static String tabTitle(ViewGroup tabs, int i) {
        ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
        return ((TextView) tab.getChildAt(tab.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void approveFromTheListReloadsIt() throws Exception {
        login(PHONE, PASSWORD);
        String token = (String) UtilSP.get(app, "token", "");
        String me = (String) UtilSP.get(app, "memberId", "");
        OutApprovalListActivity list = Robolectric.buildActivity(OutApprovalListActivity.class).setup().get();
        ViewGroup tabs = list.findViewById(R.id.ctl_out_apply_top);
        RecyclerView rows = list.findViewById(R.id.rv_un_apply);
        // The two tabs and two rows appear only after the list reply is handled on the main
        // looper, so the test waits instead of asserting right after setup.
        waitFor(() -> tabs.getChildCount() == 2 && rows.getChildCount() == 2);
        assertEquals("待我审批的(2)", tabTitle(tabs, 0));

        click(rows.getChildAt(0));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PendingApprovalActivity.class.getName(), open.getComponent().getClassName());
        PendingApprovalActivity pending = Robolectric.buildActivity(PendingApprovalActivity.class, open).setup().get();
        // The first pending application's id is fetched directly, with 0 as for the pending tab
        // and 1 for the handled tab further down, so its status can be checked after approving.
        String id = App.kqApi.getApprovalList(token, me, 0).execute().body().get(0).getId();
        click(pending.findViewById(R.id.tv_pending_approval_approve));
        // Right after the click the screen must still be open; it finishes only once the approval
        // reply has been handled.
        assertFalse(pending.isFinishing());
        // The approval makes the list reload: the pending count in the title drops from 2 to 1 and
        // one row is left.
        waitFor(() -> "待我审批的(1)".equals(tabTitle(tabs, 0)) && rows.getChildCount() == 1);
        assertTrue(pending.isFinishing());
        assertEquals(1, App.kqApi.getSingleTrip(token, id).execute().body().getStatus());

        // Switching tabs loads the handled list; the expected row count comes from the API, so the
        // wait matches the server, and the assertion then pins it at 2.
        click(tabs.getChildAt(1));
        int handled = App.kqApi.getApprovalList(token, me, 1).execute().body().size();
        waitFor(() -> rows.getChildCount() == handled);
        assertEquals(2, handled);
    }

    @Test
    public void listSaysSoWhenTheServerCannotBeReached() throws Exception {
        login(PHONE, PASSWORD);
        // Stopping the server before the activity starts makes its first request fail, which must
        // end in the failure toast.
        server.stop();
        Robolectric.buildActivity(OutApprovalListActivity.class).setup();
        waitFor(() -> "数据获取失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void olderApproverListReturnsTheTickedMembers() throws Exception {
        login(PHONE, PASSWORD);
        SelectManagerActivity pick = Robolectric.buildActivity(SelectManagerActivity.class).setup().get();
        ListView members = pick.findViewById(R.id.lv_select_manager);
        // The adapter is set only once the member list has arrived.
        waitFor(() -> members.getAdapter() != null);
        // populateItems lays out the ListView rows, so getChildAt returns real row views.
        shadowOf(members).populateItems();
        ((CheckBox) members.getChildAt(1).findViewById(R.id.rbn_manager_item_select)).setChecked(true);
        ((CheckBox) members.getChildAt(2).findViewById(R.id.rbn_manager_item_select)).setChecked(true);
        // A ticked row reused for an unticked member shows it unticked.
        View row = members.getAdapter().getView(3, members.getChildAt(1), members);
        assertFalse(((CheckBox) row.findViewById(R.id.rbn_manager_item_select)).isChecked());
        // Binding member 1 back onto the recycled row must tick it again, because the result below
        // still expects two members; the ticks are kept per member, not per view.
        members.getAdapter().getView(1, row, members);
        // The title bar's right view confirms the choice.
        click(pick.getTvTitleRight());

        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // The ticked members come back as a serialized ArrayList under "selectCount".
        ArrayList<ManagerRes> chosen = (ArrayList<ManagerRes>) shadowOf(pick).getResultIntent().getSerializableExtra("selectCount");
        assertEquals(2, chosen.size());
    }
}
