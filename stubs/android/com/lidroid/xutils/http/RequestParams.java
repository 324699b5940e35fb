// Stand-in for xUtils 2, written from the app's callers: the headers and the
// request body entity that HttpUtils.send sends.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> headers = new ArrayList<String[]>();
    private HttpEntity bodyEntity;

    /** Adds a request header; a header set here wins over the entity's content type. */
    public void addHeader(String name, String value) {
        headers.add(new String[] { name, value });
    }

    /** Sets the request body. */
    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** Headers as {name, value} pairs, in the order added. */
    public List<String[]> getHeaders() {
        return headers;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
