/*
 * Runs the two init checks: checkPermission answers at once on the caller's thread, while
 * requestConfig goes through GameApi.post, parses the whole reply with Gson into Config and hands
 * on only its data part on the main thread. Both read state set elsewhere: KyzhSdk.Kyzhcontext
 * must be set by KyzhSdk.onCreate, and SdkState.appId must be set before the config request.
 */
package com.tellerel.sdk2;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.init.KyzhSdk;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.RequestListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The steps of init: the permission check and the config request.
 */
public class InitRequester {

    /** Whether the app holds INTERNET, which every request needs. */
    public static void checkPermission(BooleanListener listener) {
        listener.result(KyzhSdk.Kyzhcontext.getPackageManager().checkPermission(Manifest.permission.INTERNET,
                KyzhSdk.Kyzhcontext.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    /** The SDK's config for SdkState.appId, handed back on the main thread. */
    public static void requestConfig(final RequestListener<Config.Data> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", SdkState.appId);
        GameApi.post("/sdk/config", params, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // Gson leaves data null when the reply has no data key, and the listener then
                // receives null.
                listener.onSuccess(new Gson().fromJson(reply.toString(), Config.class).getData());
            }

            @Override
            public void error(String errorMsg) {
                listener.error(errorMsg);
            }
        });
    }
}
