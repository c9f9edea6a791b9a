/*
 * Performs one blocking GET and folds every failure into an empty result, so callers test for ""
 * instead of catching. Both an unexpected status and an exception are logged.
 */
package com.lib.customtools;

import com.lib.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTools {
    private static final String Tag = "HttpTools";

    /** The body of a GET request, trimmed; an empty string when the request fails. */
    public static String HttpsGetRequest(String url, String user_agent) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 15 s per read, so a stalled server cannot hold the caller
            // indefinitely.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", user_agent);
            // Any status other than 200 counts as a failure, 204 and redirect codes included.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.i(Tag, url + ": HTTP " + connection.getResponseCode(), true);
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[8 * 1024];
                for (int read; (read = input.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return new String(body.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            Logger.e(Tag, url, e, true);
            return "";
        } finally {
            // Runs on every path, the early returns included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
