// Stand-in for the com.lzy OkGo HTTP library's entry class, written for this project: it makes
// requests and holds the OkHttp client that carries them out.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Optional: gives the library the application (for the default download folder). */
    public OkGo init(Application application) {
        this.context = application;
        return this;
    }

    /** The application given to init, or null. */
    public Context getContext() {
        return context;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    public synchronized OkGo setOkHttpClient(OkHttpClient client) {
        this.okHttpClient = client;
        return this;
    }

    /** A GET request for url; T is what its consumer makes of the body (File for downloads). */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
