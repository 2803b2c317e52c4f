/* Stand-in for the LY aggregator SDK, the host of the com.soldetix.supersdk plugins (not rebuilt): called members only. */
package com.ly.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/** The game's entry into the host: calls are routed to the plugins that LYSDK created. */
public class LYPlatform {
    private static final String TAG = "LYSDK";
    private static final LYPlatform instance = new LYPlatform();

    public static LYPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, LYInitListener listener) {
        LYSDK.getInstance().init(activity, listener);
    }

    public void login(Activity activity) {
        LYSDK.getInstance().user.login();
    }

    public void logout() {
        LYSDK.getInstance().user.logout();
    }

    public void exitSDK() {
        LYSDK.getInstance().user.exit();
    }

    /** The host gives each order its id before the pay plugin gets it. */
    public void pay(Activity activity, PayParams params) {
        params.setOrderID(UUID.randomUUID().toString().replace("-", ""));
        LYSDK.getInstance().pay.pay(params);
    }

    public boolean isCanShowAccountCenter() {
        return LYSDK.getInstance().user.isSupportMethod("showAccountCenter");
    }

    public void showAccountCenter() {
        Log.d(TAG, "showAccountCenter: the channel has none");
    }

    public boolean isCanShowServicer() {
        return LYSDK.getInstance().user.isSupportMethod("showServicer");
    }

    public void showServicer(UserExtraData data) {
        Log.d(TAG, "showServicer for role " + data.getRoleID());
    }

    public void showProtocol(Activity activity) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle("用户协议")
                .setMessage("用户协议与隐私政策").setPositiveButton("确定", null).show());
    }

    /** The device's, the app's and the channel's data that events carry. */
    public HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> data = new HashMap<>();
        data.put("channel", LYSDK.getInstance().getSDKParams().getString("CURR_CHANNEL"));
        data.put("channelSortId", getChannelSortId());
        data.put("uuid", getUUID(context));
        data.put("packageName", context.getPackageName());
        data.put("model", Build.MODEL);
        data.put("osVersion", Build.VERSION.RELEASE);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put("versionName", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
        return data;
    }

    public void doCustomizeEvent(Context context, String name, HashMap<String, Object> data) {
        Log.i(TAG, "doCustomizeEvent " + name + " " + new JSONObject(data));
    }

    public void doCustomizeEvent(Context context, String name, String checkPointId, HashMap<String, Object> data) {
        Log.i(TAG, "doCustomizeEvent " + name + " [" + checkPointId + "] " + new JSONObject(data));
    }

    /** The ad service is not rebuilt. */
    public String getAdId() {
        return "";
    }

    public String getChannelSortId() {
        return LYSDK.getInstance().getSDKParams().getString("CHANNEL_SORT_ID");
    }

    /** Made once and kept in the app's preferences. */
    public String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("lysdk", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** No vendor id service runs here, so MSA_VAID is empty. */
    public String getOAIDParams() {
        Context context = LYSDK.getInstance().getContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject ids = new JSONObject();
        try {
            ids.put("MSA_OAID", androidId == null ? "" : androidId);
            ids.put("MSA_AAID", getUUID(context));
            ids.put("MSA_VAID", "");
        } catch (JSONException e) {
            Log.e(TAG, "OAID params", e);
        }
        return ids.toString();
    }
}
