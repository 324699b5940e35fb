// Stand-in for xUtils 2, written from the app's callers.
// send() makes an HTTP request and returns the response body as a String;
// download() saves a URL to a file, optionally resuming a partial file and
// renaming it to the server's file name. Both run on a background thread with
// java.net.HttpURLConnection and call back on the main thread. A failed
// connection or a non-2xx status calls onFailure.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests with HttpURLConnection on daemon threads from an unbounded cached pool and makes
 * one attempt per request, unlike xUtils, which by default uses three request threads and retries
 * a failed request.
 */
public class HttpUtils {

    /** onFailure message when a resumed download is already complete (HTTP 416). */
    private static final String DOWNLOADED_MESSAGE = "maybe the file has downloaded completely";
    /**
     * Progress is reported at this fixed interval, while xUtils takes the interval from the
     * callback's rate, one second by default.
     */
    private static final long LOADING_INTERVAL_MS = 200;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /** GET responses by URL, kept while configCurrentHttpCacheExpiry allows. */
    private static final Map<String, CachedText> CACHE = new HashMap<String, CachedText>();

    /**
     * An expired entry is never removed, only replaced when its URL is fetched again, so the map
     * keeps every cached GET URL; xUtils holds its response cache in a size-limited LRU.
     */
    private static class CachedText {
        final String text;
        final long expiresAt;

        CachedText(String text, long expiresAt) {
            this.text = text;
            this.expiresAt = expiresAt;
        }
    }

    private int timeoutMs = 15 * 1000;
    /**
     * With this default no response is cached, unlike xUtils, whose default cache expiry is one
     * minute.
     */
    private long cacheExpiryMs = 0;

    public HttpUtils() {
    }

    /** Connect and read timeout in milliseconds. */
    public HttpUtils configTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    /** How long, in milliseconds, a GET response from this object is reused; 0 = never. */
    public HttpUtils configCurrentHttpCacheExpiry(long cacheExpiryMs) {
        this.cacheExpiryMs = cacheExpiryMs;
        return this;
    }

    /** Sends a request; the callback gets the response body text (T is String). */
    public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
            RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        handler.postStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                doSend(method, url, params, (HttpHandler<String>) (HttpHandler<?>) handler);
            }
        });
        return handler;
    }

    /**
     * Downloads url into the file target. With autoResume an existing partial file
     * is continued with a Range request; with autoRename the file is renamed to the
     * name in the response's Content-Disposition header, if any.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>(callBack);
        handler.postStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doDownload(url, new File(target), autoResume, autoRename, handler);
            }
        });
        return handler;
    }

    private void doSend(HttpMethod method, String url, RequestParams params, HttpHandler<String> handler) {
        String cacheKey = (method == HttpMethod.GET && cacheExpiryMs > 0) ? url : null;
        if (cacheKey != null) {
            synchronized (CACHE) {
                CachedText cached = CACHE.get(cacheKey);
                if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
                    handler.postSuccess(cached.text);
                    return;
                }
            }
        }
        URLConnection conn = null;
        try {
            conn = open(url, handler);
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).setRequestMethod(method.name());
            }
            boolean hasContentType = false;
            if (params != null) {
                for (String[] header : params.getHeaders()) {
                    conn.addRequestProperty(header[0], header[1]);
                    hasContentType |= "Content-Type".equalsIgnoreCase(header[0]);
                }
            }
            HttpEntity entity = params != null ? params.getBodyEntity() : null;
            if (entity != null && (method == HttpMethod.POST || method == HttpMethod.PUT)) {
                writeBody(conn, entity, hasContentType);
            }
            int status = statusOf(conn);
            if (handler.isCancelled()) {
                return;
            }
            if (status < 200 || status >= 300) {
                String reason = reasonOf(conn, status);
                handler.postFailure(new HttpException(status, reason), reason);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                copy(in, bytes, handler, -1, 0, false);
            } finally {
                in.close();
            }
            if (handler.isCancelled()) {
                return;
            }
            String text = new String(bytes.toByteArray(), charsetOf(conn.getContentType()));
            if (cacheKey != null) {
                synchronized (CACHE) {
                    CACHE.put(cacheKey, new CachedText(text, System.currentTimeMillis() + cacheExpiryMs));
                }
            }
            handler.postSuccess(text);
        } catch (IOException e) {
            fail(handler, e);
        } finally {
            disconnect(conn);
        }
    }

    private void doDownload(String url, File file, boolean autoResume, boolean autoRename,
            HttpHandler<File> handler) {
        URLConnection conn = null;
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create directory " + dir);
            }
            long existing = (autoResume && file.isFile()) ? file.length() : 0;
            conn = open(url, handler);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = statusOf(conn);
            if (handler.isCancelled()) {
                return;
            }
            if (status == 416) {
                handler.postFailure(new HttpException(status, DOWNLOADED_MESSAGE), DOWNLOADED_MESSAGE);
                return;
            }
            if (status < 200 || status >= 300) {
                String reason = reasonOf(conn, status);
                handler.postFailure(new HttpException(status, reason), reason);
                return;
            }
            // 206 continues the partial file; any other 2xx sends the whole file again.
            boolean append = existing > 0 && status == 206;
            long length = conn.getContentLength();
            long current = append ? existing : 0;
            long total = length < 0 ? -1 : current + length;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                copy(in, out, handler, total, current, true);
            } finally {
                in.close();
                out.close();
            }
            if (handler.isCancelled()) {
                return;
            }
            if (autoRename) {
                String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                File renamed = name == null ? null : new File(file.getAbsoluteFile().getParentFile(), name);
                if (renamed != null && !renamed.equals(file.getAbsoluteFile()) && file.renameTo(renamed)) {
                    file = renamed;
                }
            }
            handler.postSuccess(file);
        } catch (IOException e) {
            fail(handler, e);
        } finally {
            disconnect(conn);
        }
    }

    private URLConnection open(String url, HttpHandler<?> handler) throws IOException {
        URLConnection conn = new URL(url).openConnection();
        conn.setConnectTimeout(timeoutMs);
        conn.setReadTimeout(timeoutMs);
        conn.setUseCaches(false);
        handler.setConnection(conn);
        return conn;
    }

    private static void writeBody(URLConnection conn, HttpEntity entity, boolean hasContentType)
            throws IOException {
        conn.setDoOutput(true);
        Header type = entity.getContentType();
        if (!hasContentType && type != null) {
            conn.setRequestProperty("Content-Type", type.getValue());
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            conn.setRequestProperty("Content-Encoding", encoding.getValue());
        }
        long length = entity.getContentLength();
        if (length >= 0 && conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).setFixedLengthStreamingMode(length);
        }
        OutputStream out = conn.getOutputStream();
        try {
            entity.writeTo(out);
        } finally {
            out.close();
        }
    }

    /** Copies in to out, reporting progress at most every LOADING_INTERVAL_MS and at the end. */
    private static void copy(InputStream in, OutputStream out, HttpHandler<?> handler, long total,
            long current, boolean reportLoading) throws IOException {
        byte[] buffer = new byte[8192];
        long lastReportTime = 0;
        long reported = current;
        int n;
        while (!handler.isCancelled() && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (reportLoading && now - lastReportTime >= LOADING_INTERVAL_MS) {
                lastReportTime = now;
                reported = current;
                handler.postLoading(total, current, false);
            }
        }
        if (reportLoading && reported != current && !handler.isCancelled()) {
            handler.postLoading(total, current, false);
        }
    }

    private static int statusOf(URLConnection conn) throws IOException {
        // Non-HTTP URLs (file:, jar:) have no status; reaching them counts as 200.
        return conn instanceof HttpURLConnection ? ((HttpURLConnection) conn).getResponseCode() : 200;
    }

    private static String reasonOf(URLConnection conn, int status) throws IOException {
        String reason = ((HttpURLConnection) conn).getResponseMessage();
        return reason != null && reason.length() > 0 ? reason : "HTTP status " + status;
    }

    private static void fail(HttpHandler<?> handler, IOException e) {
        if (!handler.isCancelled()) {
            String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            handler.postFailure(new HttpException(e), msg);
        }
    }

    private static void disconnect(URLConnection conn) {
        if (conn instanceof HttpURLConnection) {
            ((HttpURLConnection) conn).disconnect();
        }
    }

    /** The charset named in a Content-Type value, or UTF-8. */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    /** The file name in a Content-Disposition value, without any directory part, or null. */
    static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        for (String part : disposition.split(";")) {
            part = part.trim();
            if (!part.toLowerCase().startsWith("filename=")) {
                continue;
            }
            String name = part.substring("filename=".length()).replace("\"", "").trim();
            try {
                name = URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                // Keep the name as sent.
            }
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            return name.length() == 0 || name.equals(".") || name.equals("..") ? null : name;
        }
        return null;
    }
}
