/*
 * Follows an approved outing from its start on OutPositionActivity to its end on OutTripActivity.
 * The trip is created through the API. Before each screen the helper at fakes a GPS fix and a
 * geocoded street. The helper uploads counts location posts in the server log, so each of the
 * start and end taps is shown to send exactly one. After the end, the server's copy has status 2,
 * a location ending in the end street and a non-empty map value, and the stored startStatus is
 * back to 0.
 */
package com.qualarex.attendance.activity;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.standin.Device;
import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.utils.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An approved application started from OutPositionActivity and ended on the trip screen. */
public class OutTripTest extends ServerTestBase {

    /**
     * Sets a new last known GPS fix at the given latitude, with a fixed longitude and the current
     * time, and makes the geocoder return one address whose first line is street.
     */
    private void at(double lat, String street) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(120.1);
        l.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, street);
        shadowOf(Device.geocoder()).setFromLocation(Collections.singletonList(a));
    }

    private long uploads() {
        // Counts POST requests to the locations endpoint so far; the count is cumulative across
        // the test.
        return server.log().stream().filter(line -> line.startsWith("POST /api/Locations")).count();
    }

    @Test
    public void approvedTripStartsAndEnds() throws Exception {
        login(PHONE, PASSWORD);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String token = (String) UtilSP.get(app, "token", "");
        String me = (String) UtilSP.get(app, "memberId", "");
        TripRes approved = App.kqApi.uploadApply(token, null, "解放路138号", "30.25", "120.17", "查账",
                "2026-12-17 09:00", "2026-12-17 17:00", "1", 1, me, me, "2026-12-16 10:00").execute().body();
        at(30.2, "文三路");

        OutPositionActivity position = Robolectric.buildActivity(OutPositionActivity.class,
                new Intent(app, OutPositionActivity.class).putExtra("tripBean", approved)).setup().get();
        BaiduMap map = ((TextureMapView) position.findViewById(R.id.mapView_fragment_position)).getMap();
        // Waits until the map has location data and the geocoded start street is stored; the map
        // must then be centred on the fake latitude.
        waitFor(() -> map.getLocationData() != null && "文三路".equals(UtilSP.get(app, "startAddr", "")));
        assertEquals(30.2, map.getMapStatus().target.latitude, 1e-9);
        click(position.findViewById(R.id.im_out_position_start));
        // Advances the main looper one second so delayed work after the start tap runs before the
        // next activity is looked for.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(position).peekNextStartedActivity() != null);
        Intent next = shadowOf(position).getNextStartedActivity();
        assertEquals(OutTripActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, uploads());
        assertEquals("30.2", UtilSP.get(app, "startLat", ""));
        assertEquals(1, UtilSP.get(app, "startStatus", 0));

        // New fix and street for the end; the trip screen still shows the stored start street and
        // centres its map on the start latitude.
        at(30.26, "解放路");
        OutTripActivity trip = Robolectric.buildActivity(OutTripActivity.class, next).setup().get();
        assertEquals("文三路", ((TextView) trip.findViewById(R.id.tv_activity_trip_start_place)).getText().toString());
        assertEquals("解放路138号", ((TextView) trip.findViewById(R.id.tv_activity_trip_destination)).getText().toString());
        BaiduMap tripMap = ((TextureMapView) trip.findViewById(R.id.map_activity_trip)).getMap();
        assertEquals(30.2, tripMap.getMapStatus().target.latitude, 1e-9);
        waitFor(() -> tripMap.getLocationData() != null);
        click(trip.findViewById(R.id.im_activity_trip_end));
        waitFor(trip::isFinishing);
        assertEquals(2, uploads());
        TripRes done = App.kqApi.getSingleTrip(token, approved.getId()).execute().body();
        assertEquals(2, done.getStatus());
        assertTrue(done.getLocation().endsWith("解放路"));
        assertFalse(done.getMap().isEmpty());
        assertEquals(0, UtilSP.get(app, "startStatus", 1));
    }
}
