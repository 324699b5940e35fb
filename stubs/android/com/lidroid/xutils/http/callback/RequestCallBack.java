// Stand-in for xUtils 2, written from the app's callers: receives the outcome of
// an HttpUtils request. All methods run on the main thread. onStart, onLoading
// and onCancelled do nothing unless overridden.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called before the request is sent. */
    public void onStart() {
    }

    /** Called as a download progresses; total is -1 when the length is unknown. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** Called instead of onSuccess/onFailure once the request is cancelled. */
    public void onCancelled() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
