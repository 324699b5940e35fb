// Stand-in for xUtils 2, written from the app's callers: the handle of one
// running HttpUtils request. cancel() stops it; the request's callbacks are
// delivered on the main thread, and exactly one of onSuccess, onFailure or
// onCancelled is called.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.HttpURLConnection;
import java.net.URLConnection;

public class HttpHandler<T> {

    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile URLConnection connection;
    /** Set once a final callback has run; only read and written on the main thread. */
    private boolean done;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** Stops the request; onCancelled is called unless the request already ended. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        URLConnection conn = connection;
        if (conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).disconnect();
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    done = true;
                    callBack.onCancelled();
                }
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    // The methods below are used by HttpUtils while it runs the request.

    /** Remembers the open connection so cancel() can close it. */
    public void setConnection(URLConnection connection) {
        this.connection = connection;
    }

    public void postStart() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!done && !cancelled) {
                    callBack.onStart();
                }
            }
        });
    }

    public void postLoading(final long total, final long current, final boolean isUploading) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!done && !cancelled) {
                    callBack.onLoading(total, current, isUploading);
                }
            }
        });
    }

    public void postSuccess(final T result) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!done && !cancelled) {
                    done = true;
                    callBack.onSuccess(new ResponseInfo<T>(result));
                }
            }
        });
    }

    public void postFailure(final HttpException error, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!done && !cancelled) {
                    done = true;
                    callBack.onFailure(error, msg);
                }
            }
        });
    }

    /** Runs now when already on the main thread (keeping callback order), else posts. */
    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
