/*
 * Checks that the manifest launcher is GuideActivity and that its three-page pager shows the
 * sign-in button only on the last page, which leaves for SplashActivity. It also checks that a
 * second launch skips straight to SplashActivity and finishes. Both launches run in the same
 * application within one test, so what the first run stores is still there for the second.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualarex.attendance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void launcherShowsTheGuideOnFirstRunThenSkipsIt() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        View signIn = guide.findViewById(R.id.im_sign_in);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, signIn.getVisibility());

        // Index 2 is the last of the three pages, where the sign-in button becomes visible.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // This second build sees what the first run stored, so the guide starts SplashActivity and
        // finishes at once.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
