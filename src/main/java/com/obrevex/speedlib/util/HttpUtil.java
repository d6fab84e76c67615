/*
 * Builds URL-encoded query strings and runs GET requests on a new thread, handing the body back on
 * the main looper. getAsync starts the thread, and get does the blocking request with short
 * timeouts. Any failure or non-200 status becomes a null body instead of an exception reaching the
 * caller.
 */
package com.obrevex.speedlib.util;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The SDK's HTTP helper.
 */
public class HttpUtil {

    public interface Callback {

        /**
         * Runs on the main looper with the answer's body, or null when the request failed.
         */
        void onResult(String body);
    }

    /**
     * Keys and values are each form-encoded as UTF-8. The first pair gets '?' and later ones '&',
     * so {id=5} gives ?id=5, in the map's iteration order. An empty map gives an empty string.
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(query.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed by the Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    public static void getAsync(final String url, final Callback callback) {
        // The handler is bound to the main looper, not the caller's, so onResult runs on the UI
        // thread whichever thread calls getAsync.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String body = get(url);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onResult(body);
                    }
                });
            }
        }).start();
    }

    private static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait at most 3 seconds; a timeout throws and is turned into
            // null below.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("GET");
            // Any status other than 200 gives null, the same result as a network error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return AssetUtil.read(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Still null when the URL was malformed or opening failed before a connection existed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
