/*
 * Drives the password change screen against the server. It logs in, hosts MineFragment in a bare
 * FragmentActivity, taps its change-password row and builds ModifyPwdActivity from the intent that
 * tap started. The same screen is then submitted four times. The first two are refused by the
 * client with a toast, and the third reaches the server with a wrong old password. The last
 * succeeds: the screen starts LoginActivity and the server then grants a token for the new
 * password.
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Change password from the profile tab, then log in with the new one. */
public class ModifyPwdTest extends ServerTestBase {

    /**
     * Fills old, new and confirm fields and taps commit; the one activity is reused, so each call
     * overwrites what the previous call typed.
     */
    private void submit(ModifyPwdActivity a, String old, String pwd, String confirm) {
        ((EditText) a.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        click(a.findViewById(R.id.btn_modify_pwd_commit));
    }

    @Test
    public void refusesBadFieldsAndWrongOldPasswordThenChanges() throws Exception {
        login(PHONE, PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        click(mine.getView().findViewById(R.id.rl_modify_pwd));
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        submit(modify, PASSWORD, "newpass1", "newpass2");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        submit(modify, PASSWORD, "short", "short");
        assertEquals("密码至少为6位", ShadowToast.getTextOfLatestToast());
        submit(modify, "wrong-old", "newpass1", "newpass1");
        // Only this case goes to the server, so the toast is polled rather than read at once.
        waitFor(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));

        submit(modify, PASSWORD, "newpass1", "newpass1");
        waitFor(() -> shadowOf(modify).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.kqApi.getToken(PHONE, "newpass1", "password").execute().isSuccessful());
    }
}
