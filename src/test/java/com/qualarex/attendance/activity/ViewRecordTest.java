package com.qualarex.attendance.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The track screens: a finished trip's record, and a track drawn from the trace history. */
public class ViewRecordTest extends ServerTestBase {

    private void at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value);
    }

    @Test
    public void recordAndTrackScreens() throws Exception {
        login(PHONE, PASSWORD);
        String token = (String) UtilSP.get(app, "token", "");
        String done = "15df05cb-d305-4944-9e4a-ae2035d86911";
        File png = new File(app.getCacheDir(), "map.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("Id", text(done));
        params.put("Model", text("Locations"));
        App.kqApi.uploadImage(token, text("map"),
                MultipartBody.Part.createFormData("file", png.getName(), RequestBody.create(MediaType.parse("image/png"), png)), params).execute().body();
        TripRes trip = App.kqApi.getSingeleTrip(token, done).execute().body();

        ViewRecordActivity2 record = Robolectric.buildActivity(ViewRecordActivity2.class,
                new Intent(app, ViewRecordActivity2.class).putExtra("completeTrip", trip)).setup().get();
        assertEquals("杭州市西湖区省府路8号", ((TextView) record.findViewById(R.id.tv_record_leave_detail)).getText().toString());
        assertEquals("到达杭州市上城区解放路138号", ((TextView) record.findViewById(R.id.tv_record_arrive_detail)).getText().toString());
        assertEquals(trip.getStartTime().replace('T', ' ').substring(0, 16),
                ((TextView) record.findViewById(R.id.tv_record_leave_time)).getText().toString());
        assertEquals(trip.getEndTime().replace('T', ' ').substring(0, 16),
                ((TextView) record.findViewById(R.id.tv_record_arrive_time)).getText().toString());
        waitFor(() -> ((ImageView) record.findViewById(R.id.im_view_record_2)).getDrawable() != null);

        // a trip gathered on the app's trace client
        App a = (App) app;
        at(30.25, 120.17);
        a.mClient.startTrace(a.mTrace, null);
        a.mClient.startGather(null);
        shadowOf(getMainLooper()).idle();
        at(30.26, 120.18);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        a.mClient.stopTrace(a.mTrace, null);
        ViewRecordActivity track = Robolectric.buildActivity(ViewRecordActivity.class,
                new Intent(app, ViewRecordActivity.class).putExtra("currentIndex", "outTrip")).setup().get();
        TextureMapView map = track.findViewById(R.id.mapView_view_record);
        waitFor(() -> map.getMap().getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        List<Double> lats = map.getMap().getOverlays().stream().filter(o -> o instanceof Polyline).findFirst()
                .map(o -> ((Polyline) o).getPoints().stream().map(p -> p.latitude).collect(Collectors.toList())).get();
        assertEquals(List.of(30.25, 30.26), lats);
        ListView list = track.findViewById(R.id.lv_view_record);
        assertEquals(4, list.getAdapter().getCount());
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_record_item_detail);
        assertEquals("离开示例科技公司", first.getText().toString());
    }
}
