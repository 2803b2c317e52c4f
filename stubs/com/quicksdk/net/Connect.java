/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk.net;

import android.app.Activity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/** Posts to the QuickSDK server at the system property quicksdk.url, read at each call. */
public class Connect {
    private static final Connect instance = new Connect();

    public static Connect getInstance() {
        return instance;
    }

    /** The reply {"result":…, "data":{…}, "error":{…}}; a failed request gives false with the message. */
    public ApiResult<JSONObject> extramsNetApi(Activity activity, String path, Map<String, Object> params) {
        try {
            URL url = new URL(System.getProperty("quicksdk.url", "http://quicksdk.example") + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            return new ApiResult<>(reply.optBoolean("result"), reply.optJSONObject("data"), reply.optJSONObject("error"));
        } catch (Exception e) {
            return new ApiResult<>(false, null,
                    new JSONObject(Collections.singletonMap("message", String.valueOf(e.getMessage()))));
        }
    }
}
