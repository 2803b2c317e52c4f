/*
 * Sends every SDK request through post, which does a blocking HTTP POST on a fresh thread and
 * hands the outcome to a main-looper Handler, so listeners always run on the main thread.
 * reportRole and requestNotice build their parameter maps from SdkState and the caller's values,
 * then unwrap the JSON reply into the plain string their own listener expects. The path is
 * appended to the base URL exactly as given.
 */
package com.tellerel.sdk2;

import android.os.Handler;
import android.os.Looper;

import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.RequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the Kyzh server, at the base URL in the system property kyzh.url, read at each call.
 * Each request POSTs JSON; the reply is {"code":…, "msg":…, "data":…}, code 200 being success.
 */
public class GameApi {
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the request on its own thread and hands the reply (code 200) or its msg to the listener
     * on the main thread.
     */
    static void post(final String path, final Map<String, String> params, final RequestListener<JSONObject> listener) {
        // Each call starts its own thread, so the replies to several calls can arrive in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                int code;
                String msg;
                try {
                    // The property is read again on every call, so a change affects only the
                    // requests started after it.
                    URL url = new URL(System.getProperty("kyzh.url", "http://kyzh.example") + path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The map becomes one flat JSON object of string values, and closing the
                    // stream ends the request body before the reply is read.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // For an HTTP status of 400 or above getInputStream throws, so such replies
                    // land in the catch with code -1 and the exception text.
                    try (InputStream in = connection.getInputStream()) {
                        in.transferTo(body);
                    }
                    reply = new JSONObject(body.toString("UTF-8"));
                    // A reply without a code gives 0 from optInt, which counts as failure; a
                    // missing msg becomes the empty string.
                    code = reply.optInt("code");
                    msg = reply.optString("msg");
                } catch (Exception e) {
                    reply = null;
                    code = -1;
                    // String.valueOf turns a null exception message into the text "null", so the
                    // error listener never gets null.
                    msg = String.valueOf(e.getMessage());
                }
                final JSONObject result = reply;
                // Only code 200 is success: a reply of code 500 with msg "busy" calls error with
                // "busy", and the parsed reply is dropped.
                final boolean ok = code == 200;
                final String error = msg;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(result);
                        } else {
                            listener.error(error);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reports the role with the app id, token and selected sub-account. Success gets the server's
     * msg.
     */
    public static void reportRole(String roleName, String charId, String level, String power, String serverId,
                                  String serverName, final RequestListener<String> listener) {
        // The token and sub-account come from SdkState at call time, so a sign-in must come first;
        // before one, token goes out empty and account has no value.
        Map<String, String> params = new HashMap<>();
        params.put("appid", SdkState.appId);
        params.put("token", SdkState.token);
        params.put("account", SdkState.account);
        params.put("roleName", roleName);
        params.put("charId", charId);
        params.put("level", level);
        params.put("power", power);
        params.put("serverId", serverId);
        params.put("serverName", serverName);
        post("/sdk/role", params, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // reply is never null here, because post calls onSuccess only for a parsed reply
                // whose code is 200.
                listener.onSuccess(reply.optString("msg"));
            }

            @Override
            public void error(String errorMsg) {
                listener.error(errorMsg);
            }
        });
    }

    /** The notice text is the reply's data. */
    public static void requestNotice(final NoticeListener listener) {
        Map<String, String> params = new HashMap<>();
        // Only the app id is sent, so the notice can be requested before any sign-in.
        params.put("appid", SdkState.appId);
        post("/sdk/notice", params, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // optString gives the empty string when data is missing, and the text form of data
                // when it is not a string.
                listener.success(reply.optString("data"));
            }

            @Override
            public void error(String errorMsg) {
                listener.error(errorMsg);
            }
        });
    }
}
