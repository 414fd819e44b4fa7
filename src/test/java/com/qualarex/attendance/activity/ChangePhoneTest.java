/*
 * Tests changing the login phone in ChangePhoneActivity, reached as a user would reach it from
 * MineFragment's profile row. openChange logs in, hosts the fragment in a bare FragmentActivity
 * and builds the activity from the intent it started. saveWithCode enters the new phone, asks for
 * a code, reads that code from the server log and saves. Each test then checks the outcome by
 * asking the server for a token with each phone.
 */
package com.qualarex.attendance.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Change phone from the profile tab: code to the new phone, then log in with it. */
public class ChangePhoneTest extends ServerTestBase {

    /**
     * The phone accepted as the new login phone; the refused case uses another member's phone
     * instead.
     */
    private static final String NEW_PHONE = "13900000009";

    private ChangePhoneActivity openChange() throws Exception {
        login(PHONE, PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the click that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        click(mine.getView().findViewById(R.id.rl_change_phone));
        return Robolectric.buildActivity(ChangePhoneActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void saveWithCode(ChangePhoneActivity change, String newPhone) {
        ((EditText) change.findViewById(R.id.et_new_phone)).setText(newPhone);
        click(change.findViewById(R.id.tv_send_verify_code));
        // A code exists only after the server has handled the send request, so the wait polls the
        // server log until a code for this phone appears.
        waitFor(() -> smsCode(newPhone) != null);
        ((EditText) change.findViewById(R.id.et_confirm_phone)).setText(smsCode(newPhone));
        click(change.findViewById(R.id.btn_modify_pwd_save));
    }

    @Test
    public void newPhoneReplacesTheLoginPhone() throws Exception {
        ChangePhoneActivity change = openChange();
        assertEquals(R.mipmap.attend_back, shadowOf(change.getIvTitleLeft().getBackground()).getCreatedFromResId());

        click(change.findViewById(R.id.tv_send_verify_code));
        // With the new-phone field still empty, sending a code is refused locally with a toast.
        assertEquals("新手机号不能为空", ShadowToast.getTextOfLatestToast());

        saveWithCode(change, NEW_PHONE);
        // A successful save opens LoginActivity. After that the new phone gets a token with the
        // same password and the old phone no longer does.
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.kqApi.getToken(NEW_PHONE, PASSWORD, "password").execute().isSuccessful());
        assertFalse(App.kqApi.getToken(PHONE, PASSWORD, "password").execute().isSuccessful());
    }

    @Test
    public void phoneOfAnotherMemberIsRefused() throws Exception {
        ChangePhoneActivity change = openChange();
        saveWithCode(change, "15900000002");
        waitFor(() -> "换绑手机失败".equals(ShadowToast.getTextOfLatestToast()));
        // When the change is refused, the dialog shown while saving is closed again, the screen
        // stays open and the old phone still logs in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(change.isFinishing());
        assertTrue(App.kqApi.getToken(PHONE, PASSWORD, "password").execute().isSuccessful());
    }
}
