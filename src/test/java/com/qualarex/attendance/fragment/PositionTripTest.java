/*
 * Drives field trips from the position tab from start to end. Each pass taps the add button to
 * start a trip and runs the location service by hand at an evening and then a morning local time.
 * It then waits for the track polyline, taps again to end the trip, and checks the server's trip
 * lists and the count of position uploads. Two passes run in a row; a third trip is then started
 * and made unable to save its map snapshot, which must leave it running. The default time zone is
 * shifted to fake the local time and is restored at the end.
 */
package com.qualarex.attendance.fragment;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.standin.Device;
import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.activity.MainActivity;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.service.LocationServiceL;
import com.qualarex.attendance.utils.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Field trips from the position tab: start, service positions in working hours, track, end; twice. */
public class PositionTripTest extends ServerTestBase {

    /**
     * Sets both the GPS fix and the reverse-geocoding reply, so the street a trip records comes
     * from the latest call here.
     */
    private void at(double lat, String street) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(114.3);
        l.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(street);
        shadowOf(Device.geocoder()).setFromLocation(Collections.singletonList(a));
    }

    /**
     * Trips of this member with the given status; in this test, "1" lists the running trip and "2"
     * the finished ones.
     */
    private List<TripRes> trips(String status) throws Exception {
        return App.kqApi.getTrips((String) UtilSP.get(app, "token", ""), (String) UtilSP.get(app, "memberId", ""), status).execute().body();
    }

    /**
     * Each POST to the locations endpoint counts as one position upload.
     */
    private long uploads() {
        return server.log().stream().filter(line -> line.startsWith("POST /api/Locations")).count();
    }

    /** Local time now becomes the given minute of the day. */
    private static void localTime(int minute) {
        // off is the distance in minutes from the current UTC minute of the day to the target,
        // folded into [-720, 719] so the zone stays within 12 hours. For a target of 1200 (20:00)
        // at 05:00 UTC: ((1200 - 300) % 1440 + 2160) % 1440 - 720 = -540, which gives GMT-09:00.
        int off = ((minute - (int) (System.currentTimeMillis() / 60000 % 1440)) % 1440 + 2160) % 1440 - 720;
        // Changing the default zone alters every local-time reading in the process without
        // touching the clock.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:%02d", off / 60, Math.abs(off % 60))));
    }

    @Test
    public void twoTripsInARow() throws Exception {
        // Saved so that finally can restore the process-wide zone that localTime changes.
        TimeZone zone = TimeZone.getDefault();
        login(PHONE, PASSWORD);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        at(30.5, "中山路");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PositionFragment).findFirst().get().getView();
        BaiduMap map = ((TextureMapView) root.findViewById(R.id.mapView_fragment_position)).getMap();
        waitFor(() -> map.getLocationData() != null && map.getMapStatus().target != null);
        // The map centres on the first fix.
        assertEquals(30.5, map.getMapStatus().target.latitude, 1e-9);
        View button = root.findViewById(R.id.im_fragment_position_add);
        App a = (App) app;
        try {
            // n is the upload count before each trip. Each trip adds three uploads (start, one
            // service position, end), so the passes use n = 0 and n = 3.
            for (int n = 0; n < 6; n += 3) {
                at(30.5, "中山路");
                click(button);
                waitFor(button::isEnabled);
                String id = trips("1").get(0).getId();
                // Starting a trip uploads one position.
                assertEquals(n + 1, uploads());
                Intent started = shadowOf(app).getNextStartedService();
                // the service's positions are uploaded in working hours only
                at(30.51, "解放路");
                LocationServiceL service = Robolectric.buildService(LocationServiceL.class, started).create().get();
                // At 20:00 the service runs but must not upload; the broadcast it sends marks that
                // this run has finished.
                localTime(20 * 60);
                int sent = shadowOf(app).getBroadcastIntents().size();
                service.onStartCommand(started, 0, 1);
                waitFor(() -> shadowOf(app).getBroadcastIntents().size() > sent);
                shadowOf(getMainLooper()).idle();
                // At 10:00 the same service uploads the position, bringing the count to n + 2.
                localTime(10 * 60);
                service.onStartCommand(started, 0, 2);
                long expected = n + 2;
                waitFor(() -> uploads() == expected);
                // the fragment's next fix draws the track gathered so far
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
                waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));

                click(button);
                // The trip has ended once the button is enabled again and the app's trace flag is
                // off.
                waitFor(() -> button.isEnabled() && !a.isTraceStarted);
                // The test built the service itself, so it also destroys it.
                service.onDestroy();
                assertEquals(n + 3, uploads());
                assertTrue(trips("1").isEmpty());
                TripRes done = trips("2").stream().filter(t -> t.getId().equals(id)).findFirst().get();
                // The ended trip's location ends with the street of the last geocoded fix, which
                // was set before the service ran.
                assertEquals("解放路", done.getLocation().substring(done.getLocation().length() - 3));
                assertFalse(done.getMap().isEmpty());
                assertEquals(LocationServiceL.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            }
            // The map snapshot cannot be saved: the trip stays on, and the button can be tapped again.
            click(button);
            waitFor(button::isEnabled);
            File snapshot = new File(Environment.getExternalStorageDirectory(), "i.jpg");
            // Deleting the snapshot file succeeds only because an earlier trip wrote it; a
            // directory in its place makes the next save fail.
            assertTrue(snapshot.delete() && snapshot.mkdir());
            click(button);
            waitFor(button::isEnabled);
            assertFalse(trips("1").isEmpty());
        } finally {
            // Restores the zone even when an assertion fails, so other tests see normal local
            // time.
            TimeZone.setDefault(zone);
        }
    }
}
