/*
 * Drives both registration flows against the server. RegisterUserActivity2, opened from
 * LoginActivity, refuses bad field combinations locally, then an already registered phone and a
 * wrong code on the server. It then registers NEW and returns to login. The older
 * RegisterUserActivity uploads a picture from OutApplyTest's Gallery provider and registers. It
 * then hands over to CompleteInfoActivity, where a department is picked in
 * DepartmentSelectActivity before committing. Each flow ends by logging in as NEW and reading back
 * the member's department.
 */
package com.qualarex.attendance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.utils.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Register (RegisterUserActivity2), and its older form with CompleteInfoActivity. */
public class RegisterTest extends ServerTestBase {

    private static final String NEW = "13900000009";

    /**
     * Waits for the activity to start another, then consumes that intent.
     */
    private Intent next(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private void submit(Activity a, String fields, int button) {
        // Limit -1 keeps trailing empty parts, so NEW + "|||" gives four parts and clears the
        // other three fields instead of running past the array.
        String[] f = fields.split("\\|", -1);
        int[] ids = {R.id.et_register_phone, R.id.et_register_code, R.id.et_register_pwd, R.id.et_repeat_pwd};
        for (int i = 0; i < 4; i++) {
            ((EditText) a.findViewById(ids[i])).setText(f[i]);
        }
        click(a.findViewById(button));
    }

    /**
     * Requests a code, waits until one is recorded for NEW, then submits it with a matching
     * six-character password.
     */
    private void registerWithCode(Activity a) {
        submit(a, NEW + "|||", R.id.tv_register_send_code);
        waitFor(() -> smsCode(NEW) != null);
        submit(a, NEW + "|" + smsCode(NEW) + "|abcdef|abcdef", R.id.btn_register_next);
    }

    private String departmentAfterLogin() throws Exception {
        login(NEW, "abcdef");
        return App.kqApi.getMemberInfoDetail((String) UtilSP.get(app, "token", ""), (String) UtilSP.get(app, "memberId", ""))
                .execute().body().getOrganization().getName();
    }

    @Test
    public void refusesBadFieldsRegisteredPhoneAndWrongCodeThenRegisters() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_login_register));
        RegisterUserActivity2 reg = Robolectric.buildActivity(RegisterUserActivity2.class, next(login)).setup().get();
        // Each case is phone|code|password|repeat|expected toast: an empty phone, a ten-digit
        // phone, mismatched passwords, a five-character password.
        String[] cases = {"|1|abcdef|abcdef|手机号码不能为空", "1390000000|1|abcdef|abcdef|手机号格式不正确，请重新输入", NEW + "|1|abcdef|abcdeg|两次密码输入不一致", NEW + "|1|abcde|abcde|密码至少为6位"};
        for (String c : cases) {
            submit(reg, c, R.id.btn_register_next);
            assertEquals(c.substring(c.lastIndexOf('|') + 1), ShadowToast.getTextOfLatestToast());
        }
        submit(reg, PHONE + "|||", R.id.tv_register_send_code);
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // Asking for a code for the already registered PHONE must not produce one.
        assertNull(smsCode(PHONE));
        submit(reg, NEW + "|x|abcdef|abcdef", R.id.btn_register_next);
        waitFor(() -> "验证码验证失败".equals(ShadowToast.getTextOfLatestToast()));

        registerWithCode(reg);
        assertEquals(LoginActivity.class.getName(), next(reg).getComponent().getClassName());
        assertEquals("办公室", departmentAfterLogin());
    }

    @Test
    public void olderRegisterWithCompleteInfoAndDepartment() throws Exception {
        RegisterUserActivity reg = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
        // Gallery.picture is static, so it is set again here before the provider is registered.
        OutApplyTest.Gallery.picture = uploads.newFile("id.png");
        Robolectric.setupContentProvider(OutApplyTest.Gallery.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(reg.findViewById(R.id.btn_register_select));
        // The select button opens a popup; its picture entry starts an activity whose result is
        // fed back on the next line.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_select_pic));
        shadowOf(reg).receiveResult(next(reg), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Picking the picture uploads it at once; the upload request must appear in the server log
        // before registering.
        waitFor(() -> server.log().stream().anyMatch(line -> line.contains("/api/Files/Upload")));

        registerWithCode(reg);
        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, next(reg)).setup().get();

        click(info.findViewById(R.id.tv_complete_select_department));
        Intent select = next(info);
        DepartmentSelectActivity departments = Robolectric.buildActivity(DepartmentSelectActivity.class, select).setup().get();
        RecyclerView list = departments.findViewById(R.id.rv_department_container);
        // Laying the RecyclerView out at a fixed size creates its child views, so getChildAt(1)
        // exists.
        list.layout(0, 0, 480, 800);
        click(list.getChildAt(1));
        // The selector's result is delivered to CompleteInfoActivity with the same start intent,
        // as its result callback expects.
        shadowOf(info).receiveResult(select, Activity.RESULT_OK, shadowOf(departments).getResultIntent());

        ((EditText) info.findViewById(R.id.et_complete_name)).setText("张三");
        ((EditText) info.findViewById(R.id.et_complete_long_phone)).setText(NEW);
        ((EditText) info.findViewById(R.id.et_complete_email)).setText("z@example.com");
        click(info.findViewById(R.id.btn_complete_commit));
        assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
        // The department picked at row 1 must be the one the new member is stored under.
        assertEquals("人事科", departmentAfterLogin());
    }
}
