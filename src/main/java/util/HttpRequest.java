/*
 * Sends one form POST to a single URL on a worker thread and reports the outcome to a
 * RequestCallback on the main thread. The caller builds the request, adds name/value pairs with
 * addParam, and may set delay or timeoutMs before calling execute. execute hands send to the given
 * executor or to a new thread. send sleeps, encodes the pairs, posts them, maps the HTTP status or
 * the failure to a result code, and then posts the callback through a main-looper Handler.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Posts a form (the params added with addParam) to one URL off the main thread, after waiting
 * delay ms, and hands the status code and the reply body to the callback on the main thread.
 */
public final class HttpRequest {
    public final Context context;
    public final String url;
    public final RequestCallback callback;
    /**
     * Pairs keep the order they were added in, and that is their order in the body; a repeated
     * name is sent once for each addParam call.
     */
    public final ArrayList<String[]> params = new ArrayList<>();
    /** Wait before the request is sent, in ms. */
    public long delay = 0L;
    /**
     * Used for the connect timeout and, separately, for the read timeout, so one request can wait
     * up to about twice this long.
     */
    public int timeoutMs = 10000;

    public HttpRequest(Context context, String url, RequestCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    public final void addParam(String name, String value) {
        // A null value is stored as "", so it is sent as "name=".
        params.add(new String[]{name, value == null ? "" : value});
    }

    /** Runs the request on the given executor, or on a new thread when it is null. */
    public final void execute(Executor executor) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                send();
            }
        };
        if (executor != null) {
            executor.execute(task);
        } else {
            new Thread(task).start();
        }
    }

    /**
     * Blocks its thread for the delay plus the network round trip, so it must not be called on the
     * main thread.
     */
    final void send() {
        int code;
        String body = "";
        try {
            // An interrupt during the sleep throws InterruptedException, which the outer catch
            // maps to code 10.
            if (delay > 0L) {
                Thread.sleep(delay);
            }
            StringBuilder form = new StringBuilder();
            for (String[] param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Both name and value are URL-encoded, so pairs ("a","1 2") and ("b","x&y") give
                // "a=1+2&b=x%26y".
                form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }
            // The length must be counted in encoded bytes, not chars, because the fixed streaming
            // length below must match exactly what is written.
            byte[] out = form.toString().getBytes("UTF-8");
            HttpURLConnection conn;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(out.length);
                OutputStream os = conn.getOutputStream();
                os.write(out);
                os.close();
                int status = conn.getResponseCode();
                // Only 200 gives code 0 and reads the body: 204 or 404 give 11, and 503 gives 13.
                if (status == HttpURLConnection.HTTP_OK) {
                    body = readAll(conn.getInputStream());
                    code = 0;
                } else if (status >= 500) {
                    code = 13;
                } else {
                    code = 11;
                }
                conn.disconnect();
            } catch (IOException e) {
                code = 12;
            }
        } catch (Exception e) {
            code = 10;
        }
        // Final copies, because the anonymous Runnable cannot capture the reassigned locals.
        final int resultCode = code;
        final String resultBody = body;
        // The callback is posted on every path, success or failure, and always runs on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestResult(resultCode, resultBody);
            }
        });
    }

    /**
     * Reads until read returns 0 or -1, closes the stream, and decodes the collected bytes as
     * UTF-8.
     */
    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
