/*
 * Robolectric tests of the main screen's statistics tab, driven against the test server that
 * ServerTestBase provides after login. The first test opens the tab and checks its two pages in
 * turn: the chart web page and its JavaScript bridge, the department list and the day's visitor
 * list, then follows the two activities they start. The second test holds the visitor request,
 * destroys the activity and only then lets the held calls run. It has no assertion, so it fails
 * only if releasing them throws.
 */
package com.qualarex.attendance.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.activity.MainActivity;
import com.qualarex.attendance.activity.MoreVisitorActivity;
import com.qualarex.attendance.activity.PartyOfficeActivity;
import com.qualarex.attendance.interfaces.WebAppInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics tab: its two pages, the bar chart with the departments, and the visitors. */
public class StatisticsTest extends ServerTestBase {

    @Test
    public void statisticsTabShowsBarChartDepartmentsAndVisitors() throws Exception {
        login(PHONE, PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Child 1 of the bottom bar is the statistics tab, which puts the pager and its top tab
        // strip into the layout.
        click(((ViewGroup) main.findViewById(R.id.ctl_main_bottom_container)).getChildAt(1));
        ViewPager pager = main.findViewById(R.id.vp_count_fragment);
        ViewGroup tabs = main.findViewById(R.id.ctl_count_fragment_top);
        assertEquals(2, tabs.getChildCount());

        // The bar chart: bar.html reads the options of today's statistics from "Android".
        WebView web = main.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/bar.html", shadowOf(web).getLastLoadedUrl());
        // The "\\A" delimiter makes the Scanner return the whole asset as one token.
        String page = new Scanner(main.getAssets().open("bar.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("Android.getBarChartOptions()"));
        // This is the object the page reaches as "Android", so the page and the Java side are
        // checked against each other. Building a JSONObject throws if the options are not a JSON
        // object.
        String options = ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).getBarChartOptions();
        assertTrue(options, new JSONObject(options).toString().contains("信息中心") && options.contains("缺勤"));

        // "All" lists the departments fetched so far (a second tap hides them); a tap opens one for the day.
        ListView departments = main.findViewById(R.id.lv_inside);
        // The tap sits inside the polled condition because each tap toggles the list. Tapping
        // repeats until the list is shown at the same moment its four items have arrived.
        waitFor(() -> {
            click(main.findViewById(R.id.rl_intside_all));
            return departments.isShown() && departments.getAdapter().getCount() == 4;
        });
        // peekNextStartedActivity leaves the intent queued, so the next call still returns this
        // department's intent.
        departments.performItemClick(null, 1, 1);
        assertEquals(PartyOfficeActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("人事科", shadowOf(main).getNextStartedActivity().getStringExtra("Department"));

        // The visitors page: today's total, five rows at most, "more" opens them all.
        click(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        TextView sum = main.findViewById(R.id.tv_visitor_sum);
        waitFor(() -> sum.getText().length() > 0);
        assertEquals("总人数6人", sum.getText().toString());
        ListView visitors = main.findViewById(R.id.lv_visitor);
        // The five-row limit plus one more adapter item; the row at index 1 is the one whose leave
        // time is checked.
        assertEquals(1 + 5, visitors.getAdapter().getCount());
        TextView leave = visitors.getAdapter().getView(1, null, visitors).findViewById(R.id.tv_visitor_leave);
        assertEquals("09:40", leave.getText().toString());
        click(main.findViewById(R.id.tv_visitor_more));
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreVisitorActivity.class.getName(), more.getComponent().getClassName());
        // Robolectric only records started intents, so the visitor activity is built from that
        // intent to see what it loads.
        MoreVisitorActivity all = Robolectric.buildActivity(MoreVisitorActivity.class, more).setup().get();
        ListView allVisitors = all.findViewById(R.id.lv_more_visitor);
        // Six entries plus one, matching the total of 6 shown on the first page.
        waitFor(() -> allVisitors.getAdapter().getCount() == 1 + 6);
        controller.destroy();
    }

    @Test
    public void visitorsReplyAfterLeavingIsDropped() throws Exception {
        login(PHONE, PASSWORD);
        List<Runnable> held = holdCalls("getVisitorData");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(((ViewGroup) controller.get().findViewById(R.id.ctl_main_bottom_container)).getChildAt(1));
        click(((ViewGroup) controller.get().findViewById(R.id.ctl_count_fragment_top)).getChildAt(1));
        // The activity is torn down while the visitor reply is still held. The release afterwards
        // then delivers it to a destroyed screen.
        controller.pause().stop().destroy();
        release(held);
    }
}
