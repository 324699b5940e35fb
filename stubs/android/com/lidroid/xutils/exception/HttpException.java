// Stand-in for xUtils 2, written from the app's callers: the error handed to
// RequestCallBack.onFailure. It carries the HTTP status code (0 when the request
// never got a status, e.g. a connection failure) and a message.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status code, or 0 if there was none. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
