/*
 * Exercises login paths against the in-process server. SplashActivity's auto-login uses a saved
 * phone, password and autoLogin flag, and falls back to LoginActivity when the server is down,
 * when reading the member fails, or when nothing is saved. LoginActivity's checks for empty and
 * wrong input are tested too. Most tests wait on the main looper for the next started activity,
 * because replies arrive there.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.widget.EditText;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.http.KQApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Auto-login from the splash screen, and the login screen. */
public class LoginTest extends ServerTestBase {

    @Test
    public void splashLogsInWithTheSavedLogin() {
        // These are the same three keys that login() in the base class writes after a real login.
        UtilSP.put(app, "loginPhone", PHONE);
        UtilSP.put(app, "loginPwd", PASSWORD);
        UtilSP.put(app, "autoLogin", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A successful auto-login stores both the token and the member id.
        assertFalse(((String) UtilSP.get(app, "token", "")).isEmpty());
        assertFalse(((String) UtilSP.get(app, "memberId", "")).isEmpty());
    }

    @Test
    public void splashOpensLoginWhenTheServerCannotBeReached() {
        UtilSP.put(app, "loginPhone", PHONE);
        UtilSP.put(app, "loginPwd", PASSWORD);
        UtilSP.put(app, "autoLogin", true);
        // With the server stopped before the splash starts, the token request fails and no token
        // is stored.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UtilSP.get(app, "token", ""));
    }

    @Test
    public void splashOpensLoginWhenTheMemberCannotBeRead() {
        UtilSP.put(app, "loginPhone", PHONE);
        UtilSP.put(app, "loginPwd", PASSWORD);
        UtilSP.put(app, "autoLogin", true);
        KQApi api = App.kqApi;
        // Two ways userInfo can fail after the token has succeeded: true sends an expired
        // authorization value for the server to refuse, and false stops the server so the call
        // cannot connect.
        for (boolean refused : new boolean[]{true, false}) {
            // Each pass restores the original API first, so the proxies that changeCalls installs
            // do not stack across passes.
            App.kqApi = api;
            changeCalls("userInfo", args -> {
                if (refused) {
                    args[0] = "Bearer expired";
                } else {
                    // The server is stopped inside the intercepted call, so the token request has
                    // already succeeded and only userInfo fails.
                    server.stop();
                }
            });
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No wait is needed here: with nothing saved, the splash has started LoginActivity by the
        // end of setup.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyAndWrongThenOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.et_login_user);
        EditText pwd = login.findViewById(R.id.et_login_pwd);

        user.setText(PHONE);
        click(login.findViewById(R.id.btn_login));
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
        // An empty password must be rejected before any request, so the server log holds no /token
        // line.
        assertFalse(server.log().stream().anyMatch(line -> line.contains("/token")));

        pwd.setText("wrong-password");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> "登录失败，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the login screen where it is.
        assertNull(shadowOf(login).peekNextStartedActivity());

        pwd.setText(PASSWORD);
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores the member id.
        assertFalse(((String) UtilSP.get(app, "memberId", "")).isEmpty());
    }
}
