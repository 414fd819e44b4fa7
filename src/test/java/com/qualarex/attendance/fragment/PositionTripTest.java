package com.qualarex.attendance.fragment;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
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

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A field trip from the position tab: start, periodic positions, end, track; twice in a row. */
public class PositionTripTest extends ServerTestBase {

    private void at(double lat, double lng, String street) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setLatitude(lat);
        a.setLongitude(lng);
        a.setThoroughfare(street);
        a.setFeatureName(street);
        a.setAddressLine(0, street);
        shadowOf(Device.geocoder()).setFromLocation(Collections.singletonList(a));
    }

    private List<TripRes> trips(String status) throws Exception {
        return App.kqApi.getTrips((String) UtilSP.get(app, "token", ""), (String) UtilSP.get(app, "memberId", ""), status).execute().body();
    }

    private long uploads() {
        return server.log().stream().filter(line -> line.startsWith("POST /api/Locations")).count();
    }

    /** Sets the clock's zone so that local time now is the given minute of the day. */
    private static void localTime(int minuteOfDay) {
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        int off = ((minuteOfDay - utc) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:%02d", off / 60, Math.abs(off % 60))));
    }

    @Test
    public void startAndEndTwoTrips() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            trips();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void trips() throws Exception {
        login(PHONE, PASSWORD);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        at(30.5, 114.3, "中山路");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PositionFragment fragment = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PositionFragment) fragment = (PositionFragment) f;
        }
        View root = fragment.getView();
        BaiduMap map = ((TextureMapView) root.findViewById(R.id.mapView_fragment_position)).getMap();
        waitFor(() -> map.getLocationData() != null && map.getMapStatus().target != null);
        assertEquals(114.3, map.getMapStatus().target.longitude, 1e-9);
        View button = root.findViewById(R.id.im_fragment_position_add);
        App a = (App) app;
        for (int trip = 1; trip <= 2; trip++) {
            at(30.5, 114.3, "中山路");
            click(button);
            waitFor(() -> button.isEnabled());
            List<TripRes> going = trips("1");
            assertEquals(1, going.size());
            assertEquals(1, uploads() - (trip - 1) * 3);
            assertTrue(a.isTraceStarted && a.isGatherStarted);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(LocationServiceL.class.getName(), started.getComponent().getClassName());
            // the service reports positions; they are uploaded only in working hours
            at(30.51, 114.31, "解放路");
            LocationServiceL service = Robolectric.buildService(LocationServiceL.class, started).create().get();
            localTime(20 * 60);
            service.onStartCommand(started, 0, 1);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(300);
            shadowOf(getMainLooper()).idle();
            localTime(10 * 60);
            service.onStartCommand(started, 0, 2);
            long expected = 2 + (trip - 1) * 3;
            waitFor(() -> uploads() == expected);
            // the fragment's next fix draws the track gathered so far
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
            Polyline line = (Polyline) map.getOverlays().stream().filter(o -> o instanceof Polyline).findFirst().get();
            assertEquals(2, line.getPoints().size());
            assertEquals(30.51, line.getPoints().get(1).latitude, 1e-9);

            click(button);
            waitFor(() -> button.isEnabled() && !a.isTraceStarted);
            service.onDestroy();
            assertEquals(3 + (trip - 1) * 3, uploads());
            assertEquals(0, trips("1").size());
            TripRes done = trips("2").stream().filter(t -> t.getId().equals(going.get(0).getId())).findFirst().get();
            assertTrue(done.getLocation(), done.getLocation().contains("解放路"));
            assertNotNull(done.getMap());
            assertNotNull(done.getEndTime());
            assertFalse(a.isGatherStarted);
            assertEquals(LocationServiceL.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertTrue(map.getOverlays().isEmpty());
        }
    }
}
