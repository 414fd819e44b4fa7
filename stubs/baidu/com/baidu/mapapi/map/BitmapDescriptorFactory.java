// Stand-in for the Baidu map SDK's BitmapDescriptorFactory, written for this project.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.standin.Device;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Decodes a drawable/mipmap resource of the app. Needs the application context (from
     * SDKInitializer.initialize or any map view / location client made before); returns null when
     * the resource is not a decodable bitmap.
     */
    public static BitmapDescriptor fromResource(int resId) {
        Context context = Device.context();
        if (context == null) {
            throw new IllegalStateException("no context: call SDKInitializer.initialize(context) first");
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
