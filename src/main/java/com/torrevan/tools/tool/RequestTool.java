/*
 * Sends one blocking JSON POST per call and folds every failure into an empty string.
 */
package com.torrevan.tools.tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class RequestTool {
    /**
     * POSTs the JSON and returns the reply's body, or "" on any failure, which the callers read as
     * an empty response.
     */
    public static String httpPost(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read each wait up to 10 seconds, so a silent server can hold the calling
            // thread for about 20 seconds before "" comes back.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The request body is written and its stream closed first; getInputStream then throws
            // for error statuses such as 404, and the catch turns that into "".
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            LogTool.e("httpPost " + url + ": " + e.getMessage());
            return "";
        }
    }
}
