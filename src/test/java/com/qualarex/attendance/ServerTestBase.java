package com.qualarex.attendance;

import android.app.Application;
import android.net.Uri;

import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.bean.TokenBean;
import com.qualarex.attendance.entity.response.UserInfoResponse;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.http.KQApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.KQServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the server stand-in, started in-process on the address that the app's
 * setting server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /** A member of stubs/server/data.json. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    @Rule
    public TemporaryFolder uploads = new TemporaryFolder();

    protected Application app;
    protected KQServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(app.getString(R.string.server_url)).getPort();
        server = KQServer.start(port, Paths.get("stubs/server/data.json"), uploads.getRoot().toPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Clicks a view as a user would: ButterKnife lets a click through once the main looper ran. */
    protected static void click(android.view.View view) {
        shadowOf(getMainLooper()).idle();
        view.performClick();
    }

    /** Runs the main looper until the condition holds, as replies reach the app there. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Stores a login as LoginActivity does, through the app's own API. */
    protected void login(String phone, String password) throws Exception {
        TokenBean token = App.kqApi.getToken(phone, password, "password").execute().body();
        String header = token.getToken_type() + " " + token.getAccess_token();
        UtilSP.put(app, "token", header);
        UserInfoResponse info = App.kqApi.userInfo(header).execute().body();
        UtilSP.put(app, "memberId", info.getId());
        UtilSP.put(app, "loginPhone", phone);
        UtilSP.put(app, "loginPwd", password);
        UtilSP.put(app, "autoLogin", true);
    }

    /** Changes the arguments of the app's calls of one API method before they are made. */
    protected void changeCalls(String method, Consumer<Object[]> change) {
        KQApi api = App.kqApi;
        App.kqApi = (KQApi) Proxy.newProxyInstance(KQApi.class.getClassLoader(), new Class<?>[]{KQApi.class}, (proxy, m, args) -> {
            if (m.getName().equals(method)) {
                change.accept(args);
            }
            return m.invoke(api, args);
        });
    }

    private int repliesIn;

    /** Keeps the app's calls of one API method back until release(), as when their replies come late. */
    @SuppressWarnings("unchecked")
    protected List<Runnable> holdCalls(String method) {
        List<Runnable> held = new ArrayList<>();
        KQApi api = App.kqApi;
        App.kqApi = (KQApi) Proxy.newProxyInstance(KQApi.class.getClassLoader(), new Class<?>[]{KQApi.class}, (proxy, m, args) -> {
            Object call = m.invoke(api, args);
            if (!m.getName().equals(method)) {
                return call;
            }
            return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (p, n, a) -> {
                if (!n.getName().equals("enqueue")) {
                    return n.invoke(call, a);
                }
                Callback<Object> callback = (Callback<Object>) a[0];
                held.add(() -> ((Call<Object>) call).enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> c, Response<Object> r) {
                        repliesIn++;
                        callback.onResponse(c, r);
                    }

                    @Override
                    public void onFailure(Call<Object> c, Throwable t) {
                        repliesIn++;
                        callback.onFailure(c, t);
                    }
                }));
                return null;
            });
        });
        return held;
    }

    /** Sends the held calls and runs the main looper until the app has had their replies. */
    protected void release(List<Runnable> held) {
        assertTrue("no call was held", !held.isEmpty());
        int expected = repliesIn + held.size();
        held.forEach(Runnable::run);
        waitFor(() -> repliesIn >= expected);
    }

    /** The last SMS code that the server "sent" to the phone, read from its log. */
    protected String smsCode(String phone) {
        List<String> log = server.log();
        Pattern pattern = Pattern.compile("SMS to " + phone + ": code (\\d+)");
        String code = null;
        for (String line : log) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                code = matcher.group(1);
            }
        }
        return code;
    }
}
