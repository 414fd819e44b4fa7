/*
 * Checks that the right-hand title link on MainActivity starts CurrMonthHistoryActivity and that
 * the list it shows matches the server's history for the logged-in member. The started intent is
 * replayed into a new activity. The expected rows come from calling the same history endpoint with
 * the token and member id kept in UtilSP, and are compared row by row in server order.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.CalendarRes;
import com.qualarex.attendance.utils.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The calendar's right link opens the month history, one row per month with its counts. */
public class MonthHistoryTest extends ServerTestBase {

    @Test
    public void rightLinkOpensHistoryWithCountsPerMonth() throws Exception {
        login(PHONE, PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.tv_main_fragment_right));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CurrMonthHistoryActivity.class.getName(), next.getComponent().getClassName());

        controller.pause().stop().destroy();
        CurrMonthHistoryActivity history = Robolectric.buildActivity(CurrMonthHistoryActivity.class, next).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_curr_month_history);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<CalendarRes> months = App.kqApi.getHistory((String) UtilSP.get(app, "token", ""),
                (String) UtilSP.get(app, "memberId", "")).execute().body();
        // More than one month is needed so the loop compares several rows, not just the first.
        assertTrue(months.size() > 1);
        assertEquals(months.size(), list.getAdapter().getItemCount());
        // Only laid-out children are checked, which can be fewer than the adapter's item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            CalendarRes month = months.get(i);
            // Row i must match server month i; the title joins year, 年, month and 月 with no
            // padding, so month 3 shows as 3, not 03.
            assertEquals(month.getYear() + "年" + month.getMonth() + "月", text(list, i, R.id.tv_month_history_year_month));
            assertEquals(String.valueOf(month.getAttend()), text(list, i, R.id.tv_month_history_sign_count));
            assertEquals(String.valueOf(month.getOut()), text(list, i, R.id.tv_month_history_leave_count));
        }
    }

    /**
     * Reads the text of the view with the given id inside the row-th laid-out child, which is not
     * necessarily adapter position row.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
