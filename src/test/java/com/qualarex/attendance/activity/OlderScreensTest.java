/*
 * Covers two screens without logging in: the clock-in screen SignActivity and the leave request
 * screens. The clock-in test fakes a GPS fix and a one-line geocoder answer. It then clocks in,
 * clocks out after a confirm dialog and is refused a third time. Finally it changes the stored
 * current date so the next tap starts a new day. The leave test submits a request, opens the first
 * history row in view mode, and submits a second request with the last reason.
 */
package com.qualarex.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.standin.Device;
import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.utils.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The deprecated clock-in screen and the leave request screens. */
public class OlderScreensTest extends ServerTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signInThenOutAfterConfirmThenRefused() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // A last known GPS fix plus a one-address geocoder result give the screen something to
        // resolve; the fix keeps its default coordinates.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address addr = new Address(Locale.CHINA);
        addr.setAddressLine(0, "文三路90号");
        shadowOf(Device.geocoder()).setFromLocation(Arrays.asList(addr));

        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // Grants exactly the permissions the screen requested during setup.
        shadowOf(app).grantPermissions(shadowOf(sign).getLastRequestedPermission().requestedPermissions);
        View button = sign.findViewById(R.id.btn_sign_sign);
        // Until the address is known a tap only toasts: tap as a user would until it clocks in.
        waitFor(() -> {
            button.performClick();
            return sign.findViewById(R.id.ll_sign_result_am).getVisibility() == View.VISIBLE;
        });
        // substring(5) drops the first five characters, so only the rest of the text, which ends
        // with the geocoded address, is compared.
        assertEquals(" \u5230\u8fbe文三路90号", text(sign, R.id.tv_sign_position_am).substring(5));

        click(button);
        // The second tap only clocks out after the confirm dialog's positive button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_dialog_positive));
        assertEquals(" \u79bb\u5f00文三路90号", text(sign, R.id.tv_sign_position_pm).substring(5));

        click(button);
        // A third tap on the same day shows a dialog message instead of adding a record.
        assertEquals("\u60a8\u4eca\u5929\u5df2\u6253\u5361\u4e24\u6b21\uff0c\u65e0\u6cd5\u518d\u8fdb\u884c\u6253\u5361\uff01",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_dialog_message)).getText().toString());

        // The next day clocks in afresh, without the day before's clock-out.
        UtilSP.put(app, "curr_date", "2000-01-01");
        // Because the stored date no longer matches today, this tap counts as the first of a new
        // day: the afternoon result is hidden and the stored leave value becomes empty.
        click(button);
        assertEquals(View.GONE, sign.findViewById(R.id.ll_sign_result_pm).getVisibility());
        assertEquals("", UtilSP.get(app, "leave", "x"));
        // The permissions once granted are not asked for again.
        assertNull(shadowOf(Robolectric.buildActivity(SignActivity.class).setup().get()).getLastRequestedPermission());
    }

    @Test
    public void leaveRequestAndHistoryRowInViewMode() {
        RequestHolidayActivity request = Robolectric.buildActivity(RequestHolidayActivity.class).setup().get();
        RadioGroup reasons = request.findViewById(R.id.rg_holiday_reason_container);
        // Four reasons are required; indexes 1 and 3 are used below.
        assertEquals(4, reasons.getChildCount());
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        click(request.findViewById(R.id.ll_holiday_sel_date_end));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_dialog_sure));
        // Confirming the date dialog unchanged fills the end date with 16 characters, the length
        // of a yyyy-MM-dd HH:mm value.
        assertEquals(16, text(request, R.id.tv_holiday_sel_date_end).length());
        click(request.getTvTitleRight());
        assertEquals(MainActivity.class.getName(), shadowOf(request).getNextStartedActivity().getComponent().getClassName());

        ReqHolidayHistoryActivity history = Robolectric.buildActivity(ReqHolidayHistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rv_req_holiday_history);
        waitFor(() -> rows.getChildCount() > 0);
        // Tapping the first history row starts RequestHolidayActivity with an intent that opens
        // the stored request in view mode.
        click(rows.getChildAt(0));
        Intent open = shadowOf(history).getNextStartedActivity();
        RequestHolidayActivity view = Robolectric.buildActivity(RequestHolidayActivity.class, open).setup().get();
        assertEquals("李华", text(view, R.id.et_holiday_name));
        RadioGroup viewReasons = view.findViewById(R.id.rg_holiday_reason_container);
        assertEquals("事假", ((RadioButton) view.findViewById(viewReasons.getCheckedRadioButtonId())).getText().toString());
        // In view mode the title's submit link is hidden, so the request cannot be submitted
        // again.
        assertEquals(View.GONE, view.getTvTitleRight().getVisibility());

        // A fresh request with the last reason chosen must still submit and go back to
        // MainActivity.
        RequestHolidayActivity again = Robolectric.buildActivity(RequestHolidayActivity.class).setup().get();
        ((RadioButton) ((RadioGroup) again.findViewById(R.id.rg_holiday_reason_container)).getChildAt(3)).setChecked(true);
        click(again.getTvTitleRight());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
