/*
 * Tests MainActivity after a real login: the bottom CommonTabLayout and the ViewPager following
 * each other, leaving with two back presses, and the update dialog driven by the server's latest
 * version. openMain records each controller so that closeMain can take every opened activity
 * through pause, stop and destroy after the test. The version tests set the package's versionName
 * through Robolectric before opening the screen.
 */
package com.qualarex.attendance.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.utils.image.Constant;
import com.qualarex.attendance.widget.CommonTabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: its four tabs with the pager, leaving with back, and the version update. */
public class MainScreenTest extends ServerTestBase {

    /**
     * Controllers of every MainActivity opened in the current test; one test may open several.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    private MainActivity openMain() throws Exception {
        login(PHONE, PASSWORD);
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        // Returns the activity just set up, which belongs to the controller added last.
        return opened.get(opened.size() - 1).get();
    }

    /** No MainActivity of this test stays subscribed to EventBus. */
    @After
    public void closeMain() {
        for (ActivityController<MainActivity> main : opened) {
            // Pause and stop come before destroy, in the same order as on a device.
            main.pause().stop().destroy();
        }
    }

    /**
     * The icon is the tab's first child. getCreatedFromResId tells which mipmap the drawable came
     * from, so selection shows up as the selected or normal resource.
     */
    private static int icon(CommonTabLayout tabs, int i) {
        ImageView icon = (ImageView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsFollowThePagerBothWaysAndBackTwiceLeaves() throws Exception {
        MainActivity main = openMain();
        CommonTabLayout tabs = main.findViewById(R.id.ctl_main_bottom_container);
        ViewPager pager = main.findViewById(R.id.vp_main_fragment_container);
        assertEquals(4, tabs.getChildCount());
        assertEquals("定位", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1)).getText().toString());
        assertEquals(R.mipmap.menu_main_selected, icon(tabs, 0));

        // Clicking a tab moves the pager. Setting the pager below moves the highlight instead, and
        // the tab it left returns to its normal icon.
        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.menu_position_selected, icon(tabs, 2));
        pager.setCurrentItem(3);
        assertEquals(R.mipmap.menu_mine_selected, icon(tabs, 3));
        assertEquals(R.mipmap.menu_position_normal, icon(tabs, 2));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; a second press right after it finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionIsShownAndDownloaded() throws Exception {
        MainActivity main = openMain();
        // The version check runs after the screen opens, so the dialog appears only once its reply
        // has been handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.tv_update_version)).getText().toString());
        assertEquals("1.外出轨迹显示更准确\n2.新增外出查询\n3.修复若干问题\n",
                ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        View card = (View) dialog.findViewById(R.id.tv_update_content).getParent();
        // The card must be 280 dp wide, turned into pixels by the screen density and rounded; at
        // density 1.5 that is 420.
        assertEquals(Math.round(280 * app.getResources().getDisplayMetrics().density), card.getWidth());

        // Update now downloads the file and then starts an ACTION_VIEW intent on it.
        click(dialog.findViewById(R.id.bn_update_now));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(install.getData().getPath());
        // The file must be saved under Constant.DATA_PATH as apk/attendance-1.1.0.txt with the
        // server's exact bytes; canonical files are compared so that differently written paths
        // still match.
        assertEquals(new File(Constant.DATA_PATH, "apk/attendance-1.1.0.txt").getCanonicalFile(), apk.getCanonicalFile());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/attendance-1.1.0.txt")), Files.readAllBytes(apk.toPath()));
        // The latest dialog is now the download progress, which must end at 100 and be dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void newerVersionWithMoreSegmentsIsShown() throws Exception {
        // A local version with a single segment, "1", must still count as older than "1.1.0".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1";
        openMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("1.1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version)).getText().toString());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        // Neither an equal version nor one higher in its second segment may show a dialog.
        for (String local : new String[]{"1.1.0", "1.2"}) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = local;
            // The log size is taken before opening, so the wait only looks at requests from this
            // pass.
            int before = server.log().size();
            openMain();
            waitFor(() -> server.log().subList(before, server.log().size()).stream().anyMatch(l -> l.contains("/Versions/Last")));
            // Once the version request is seen, 300 ms more of looper runs lets its reply be
            // handled before the test asserts that no dialog appeared.
            long settled = System.currentTimeMillis() + 300;
            waitFor(() -> System.currentTimeMillis() > settled);
            // The message names the local version that failed.
            assertNull(local, ShadowDialog.getLatestDialog());
        }
    }
}
