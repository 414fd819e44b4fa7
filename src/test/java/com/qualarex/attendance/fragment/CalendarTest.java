/*
 * Checks the month calendar on the main screen: its heading texts, and one coloured dot for each
 * day of this month in the server summary, with colours and statuses matching one to one. Taps on
 * day cells must switch the pager to the statistics page for the tapped day. Each tap is placed by
 * computing the day's cell in a Sunday-first grid over the laid-out month view.
 */
package com.qualarex.attendance.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.activity.MainActivity;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.CalendarRes;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.widget.calendar.MonthView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/** The attendance calendar of MainFragment, and a tapped day opening the statistics. */
public class CalendarTest extends ServerTestBase {

    @Test
    public void calendarDrawsTheSummaryAndATappedDayOpensItsStatistics() throws Exception {
        login(PHONE, PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup container = main.findViewById(R.id.rl_calendar_container);
        // tap() needs the view's size, and the month view is added later, so the test waits until
        // the newest child has a width.
        waitFor(() -> container.getChildCount() > 0 && container.getChildAt(container.getChildCount() - 1).getWidth() > 0);
        MonthView month = (MonthView) container.getChildAt(container.getChildCount() - 1);

        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so 1 is added to match the server's month numbers and the
        // heading.
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, today = now.get(Calendar.DAY_OF_MONTH);
        int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(y + "年", ((TextView) main.findViewById(R.id.tv_main_year_month)).getText().toString());
        assertEquals("本月考勤周期（" + m + ".1- " + m + "." + days + "）",
                ((TextView) main.findViewById(R.id.tv_main_current_month)).getText().toString());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.ctl_attendance_status_tag)).getChildCount());

        // Each day of the summary gets its dot, one colour per status.
        List<CalendarRes> summary = App.kqApi.getCalendar((String) UtilSP.get(app, "token", ""),
                (String) UtilSP.get(app, "memberId", "")).execute().body();
        List<Integer> statuses = summary.stream().filter(d -> d.getYear() == y && d.getMonth() == m)
                .map(CalendarRes::getStatus).collect(Collectors.toList());
        List<Integer> colours = new ArrayList<>();
        // A Canvas whose drawCircle only records the paint colour; each recorded colour is one
        // dot, in draw order.
        month.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertEquals(statuses.size(), colours.size());
        // The summary holds one entry for each day from the 1st to today, so the dot count equals
        // today's day of month.
        assertEquals(today, statuses.size());
        // For each day, the first day with the same status must share its colour, and the first
        // day with the same colour must share its status. Together these force statuses and
        // colours to map one to one.
        for (int i = 0; i < statuses.size(); i++) {
            assertEquals(colours.get(statuses.indexOf(statuses.get(i))), colours.get(i));
            assertEquals(statuses.get(colours.indexOf(colours.get(i))), statuses.get(i));
        }

        // A day after today opens nothing; day 1 opens the statistics of day 1, on the first tap.
        ViewPager pager = main.findViewById(R.id.vp_main_fragment_container);
        // On the last day of a month there is no later day, so this check is skipped.
        if (today < days) {
            tap(month, days);
            assertEquals(0, pager.getCurrentItem());
        }
        tap(month, 1);
        assertEquals(1, pager.getCurrentItem());
        // The log line names day 1 without zero padding and ends with the status code; for
        // example, month 3 gives CreatedDate=y-3-1 -> 200.
        waitFor(() -> server.log().contains("GET /api/UserRecords/Index?CreatedDate=" + y + "-" + m + "-1 -> 200"));
        // The trailing space stops today's date from matching a longer one; without it, day 1
        // would also match day 10. No request for today shows that the first tap loaded the tapped
        // day directly.
        assertTrue(today == 1 || server.log().stream()
                .noneMatch(line -> line.contains("Index?CreatedDate=" + y + "-" + m + "-" + today + " ")));
        controller.pause().stop().destroy();
    }

    /**
     * Turns a day of the current month into the centre of its cell and sends a down and an up
     * there.
     */
    private static void tap(MonthView month, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // offset is the weekday column of the 1st, with Sunday as 0. A month starting on Wednesday
        // has offset 3, so day 1 is cell 3 and day 10 is cell 12, which is row 1, column 5.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, cell = offset + day - 1;
        // Rows round up: a 31-day month with offset 3 needs (3 + 31 + 6) / 7 = 5 rows, and the
        // view height is split evenly among them.
        int rows = (offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * month.getHeight() / (float) rows;
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
