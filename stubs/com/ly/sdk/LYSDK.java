/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The host: it reads its params and plugin class names from assets/lysdk.properties, creates the
 * plugins at init, and turns the plugins' results into the game's LYInitListener callbacks.
 */
public class LYSDK {
    private static final String TAG = "LYSDK";
    private static LYSDK instance;

    private Activity context;
    private LYInitListener listener;
    private SDKParams params;
    private ActivityCallbackAdapter activityCallback;
    public LYUserAdapter user;
    public LYPayAdapter pay;
    public IShare share;
    public LYNoticeAdapter notice;

    public static synchronized LYSDK getInstance() {
        if (instance == null) {
            instance = new LYSDK();
        }
        return instance;
    }

    public void init(Activity activity, LYInitListener initListener) {
        context = activity;
        listener = initListener;
        Properties values = new Properties();
        try (InputStream in = activity.getAssets().open("lysdk.properties")) {
            values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "lysdk.properties not read", e);
        }
        params = new SDKParams(values);
        user = createPlugin("plugin.user", LYUserAdapter.class);
        pay = createPlugin("plugin.pay", LYPayAdapter.class);
        share = createPlugin("plugin.share", IShare.class);
        notice = createPlugin("plugin.notice", LYNoticeAdapter.class);
        if (user == null) {
            listener.onInitResult(2, "no user plugin");
        }
    }

    /** Creates the plugin named under key, with an (Activity) constructor or else a plain one. */
    <T> T createPlugin(String key, Class<T> type) {
        String className = params.getString(key);
        if (className == null) {
            return null;
        }
        try {
            Class<?> pluginClass = Class.forName(className);
            try {
                return type.cast(pluginClass.getConstructor(Activity.class).newInstance(context));
            } catch (NoSuchMethodException e) {
                return type.cast(pluginClass.getConstructor().newInstance());
            }
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "plugin not created: " + className, e);
            return null;
        }
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return params;
    }

    public boolean getIsProtocol() {
        return Boolean.parseBoolean(params.getString("IS_PROTOCOL"));
    }

    public int getCurrChannel() {
        return Integer.parseInt(params.getString("CURR_CHANNEL"));
    }

    public void runOnMainThread(Runnable runnable) {
        context.runOnUiThread(runnable);
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    /** Plugin results: 1/2 init, 5 login failed, 10 paid, 11 not paid; others (8/9 logout) are logged. */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + ": " + msg);
        switch (code) {
            case 1:
            case 2:
                listener.onInitResult(code, msg);
                break;
            case 5:
                listener.onLoginResult(5, null);
                break;
            case 10:
            case 11:
                listener.onPayResult(code, msg);
                break;
        }
    }

    /** Code 4 with the token of the JSON {"uid","token",...}; unreadable JSON is a failed login. */
    public void onLoginResult(String json) {
        UToken token = parseToken(json);
        listener.onLoginResult(token == null ? 5 : 4, token);
    }

    public void onSwitchAccount(String json) {
        listener.onSwitchAccount(parseToken(json));
    }

    private static UToken parseToken(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new UToken(object.getString("uid"), object.getString("token"));
        } catch (JSONException e) {
            Log.e(TAG, "login result not read: " + json);
            return null;
        }
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onExit(int code) {
        listener.onExit(code);
    }

    public void onRealNameResult(LRealNameInfo info) {
        listener.onRealNameResult(info);
    }

    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (activityCallback != null) activityCallback.onConfigurationChanged(configuration);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
