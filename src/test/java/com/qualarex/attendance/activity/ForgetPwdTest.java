/*
 * Walks the forgotten-password flow from LoginActivity into ForgetPwdActivity: local field checks,
 * asking for a code, a wrong code, and then the right code. After the right code the new password
 * logs in and MainActivity opens. submit() fills the four fields from one pipe-separated string
 * and clicks the given button.
 */
package com.qualarex.attendance.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password: code to the phone, then the log-in with the new password. */
public class ForgetPwdTest extends ServerTestBase {

    private void submit(ForgetPwdActivity a, String fields, int button) {
        // The -1 limit keeps trailing empty parts, so PHONE + "|||" gives four parts, three of
        // them empty; without it split drops them and f[1] would throw.
        String[] f = fields.split("\\|", -1);
        // Field order matches the parts: phone, code, new password, confirmation.
        int[] ids = {R.id.et_forget_phone, R.id.et_forget_code, R.id.et_forget_new_pwd, R.id.et_forget_affirm_pwd};
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(ids[i])).setText(f[i]);
        }
        click(a.findViewById(button));
    }

    @Test
    public void refusesBadFieldsAndWrongCodeThenLogsInWithNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_login_forget_pwd));
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        TextView send = forget.findViewById(R.id.tv_register_send_code);
        // Each case holds the four fields plus the expected toast as a fifth part, which the loop
        // reads after the last pipe: first an empty phone, then passwords that differ.
        String[] cases = {"|1|newpass1|newpass1|手机号码不能为空", PHONE + "|1|newpass1|newpass2|两次密码输入不一致"};
        for (String c : cases) {
            submit(forget, c, R.id.btn_register_next);
            assertEquals(c.substring(c.lastIndexOf('|') + 1), ShadowToast.getTextOfLatestToast());
        }

        submit(forget, PHONE + "|||", R.id.tv_register_send_code);
        waitFor(() -> smsCode(PHONE) != null);
        // Once a code has been sent, the send button is disabled.
        assertFalse(send.isEnabled());
        submit(forget, PHONE + "|x|newpass1|newpass1", R.id.btn_register_next);
        waitFor(() -> "验证码验证失败".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the old password in effect, so the new one still gets no token.
        assertFalse(App.kqApi.getToken(PHONE, "newpass1", "password").execute().isSuccessful());

        submit(forget, PHONE + "|" + smsCode(PHONE) + "|newpass1|newpass1", R.id.btn_register_next);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.kqApi.getToken(PHONE, "newpass1", "password").execute().isSuccessful());
    }
}
