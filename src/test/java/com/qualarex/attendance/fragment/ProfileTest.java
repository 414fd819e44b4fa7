/*
 * Tests the profile tab and the screens it opens against the test server: details and the about
 * page, avatar upload from camera and gallery, permission prompts, editing details, the out record
 * lists, the location query, clearing the cache and logging out. Most tests show the tab in a bare
 * host activity, tap a view, and then build the next started activity from its own intent, so it
 * runs with the extras the tab passed. Activity results, permission answers and the gallery's
 * content query are supplied by hand through Robolectric shadows and a small content provider.
 */
package com.qualarex.attendance.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.*;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.activity.*;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.MemberInfoResponse;
import com.qualarex.attendance.utils.UtilSP;
import com.qualarex.attendance.utils.UtilStatic;
import com.qualarex.attendance.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab (MineFragment) and the screens it opens. */
public class ProfileTest extends ServerTestBase {

    /**
     * The activity holding the profile fragment; each showMine call replaces it, so later lookups
     * go to the newest one.
     */
    private FragmentActivity host;

    /**
     * Logs in, shows a fresh profile fragment, and returns once the member's name has loaded from
     * the server.
     */
    private void showMine() throws Exception {
        login(PHONE, PASSWORD);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the wait below
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        waitFor(() -> "张伟".equals(text(host, R.id.tv_mime_user_name)));
    }

    /**
     * Checks that the last started activity is of the given type, then starts it from that same
     * intent so its extras reach it.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static void type(Activity in, int id, String text) {
        ((EditText) in.findViewById(id)).setText(text);
    }

    /**
     * Reads the member's details straight from the API, to check what the screens saved.
     */
    private MemberInfoResponse me() throws Exception {
        return App.kqApi.getMemberInfoDetail((String) UtilSP.get(app, "token", ""),
                (String) UtilSP.get(app, "memberId", "")).execute().body();
    }

    @Test
    public void detailsReplyAfterLeavingIsDropped() throws Exception {
        login(PHONE, PASSWORD);
        // Replies to the details call are held back while the fragment is shown and its activity
        // destroyed, and are released only afterwards. The test therefore fails if handling a
        // reply on a screen that is gone throws.
        List<Runnable> held = holdCalls("getMemberInfoDetail");
        ActivityController<FragmentActivity> left = Robolectric.buildActivity(FragmentActivity.class).setup();
        left.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        left.pause().stop().destroy();
        release(held);
    }

    @Test
    public void showsDetailsAndAbout() throws Exception {
        showMine();
        assertEquals("办公室", text(host, R.id.tv_mime_user_belong));

        click(host.findViewById(R.id.rl_about));
        AboutActivity about = next(host, AboutActivity.class);
        assertEquals(app.getString(R.string.app_name), text(about, R.id.tv_about_name));
        // Only the presence of a digit in the version text is checked.
        assertTrue(text(about, R.id.tv_about_version).matches(".*\\d.*"));
    }

    @Test
    public void avatarFromCameraAndGalleryIsUploaded() throws Exception {
        showMine();
        // Granting both permissions first lets the camera and gallery open without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageView shown = host.findViewById(R.id.iv_user_icon);
        Object defaultIcon = shown.getDrawable();
        // Tapping the icon opens a bottom menu dialog, and its camera item starts the capture
        // activity.
        click(host.findViewById(R.id.iv_user_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_camera));
        Intent camera = shadowOf(host).getNextStartedActivity();
        // The camera result carries the picture as a Bitmap in the "data" extra.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, photo);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The icon must show a new drawable once the upload succeeds.
        assertNotSame(defaultIcon, shown.getDrawable());
        // The member's image URL on the server must now end with file0.jpg.
        assertTrue(me().getImageUrl().toString().endsWith("file0.jpg"));

        // A real JPEG on disk, because the gallery row below hands the app a file path to read.
        File picture = uploads.newFile("picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        row.addRow(new Object[]{picture.getAbsolutePath()});
        // Registers Gallery under the "media" authority, so the app's query for the picked URI
        // returns this single row with the file path.
        Robolectric.setupContentProvider(Gallery.class, "media").cursor = row;
        click(host.findViewById(R.id.iv_user_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_gallery));
        Intent pick = shadowOf(host).getNextStartedActivity();
        // The picked URI is the pick intent's data with a row id appended; the provider ignores
        // the id and returns the row anyway.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(pick.getData() + "/7")));
        // One toast per upload, so two in all.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(me().getImageUrl().toString().endsWith("picked.jpg"));
        // A fresh profile tab loads the new image URL, and the icon becomes a Glide drawable once
        // the image has loaded.
        showMine();
        ImageView icon = host.findViewById(R.id.iv_user_icon);
        waitFor(() -> icon.getDrawable() instanceof GlideDrawable);
    }

    /**
     * With no permissions granted, choosing camera first shows a dialog whose positive button
     * leads to the permission request; allowing it then opens the capture intent. On a fresh tab,
     * the gallery choice opens the pick intent once allowed.
     */
    @Test
    public void cameraAndGalleryOpenOnceAllowed() throws Exception {
        showMine();
        click(host.findViewById(R.id.iv_user_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_camera));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, allow().getAction());

        showMine();
        click(host.findViewById(R.id.iv_user_icon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom_menu_gallery));
        assertEquals(Intent.ACTION_PICK, allow().getAction());
    }

    /** The user allows the last permission request; returns what opens then. */
    private Intent allow() {
        // Idling runs the posted permission request so that it is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return shadowOf(host).getNextStartedActivity();
    }

    /** The gallery's content provider: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * The cursor returned from every query; the test sets it, and it is null until then.
         */
        Cursor cursor;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection, so every query gets the same cursor.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void editDetailsPatchesAndReloadsMine() throws Exception {
        showMine();
        click(host.findViewById(R.id.iv_supple_person_info));
        CompleteInfoActivity2 edit = next(host, CompleteInfoActivity2.class);
        assertEquals("zhangwei@example.com", text(edit, R.id.et_complete_email));

        click(edit.findViewById(R.id.tv_complete_select_department));
        Intent select = shadowOf(edit).getNextStartedActivity();
        // Builds the department screen from the intent the edit screen started; its result is then
        // returned by hand.
        DepartmentSelectActivity departments = Robolectric.buildActivity(DepartmentSelectActivity.class, select).setup().get();
        RecyclerView rows = departments.findViewById(R.id.rv_department_container);
        // Measuring and laying out at 480 by 800 makes the list create its row views, so
        // getChildAt(3) exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        click(rows.getChildAt(3));
        // Feeds the department screen's result code and data back to the edit screen as the result
        // it receives.
        shadowOf(edit).receiveResult(select, shadowOf(departments).getResultCode(), shadowOf(departments).getResultIntent());

        // An empty email stops the commit with a toast.
        type(edit, R.id.et_complete_email, "");
        click(edit.findViewById(R.id.btn_complete_commit));
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.et_complete_email, "zw@example.com");
        type(edit, R.id.et_complete_car_num, "浙A·54321");
        click(edit.findViewById(R.id.btn_complete_commit));
        // A successful commit closes the edit screen and makes the profile tab reload; the new
        // department name shown there proves the reload happened.
        waitFor(() -> "信息中心".equals(text(host, R.id.tv_mime_user_belong)));
        assertTrue(edit.isFinishing());
        MemberInfoResponse info = me();
        assertEquals("zw@example.com", info.getEmail());
        assertEquals("浙A·54321", info.getPlate());
        // The unit is read back from the server after the save.
        assertEquals("市机关事务管理局", info.getUnit());
    }

    @Test
    public void outRecordsListOpenAndEmpty() throws Exception {
        login(PHONE, PASSWORD);
        OutRecordActivity2 records = Robolectric.buildActivity(OutRecordActivity2.class).setup().get();
        ListView list = records.findViewById(R.id.lv_complete);
        waitFor(() -> list.getAdapter() != null);
        // This account has one finished trip, so the list shows one row, and clicking it opens
        // that trip's record screen.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        next(records, ViewRecordActivity2.class);
        SwipeRefreshLayout pull = records.findViewById(R.id.srl_go_out_record);
        // SwipeRefreshLayout keeps its listener in a private field; calling that listener directly
        // simulates a pull.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Clearing the adapter first means the wait below passes only after the refresh sets a new
        // adapter and stops the spinner.
        list.setAdapter(null);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> list.getAdapter() != null && !pull.isRefreshing());

        // The older out record screen shows the same single record in a RecyclerView.
        OutRecordActivity older = Robolectric.buildActivity(OutRecordActivity.class).setup().get();
        RecyclerView rows = older.findViewById(R.id.rv_out_record);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());

        // The second account has no out records, so the empty warning must become visible.
        login("15900000002", PASSWORD);
        OutRecordActivity2 none = Robolectric.buildActivity(OutRecordActivity2.class).setup().get();
        waitFor(() -> none.findViewById(R.id.tv_no_record_warning).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void locationQuery() throws Exception {
        showMine();
        click(host.findViewById(R.id.rl_mime_approval));
        OutQueryActivity query = next(host, OutQueryActivity.class);
        click(query.getTvTitleRight());
        // Querying with no name and no dates ends in a toast.
        assertEquals("姓名或时间不能为空！", ShadowToast.getTextOfLatestToast());

        type(query, R.id.et_query_name, "张");
        click(query.findViewById(R.id.ll_query_begin));
        WheelView year = (WheelView) ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_date_dialog_wheels)).getChildAt(0);
        // Moving the start year back by one widens the range to reach past records; the end date
        // keeps the wheel's default.
        year.setCurrentItem(year.getCurrentItem() - 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_dialog_sure));
        click(query.findViewById(R.id.ll_query_end));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_dialog_sure));
        click(query.getTvTitleRight());
        ListView rows = query.findViewById(R.id.lv_query);
        // The partial name matches one record in the range, and its start location is checked.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("杭州市上城区解放路138号",
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_query_start_location)).getText().toString());

        // A name with no records in the range ends in the empty-result toast.
        type(query, R.id.et_query_name, "王五");
        click(query.getTvTitleRight());
        waitFor(() -> "此时间段未查询到记录！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearCacheEmptiesFolder() throws Exception {
        // A 4096-byte file in the app's storage folder, written before the tab opens so the cache
        // size it shows includes this file.
        File cached = new File(UtilStatic.applicationSDDir, "a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        showMine();
        String before = text(host, R.id.tv_mine_cache);

        click(host.findViewById(R.id.rl_clear_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_view_dialog_pn_ok));
        assertFalse(cached.exists());
        // The shown size must change after clearing.
        assertFalse(before.equals(text(host, R.id.tv_mine_cache)));
        assertEquals("缓存清理成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsLogin() throws Exception {
        showMine();
        click(host.findViewById(R.id.rl_exit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Polls, since the login screen may start some time after the confirmation.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        next(host, LoginActivity.class);
        // Logging out leaves no token saved.
        assertEquals("", UtilSP.get(app, "token", ""));

        // With no token saved, the splash screen goes to the login screen.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }
}
