/*
 * Checks two track screens against the test server. A trip record screen is given a finished trip,
 * after a map image has been uploaded for it, and must show its addresses, its times to the minute
 * and the image. A second screen draws a polyline from two fixes gathered by the app's trace
 * client and lists the trip's events. Both screens are also created and destroyed before their
 * replies arrive, and the test must still pass.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.qualarex.attendance.R;
import com.qualarex.attendance.ServerTestBase;
import com.qualarex.attendance.application.App;
import com.qualarex.attendance.entity.response.TripRes;
import com.qualarex.attendance.utils.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The track screens: a finished trip's record, and a track drawn from the trace history. */
public class ViewRecordTest extends ServerTestBase {

    /**
     * Moves the device: the next fix read from the GPS provider has this latitude, a fixed
     * longitude and the current time.
     */
    private void at(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(120.17);
        l.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private String text(int id, android.app.Activity activity) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordAndTrackScreens() throws Exception {
        login(PHONE, PASSWORD);
        String token = (String) UtilSP.get(app, "token", "");
        // Id of a finished trip; it is both the target of the image upload and the trip fetched
        // below.
        String done = "15df05cb-d305-4944-9e4a-ae2035d86911";
        File png = new File(app.getCacheDir(), "map.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The image is a 4x4 PNG whose content does not matter; the record screen only needs
            // some image to load.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaType plain = MediaType.get("text/plain");
        Map<String, RequestBody> params = new HashMap<>();
        params.put("Model", RequestBody.create(plain, "Locations"));
        params.put("Id", RequestBody.create(plain, done));
        // Uploads the image under Model "Locations" with this trip's Id before the trip is
        // fetched, so the record screen's image view has something to load.
        App.kqApi.uploadImage(token, RequestBody.create(plain, "map"),
                MultipartBody.Part.createFormData("file", png.getName(), RequestBody.create(plain, png)), params).execute();
        TripRes trip = App.kqApi.getSingleTrip(token, done).execute().body();

        ViewRecordActivity2 record = Robolectric.buildActivity(ViewRecordActivity2.class,
                new Intent(app, ViewRecordActivity2.class).putExtra("completeTrip", trip)).setup().get();
        assertEquals("杭州市西湖区省府路8号", text(R.id.tv_record_leave_detail, record));
        assertEquals("到达杭州市上城区解放路138号", text(R.id.tv_record_arrive_detail, record));
        // Server times look like yyyy-MM-ddTHH:mm:ss; replacing T with a space and keeping 16
        // characters gives yyyy-MM-dd HH:mm, the form the screen shows.
        assertEquals(trip.getStartTime().replace('T', ' ').substring(0, 16), text(R.id.tv_record_leave_time, record));
        assertEquals(trip.getEndTime().replace('T', ' ').substring(0, 16), text(R.id.tv_record_arrive_time, record));
        // The image loads asynchronously, so this polls instead of asserting at once.
        waitFor(() -> ((ImageView) record.findViewById(R.id.im_view_record_2)).getDrawable() != null);
        // A screen left before its reply is in drops it.
        int asked = server.log().size();
        Robolectric.buildActivity(ViewRecordActivity2.class,
                new Intent(app, ViewRecordActivity2.class).putExtra("applicationId", done)).create().destroy();
        // Growth of the log confirms that the destroyed screen sent its request. The extra 300 ms
        // of wall time lets the reply arrive after destroy, so any error from handling it on the
        // dead screen shows up here.
        waitFor(() -> server.log().size() > asked);
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);

        App a = (App) app;
        at(30.25);
        // Tracing and gathering start at the first fix. Idling the main looper lets the client
        // take the 30.25 point before the device moves.
        a.mClient.startTrace(a.mTrace, null);
        a.mClient.startGather(null);
        shadowOf(getMainLooper()).idle();
        at(30.26);
        // Advancing the looper 5 seconds lets the client gather the 30.26 fix, giving a track of
        // two points in order.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        a.mClient.stopTrace(a.mTrace, null);
        ViewRecordActivity track = Robolectric.buildActivity(ViewRecordActivity.class,
                new Intent(app, ViewRecordActivity.class).putExtra("currentIndex", "outTrip")).setup().get();
        BaiduMap map = ((TextureMapView) track.findViewById(R.id.mapView_view_record)).getMap();
        // The polyline appears only after the screen's trace history query returns, so this polls
        // for it.
        waitFor(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        Polyline line = (Polyline) map.getOverlays().stream().filter(o -> o instanceof Polyline).findFirst().get();
        assertEquals(30.25, line.getPoints().get(0).latitude, 1e-9);
        assertEquals(30.26, line.getPoints().get(1).latitude, 1e-9);
        ListView list = track.findViewById(R.id.lv_view_record);
        // Asks the adapter for row 0 directly rather than reading list children, which would need
        // a layout pass.
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_record_item_detail);
        assertEquals("离开示例科技公司", first.getText().toString());
        // The same early-destroy case as above, for the track screen; idling then runs whatever
        // was posted to the main thread.
        Robolectric.buildActivity(ViewRecordActivity.class,
                new Intent(app, ViewRecordActivity.class).putExtra("currentIndex", "outTrip")).create().destroy();
        shadowOf(getMainLooper()).idle();
    }
}
