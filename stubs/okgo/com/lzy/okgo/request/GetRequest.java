// Stand-in for the com.lzy OkGo HTTP library's GetRequest, written for this project.
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /** Stand-in bridge: the OkHttp request this describes; IllegalArgumentException for a bad url. */
    public Request toOkHttpRequest() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an http(s) url: " + url);
        }
        return new Request.Builder().url(parsed).get().build();
    }
}
