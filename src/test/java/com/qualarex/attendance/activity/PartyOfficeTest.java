/*
 * Checks the department-day screen PartyOfficeActivity for 办公室 against the server. Six members are
 * first registered into that department with no attendance that day, so its absent list holds more
 * people than the screen shows. That makes the absent list's more link visible while the arrived
 * list's stays hidden. The test then opens the more screen for the absent type and waits for its
 * full list.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.interfaces.WebAppInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A department's day: the pie chart, the absent and arrived lists, and "more". */
public class PartyOfficeTest extends ServerTestBase {

    @Test
    public void departmentShowsPieListsAndMore() throws Exception {
        // Six new members of 办公室, absent on their first day, fill its absent list past five.
        for (int i = 0; i < 6; i++) {
            // Suffixes 0 to 5 make six distinct phone numbers.
            String phone = "1360000001" + i;
            App.kqApi.sendRegisterCode(phone).execute();
            // The code sent to each number is read back and verified before register is called.
            App.kqApi.verifyCode(phone, smsCode(phone)).execute();
            Map<String, String> form = new HashMap<>();
            form.put("PhoneNumber", phone);
            form.put("Password", PASSWORD);
            form.put("Organization", "办公室");
            assertTrue(App.kqApi.register(form).execute().isSuccessful());
        }
        login(PHONE, PASSWORD);
        LocalDate today = LocalDate.now();
        // The date is built without zero padding, so month 3 and day 7 give -3-7, not -03-07.
        Intent intent = new Intent(app, PartyOfficeActivity.class).putExtra("Department", "办公室")
                .putExtra("createDate", today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth());
        PartyOfficeActivity office = Robolectric.buildActivity(PartyOfficeActivity.class, intent).setup().get();

        WebView web = office.findViewById(R.id.party_webView);
        ListView leave = office.findViewById(R.id.lv_party_leave);
        ListView arrive = office.findViewById(R.id.lv_party_arrive);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && leave.getAdapter() != null
                && arrive.getAdapter() != null && arrive.getAdapter().getCount() > 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // a frame lays both lists out
        assertEquals(arrive.getAdapter().getCount(), arrive.getChildCount());
        // Six children in the absent list: one header row and five members, though six are absent.
        assertEquals(1 + 5, leave.getChildCount());
        assertSame(leave, leave.getChildAt(0).getParent()); // each list keeps its own header
        assertSame(arrive, arrive.getChildAt(0).getParent());
        assertEquals("file:///android_asset/pie.html", shadowOf(web).getLastLoadedUrl());
        // The options are read from the object the page reaches under the name Android and must be
        // valid JSON naming the department and 缺勤.
        String options = ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).getPieChartOptions();
        assertTrue(options, new JSONObject(options).toString().contains("办公室") && options.contains("缺勤"));
        assertEquals(View.VISIBLE, office.findViewById(R.id.tv_leave_more).getVisibility());
        assertEquals(View.GONE, office.findViewById(R.id.tv_arrive_more).getVisibility());

        click(office.findViewById(R.id.tv_leave_more));
        Intent more = shadowOf(office).getNextStartedActivity();
        // Type 0 is what the absent list's more link passes.
        assertEquals(0, more.getIntExtra("Type", -1));
        InsideAllMoreActivity all = Robolectric.buildActivity(InsideAllMoreActivity.class, more).setup().get();
        ListView allAbsent = all.findViewById(R.id.lv_inside_all_more);
        // The more screen lists everyone: one row beyond the six new members.
        waitFor(() -> allAbsent.getAdapter() != null && allAbsent.getAdapter().getCount() == 1 + 6);
    }
}
