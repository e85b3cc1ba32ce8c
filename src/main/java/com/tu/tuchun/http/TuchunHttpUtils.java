/*
 * Sends HTTP requests with HttpURLConnection and returns the response text to a ConnectCallBack.
 * Every public request method builds a URL or body and passes it to request. request reads the
 * userId and token settings, calls onStart on the caller's thread, runs the connection on one
 * shared cached thread pool, and posts onSuccess or onFaile to the main looper. checkNet stands
 * apart and only reports whether a network is connected.
 */
package com.tu.tuchun.http;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tu.tuchun.utils.SharePreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests run on a background executor; onStart runs on the calling thread, the result on the main looper.
 */
public class TuchunHttpUtils {

    /**
     * A cached pool creates threads as needed and reuses idle ones, so it puts no limit on
     * concurrent requests.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    private static final String JSON = "application/json; charset=UTF-8";

    /**
     * With a null body no Content-Type is sent and nothing is written.
     */
    public static void get(Context context, String url, ConnectCallBack callBack) {
        request(context, url, "GET", null, null, callBack);
    }

    public static void get(Context context, String url, Map<String, String> params, ConnectCallBack callBack) {
        // A null or empty map encodes to "", leaving the URL as it was; url "a?x=1" with {p:2}
        // becomes "a?x=1&p=2".
        String query = encode(params);
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        request(context, url, "GET", null, null, callBack);
    }

    public static void postEntity(Context context, String url, Map<String, String> params, ConnectCallBack callBack) {
        // A null map still gives an empty but non-null body, so a form POST with length 0 is sent.
        request(context, url, "POST", FORM, encode(params), callBack);
    }

    public static void postEntityData(Context context, String url, Map<String, Object> params, ConnectCallBack callBack) {
        // Gson writes the map as a JSON object, and the values keep their JSON types, such as
        // numbers.
        request(context, url, "POST", JSON, new Gson().toJson(params), callBack);
    }

    public static void postJson(Context context, String url, String json, ConnectCallBack callBack) {
        request(context, url, "POST", JSON, json, callBack);
    }

    /**
     * A missing ConnectivityManager or active network counts as not connected.
     */
    public static boolean checkNet(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // raw maps from callers may hold non-String values
    private static String encode(Map<String, ?> params) {
        // Keys and values pass through String.valueOf, so a null value is sent as "null". Both are
        // URL-encoded in UTF-8: {name:"a b", n:3} gives "name=a+b&n=3", in the map's iteration
        // order.
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // For UTF-8 the encoder cannot raise its encoding exception, so this wrap does not
            // happen in practice.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static void request(Context context, final String url, final String method, final String contentType,
                                final String body, final ConnectCallBack callBack) {
        // Read on the calling thread before the task is queued, so the request carries the values
        // of the moment of the call; when not logged in the defaults are "0" and "".
        final String userId = SharePreferencesUtils.readStrConfig("userId", context, "0");
        final String token = SharePreferencesUtils.readStrConfig("token", context, "");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Runs synchronously before the work is queued, on whatever thread called, which need not
        // be the main thread.
        callBack.onStart();
        executor.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                // Connect and read each time out after 15 seconds; a timeout ends in onFaile.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // Both headers go with every request, including the defaults.
                conn.setRequestProperty("userId", userId);
                conn.setRequestProperty("token", token);
                // Only the GET methods pass a null body.
                if (body != null) {
                    byte[] data = body.getBytes("UTF-8");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    // The length is counted in bytes, not characters; "食" is 3 bytes in UTF-8, so
                    // the Content-Length matches what is written.
                    conn.setFixedLengthStreamingMode(data.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(data);
                    out.close();
                }
                // For an HTTP error status such as 404, getInputStream throws, so those replies
                // reach onFaile and their body is not read.
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
                in.close();
                // Decoded as UTF-8 whatever charset the server declares.
                final String result = buf.toString("UTF-8");
                mainHandler.post(() -> callBack.onSuccess(result));
            } catch (final Exception e) {
                // Any failure, such as a bad URL, a timeout or an error status, reaches the
                // callback on the main thread.
                mainHandler.post(() -> callBack.onFaile(e));
            } finally {
                // Releases the connection on success and on failure.
                if (conn != null) conn.disconnect();
            }
        });
    }
}
