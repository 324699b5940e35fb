// Stand-in for xUtils 2, written from the app's callers: only holds the
// HttpMethod enum that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE
    }
}
