package app.transport;

import android.support.v4.media.LogAndJsonUtils;

import app.logging.LogLevel;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The HTTP engine: each request runs on a worker thread of its own, whose id send returns and
 * every callback carries (Long.MIN_VALUE: nothing sent). A stream reader overrides readFrame and
 * onStreamEnd.
 */
public class Transmitter {
    /** Seconds allowed for connecting and for each read. */
    public final int timeout;
    /** Asks the server to keep the connection open between requests. */
    public final boolean keepAlive;
    /** The caller's option word; the transport itself reads no bit of it. */
    public final int options;
    public ResponseCallback callback;
    /** Set by the owner to drop whatever the current request still brings. */
    public volatile boolean aborted;
    /** Set on the worker thread when readFrame stopped on the read timeout. */
    private final ThreadLocal<Boolean> readTimedOut = new ThreadLocal<Boolean>();

    public Transmitter(int timeout, boolean keepAlive) {
        this(timeout, keepAlive, 0);
    }

    public Transmitter(int timeout, boolean keepAlive, int options) {
        this.timeout = timeout;
        this.keepAlive = keepAlive;
        this.options = options;
        this.callback = null;
        this.aborted = false;
    }

    /** Makes the transmitter ready for a new request. */
    public void reset() {
        this.aborted = false;
    }

    /**
     * Starts one request; tag is the caller's own number for it and is not sent. Returns the
     * request id, or Long.MIN_VALUE when the url is empty.
     */
    public long send(int method, int tag, String url, String params) {
        if (url == null || url.length() == 0) {
            return Long.MIN_VALUE;
        }
        final boolean post = method == 1;
        final String target = post || params == null ? url : url + params;
        final String body = post ? params : null;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Transmitter.this.execute(target, body);
            }
        }, "Transmitter");
        worker.start();
        return worker.getId();
    }

    /** Opens a long-lived POST whose body is read with readFrame until it ends. */
    public long open(String url, String params) {
        this.reset();
        return this.send(1, 0, url, params);
    }

    /** Reads the body; the default reads it whole. Returns null when the read fails. */
    public byte[] readFrame(FilterInputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (SocketTimeoutException e) {
            this.readTimedOut.set(Boolean.TRUE);
            return null;
        } catch (IOException e) {
            LogAndJsonUtils.log(LogLevel.Error, 2, "Transmitter", "Read Exception: %s", new Object[]{e});
            return null;
        }
        return out.toByteArray();
    }

    /** Called on the worker thread once the body is read; the default delivers it whole. */
    public void onStreamEnd(byte[] data) {
        ResponseCallback callback = this.callback;
        if (callback != null) {
            long id = Thread.currentThread().getId();
            if (data != null) {
                callback.onData(id, data);
            } else {
                callback.onError(id, 700, "READ_FAIL");
            }
        }
    }

    public final void execute(String url, String body) {
        long id = Thread.currentThread().getId();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(this.timeout * 1000);
            connection.setReadTimeout(this.timeout * 1000);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", this.keepAlive ? "keep-alive" : "close");
            // The language the user chose (MarketUtils.setLanguage makes it the default), for the server's texts.
            connection.setRequestProperty("Accept-Language", java.util.Locale.getDefault().toLanguageTag());
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.flush();
                out.close();
            } else {
                connection.setRequestMethod("GET");
                connection.connect();
            }
            ResponseCallback callback = this.callback;
            if (callback != null) {
                callback.onSent(id);
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                this.fail(id, status, connection.getResponseMessage());
                return;
            }
            InputStream in = connection.getInputStream();
            byte[] data = this.readFrame(new BufferedInputStream(in));
            in.close();
            if (Boolean.TRUE.equals(this.readTimedOut.get())) {
                this.readTimedOut.remove();
                throw new SocketTimeoutException("Read timed out");
            }
            if (!this.aborted) {
                this.onStreamEnd(data);
            }
        } catch (SocketTimeoutException e) {
            ResponseCallback callback = this.callback;
            if (callback != null && !this.aborted) {
                callback.onTimeout(id);
            }
            this.fail(id, -1001, "TIMEOUT");
        } catch (IOException e) {
            LogAndJsonUtils.log(LogLevel.Error, 2, "Transmitter", "Request Exception: %s", new Object[]{e});
            this.fail(id, 700, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(long id, int code, String message) {
        ResponseCallback callback = this.callback;
        if (callback != null && !this.aborted) {
            callback.onError(id, code, message == null ? "" : message);
        }
    }
}
