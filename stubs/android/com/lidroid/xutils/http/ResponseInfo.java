// Stand-in for xUtils 2, written from the app's callers: the successful result
// passed to RequestCallBack.onSuccess. For send() it is the response body text,
// for download() the saved File.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResponseInfo{result=" + result + "}";
    }
}
