/*
 * Exercises OutApplyActivity in editing mode (taskStatus 0) and view mode (taskStatus 1) against
 * the server. The editing test fills the form by running the child screens it starts,
 * MapLocationActivity for the place and SelectManagerActivity2 for the approver, and handing their
 * results back. It adds one picture served by the in-process Gallery provider. It then submits
 * three times: with a bad token, with only picture uploads refused, and normally. Last, it checks
 * that the server holds the trip with its picture and that the approver sees it.
 */
package com.qualarex.attendance.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.standin.Device;
import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.http.KQApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Outing application: the form with place, times, approver and a gallery picture; the view mode. */
public class OutApplyTest extends ServerTestBase {

    /** The gallery: one picture, its path in MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; set before the provider is
         * registered and reused by RegisterTest.
         */
        static File picture;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores every query argument and returns one row holding the picture's path, whatever
         * URI is asked for.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture.getPath()});
            return c;
        }
        /**
         * Opens the same file read-only for any URI, so reading through the resolver yields the
         * bytes the test wrote.
         */
        @Override public ParcelFileDescriptor openFile(Uri u, String m) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Runs the activity the screen started; hands its result back. */
    private <T extends Activity> void answer(Activity from, Class<T> type, Consumer<T> act) {
        // Takes the pending start intent off the queue, so each call consumes one started activity
        // and must come right after the tap that starts it.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, started).setup().get();
        act.accept(next);
        // The child must finish itself inside act; only then are its result code and data
        // delivered back to the form.
        waitFor(next::isFinishing);
        shadowOf(from).receiveResult(started, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
    }

    @Test
    public void applyWithPlaceTimesApproverAndPicture() throws Exception {
        login(PHONE, PASSWORD);
        // An 8 by 8 PNG is written before the provider is registered, since query and openFile
        // both read Gallery.picture.
        Gallery.picture = uploads.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address addr = new Address(Locale.CHINA);
        addr.setAddressLine(0, "文三路90号");
        addr.setFeatureName("档案馆");
        shadowOf(Device.geocoder()).setFromLocation(Arrays.asList(addr));

        ActivityController<OutApplyActivity> controller = Robolectric.buildActivity(OutApplyActivity.class,
                new Intent(app, OutApplyActivity.class).putExtra("taskStatus", 0)).setup();
        OutApplyActivity apply = controller.get();
        click(apply.findViewById(R.id.tv_activity_out_upload));
        assertEquals("请将信息填写完成后再提交！", ShadowToast.getTextOfLatestToast());

        click(apply.findViewById(R.id.tv_activity_out_locate));
        answer(apply, MapLocationActivity.class, map -> {
            ListView places = map.findViewById(R.id.lv_map_location);
            // The list must reach two entries; picking position 1 makes the form show address line
            // and feature name joined.
            waitFor(() -> places.getAdapter().getCount() == 2);
            places.performItemClick(null, 1, 1);
        });
        assertEquals("文三路90号档案馆", ((TextView) apply.findViewById(R.id.tv_activity_out_locate)).getText().toString());
        for (int id : new int[]{R.id.ll_begin, R.id.ll_end}) {
            click(apply.findViewById(id));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_dialog_sure));
        }
        ((EditText) apply.findViewById(R.id.et_activity_out_days)).setText("1");
        ((EditText) apply.findViewById(R.id.et_activity_out_reason)).setText("查阅档案");

        click(apply.findViewById(R.id.im_activity_out_pick_manager));
        answer(apply, SelectManagerActivity2.class, pick -> {
            ListView members = pick.findViewById(R.id.lv_select_manager2);
            waitFor(() -> members.getAdapter() != null);
            // populateItems makes the ListView create its child views, so getChildAt(1) is not
            // null.
            shadowOf(members).populateItems();
            members.performItemClick(members.getChildAt(1), 1, 1);
            click(pick.getTvTitleRight());
        });

        // Camera permission is granted before tapping grid cell 0, which starts the picker whose
        // result is fed back next.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        GridView pics = apply.findViewById(R.id.gv_activity_out_pics);
        pics.performItemClick(null, 0, 0);
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // After pause and resume the grid holds the picture and the add cell, two items.
        controller.pause().resume();
        assertEquals(2, pics.getAdapter().getCount());
        // The add button's cell reused for the picture shows the picture's delete button.
        View cell = pics.getAdapter().getView(0, pics.getAdapter().getView(1, null, pics), pics);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_del_item_image).getVisibility());

        // Refused by the server: said so, and the form opens again.
        String token = (String) UtilSP.get(app, "token", "");
        // A bad token makes the server refuse the whole submission: a failure toast, the reason
        // field editable again, no dialog left showing.
        UtilSP.put(app, "token", "Bearer expired");
        click(apply.findViewById(R.id.tv_activity_out_upload));
        waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apply.findViewById(R.id.et_activity_out_reason).isFocusable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        UtilSP.put(app, "token", token);
        // The application is taken but its pictures are refused: said so, not left loading.
        KQApi api = App.kqApi;
        // Only uploadPic calls get the bad token, so the application is stored but its pictures
        // are refused; the saved App.kqApi is put back after this case.
        changeCalls("uploadPic", args -> args[0] = "Bearer expired");
        click(apply.findViewById(R.id.tv_activity_out_upload));
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        App.kqApi = api;

        click(apply.findViewById(R.id.tv_activity_out_upload));
        waitFor(apply::isFinishing);
        // The new trip is the first of the member's trips with a non-empty image list.
        TripRes trip = App.kqApi.getTrips(token, (String) UtilSP.get(app, "memberId", ""), "0").execute().body().stream()
                .filter(t -> t.getImageUrl() != null && !t.getImageUrl().isEmpty()).findFirst().get();
        assertEquals("查阅档案", trip.getDetail());
        assertEquals("文三路90号档案馆", trip.getLocation());
        assertEquals(1, trip.getImageUrl().size());
        // The id is the member picked at list position 1; that member's approval list must contain
        // the new trip.
        String second = "5efba615-d8b6-488f-a929-f1a8eef61b1c"; // the member picked as approver
        assertTrue(App.kqApi.getApprovalList(token, second, 0).execute().body().stream().anyMatch(a -> a.getId().equals(trip.getId())));

        OutApplyActivity view = Robolectric.buildActivity(OutApplyActivity.class, new Intent(app, OutApplyActivity.class)
                .putExtra("taskStatus", 1).putExtra("tripRes", trip)).setup().get();
        GridView stored = view.findViewById(R.id.gv_activity_out_pics_2);
        // View mode shows the second picture grid filled with the one stored picture.
        assertTrue(stored.isShown());
        assertEquals(1, stored.getAdapter().getCount());
    }

    @Test
    public void viewModeShowsStartAndEndTimes() throws Exception {
        login(PHONE, PASSWORD);
        TripRes trip = App.kqApi.getSingleTrip((String) UtilSP.get(app, "token", ""),
                "d644d2ad-8d90-4a63-a08b-06a176898c7c").execute().body();
        OutApplyActivity view = Robolectric.buildActivity(OutApplyActivity.class, new Intent(app, OutApplyActivity.class)
                .putExtra("taskStatus", 1).putExtra("tripRes", trip)).setup().get();
        // The first ten characters of the stored start time give the day; both times must show as
        // that day followed by HH:mm.
        String day = trip.getStartTime().substring(0, 10);
        assertEquals(day + " 09:00", ((TextView) view.findViewById(R.id.tv_activity_out_begin)).getText().toString());
        assertEquals(day + " 17:00", ((TextView) view.findViewById(R.id.tv_activity_out_end)).getText().toString());
    }
}
