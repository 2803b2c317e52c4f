/*
 * Bridges a Unity activity to the LY platform SDK. Construction starts SDK init, and its listener
 * records init and login result codes in static fields and relays login, logout, pay and exit
 * outcomes to the Unity object _GameRoot through UnitySendMessage. The account, payment and
 * lifecycle entry points first check that init stored code 1; if it has not, they only log and
 * return, so calls made before the asynchronous init result arrives are dropped. Game requests
 * arrive as JSON strings and are flattened into a Bundle of strings before being copied into SDK
 * parameter objects.
 */
package com.peldevik.dpws;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LYSDKHelper {

    /**
     * Filled by GetInstnce and cleared by onDestroy; the constructor is public, and building an
     * instance directly does not touch this slot.
     */
    private static LYSDKHelper mInstance = null;
    /**
     * Static so the listener callbacks and all instances share it; every construction overwrites
     * it, including one made directly through the constructor.
     */
    private static MainActivity mActivity = null;
    /**
     * Set on the UI thread just before the SDK login call and cleared by onLoginResult. While it
     * stays true, a logout callback or the check that onResume schedules reports a failed login,
     * with the same "0;1;" message that result 5 sends.
     */
    private static boolean mWaitingForLoginResult = false;
    /**
     * Starts at 5, the value onLoginResult stores before sending "0;1;", so CheckLoginSuccess is
     * false until a result of 4 arrives; other codes leave it as it was.
     */
    private static int mLoginState = 5;
    /**
     * Filled by getPublicData and getStaticPublicData and never reset, not even by onDestroy, so
     * it outlives the helper instance.
     */
    private static String staticPublicDataJsonStr = "";
    /**
     * Preference file and key for the first-launch flag read by HandleOpenGameEvent; a missing key
     * reads as true.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    /**
     * Static so callers need no instance; the starting value 2 and a later result 2 both read as
     * not initialised.
     */
    public static boolean CheckInitSuccess() {
        if (mInitState == 1) {
            return true;
        }
        return false;
    }

    /**
     * A later result 5 turns it false again; logout callbacks do not change mLoginState, so it
     * stays true after a logout.
     */
    public static boolean CheckLoginSuccess() {
        if (mLoginState == 4) {
            return true;
        }
        return false;
    }

    /**
     * Starts at 2, so every init check fails until onInitResult reports 1; codes other than 1 and
     * 2 leave the previous value.
     */
    private static int mInitState = 2;

    /**
     * Copies each top-level key of a JSON object into a Bundle as a string, so numbers arrive as
     * text: '{"roleId":"7","roleLevel":30}' gives roleId "7" and roleLevel "30". If a lookup
     * throws, the loop stops and the Bundle keeps only the keys copied before it.
     */
    private Bundle GetInfoBundle(String arg) {
        JSONObject json = null;

        try {
            json = new JSONObject(arg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        try {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                bundle.putString(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * The activity from the first call is kept until onDestroy. Activities passed in later calls
     * are ignored.
     */
    public static LYSDKHelper GetInstnce(MainActivity unityActivity) {
        if (mInstance == null) {
            mInstance = new LYSDKHelper(unityActivity);
        }
        return mInstance;
    }

    /**
     * Every construction starts another SDK init with a new listener.
     */
    public LYSDKHelper(MainActivity unityActivity) {
        mActivity = unityActivity;
        initSDK();
    }

    /**
     * The callbacks below only update static state and message Unity, so results reach the game
     * asynchronously and never as return values of the methods that asked for them.
     */
    private void initSDK() {
        LYPlatform.getInstance().init(mActivity, new LYInitListener() {

            @Override
            //代表游戏的退出界面关闭后的回调，可以执行销毁等操作
            public void onExit(int i) {
                Log.d("LYSDK", "onExit result.code: " + i);
                // Only result 36 is relayed to Unity, as "1"; any other exit code is only logged.
                if (i == 36) {
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKExitCallback", "1");
                }
            }

            /**
             * 返回初始化结果
             */
            @Override
            public void onInitResult(int result, String s) {
                Log.d("LYSDK", "init result.code:" + result + ";msg:" + s);
                // Code 1 also runs the first-launch check, which reads preferences through
                // mActivity, so it relies on the activity stored by the constructor.
                switch (result) {
                    case 1:
                        mInitState = result;
                        HandleOpenGameEvent();
                        break;
                    case 2:
                        mInitState = result;
                        break;
                }
            }

            /**
             * 登录结果回调
             */
            @Override
            public void onLoginResult(int result, UToken uToken) {
                // Cleared before the switch, so even an unrecognised code ends the wait and keeps
                // the logout and onResume fallbacks from reporting a failure afterwards.
                mWaitingForLoginResult = false;
                Log.d("LYSDK", "onLoginResult code:" + result);
                switch (result) {
                    case 4:
                        mLoginState = result;
                        String userID = uToken.getUserID();
                        String token = uToken.getToken();
                        // Nothing separates the user ID from the token label: user 42 and token ab
                        // give "userID=42token=ab", and Unity receives "1;42;ab;" followed by the
                        // md5 of that text.
                        String sign = "userID=" + userID + "token=" + token;
                        String signBase64 = EncryptUtils.md5(sign);
                        String unitySendMsg = "1;" + userID + ";" + token + ";" + signBase64;
                        // Sends the public data to Unity through _SDKGetPublicData before the
                        // login message goes out, and fills the static cache.
                        getPublicData();
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLoginCallback", unitySendMsg);
                        break;
                    case 5:
                        mLoginState = result;
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLoginCallback", "0;1;");
                        break;
                }
            }

            @Override
            public void onLogout() {
                // A logout that arrives while a login is pending is reported as a failed login,
                // not as a logout.
                if (mWaitingForLoginResult) {
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLoginCallback", "0;1;");
                    mWaitingForLoginResult = false;
                } else {
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLogoutCallback", "");
                }
            }

            /**
             * 支付结果回调
             */
            @Override
            public void onPayResult(int result, String s) {
                Log.d("LYSDK", "pay result.code: " + result + "; msg:" + s);
                // Any code other than the four below sends nothing, so the game gets no pay
                // callback for it.
                switch (result) {
                    case 10:
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKPayCallback", "0");
                        break;
                    case 11:
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKPayCallback", "1");
                        break;
                    case 34:
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKPayCallback", "2");
                        break;
                    case 33:
                        UnityPlayer.UnitySendMessage("_GameRoot", "_SDKPayCallback", "3");
                        break;
                }
            }

            /**
             * 实名回调
             */
            @Override
            public void onRealNameResult(LRealNameInfo lRealNameInfo) {
                // Real-name status and age are only logged, never stored or passed to Unity.
                Log.d("LYSDK", "onRealNameResult:" + lRealNameInfo.isRealname() + ";age:" + lRealNameInfo.getAge());
            }

            //切换账号
            @Override
            public void onSwitchAccount(UToken uToken) {

            }
        });
    }

    /**
     * Has no init check and asks LYSDK directly, unlike most accessors here.
     */
    public boolean getIsProtocol() {
        return LYSDK.getInstance().getIsProtocol();
    }


    /**
     * The work is posted to the UI thread, so the waiting flag is set just before the SDK call and
     * not when login() returns; the outcome arrives later through onLoginResult.
     */
    public void login() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWaitingForLoginResult = true;
                LYPlatform.getInstance().login(mActivity);
            }
        });
    }

    /**
     * The outcome reaches Unity through onLogout.
     */
    public void logout() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYPlatform.getInstance().logout();
    }

    /**
     * Returns false both before init succeeds and when the platform declines, so callers cannot
     * tell the two apart.
     */
    public boolean CheckshowAccountCenter() {

        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return false;
        }
        return LYPlatform.getInstance().isCanShowAccountCenter();
    }

    public void showAccountCenter() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYPlatform.getInstance().showAccountCenter();
    }

    public boolean isCanShowServicer() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return false;
        }
        return LYPlatform.getInstance().isCanShowServicer();
    }

    public void showWebProtocol() {
    }

    /**
     * arg is parsed before the platform is asked, so it is parsed even when nothing is shown; keys
     * missing from arg become null fields.
     */
    public void showServicer(String arg) {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }

        Bundle infoBundle = GetInfoBundle(arg);
        if (LYPlatform.getInstance().isCanShowServicer()) {
            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setRoleID(infoBundle.getString("roleId"));
            userExtraData.setRoleName(infoBundle.getString("roleName"));
            userExtraData.setRoleLevel(infoBundle.getString("roleLevel"));
            userExtraData.setServerID(infoBundle.getString("serverId"));
            userExtraData.setServerName(infoBundle.getString("serverName"));
            userExtraData.setVip(infoBundle.getString("vipLevel"));
            LYPlatform.getInstance().showServicer(userExtraData);
        }
    }

    /**
     * roleLevel, buyCount, curCoin and productPrice go through Integer.parseInt, so each must be
     * present and a whole number within int range, or NumberFormatException is thrown before the
     * SDK is called; '{"productPrice":"600"}' sets price 600.
     */
    public void pay(String params) {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        Bundle infoBundle = GetInfoBundle(params);
        PayParams payParams = new PayParams();
        payParams.setServerId(infoBundle.getString("serverId"));
        payParams.setServerName(infoBundle.getString("serverName"));
        payParams.setRoleId(infoBundle.getString("roleId"));
        payParams.setRoleName(infoBundle.getString("roleName"));
        payParams.setRoleLevel(Integer.parseInt(infoBundle.getString("roleLevel")));
        payParams.setVip(infoBundle.getString("vidLevel"));

        payParams.setProductId(infoBundle.getString("productId"));
        payParams.setProductName(infoBundle.getString("productName"));
        payParams.setProductDesc(infoBundle.getString("productDesc"));
        payParams.setBuyNum(Integer.parseInt(infoBundle.getString("buyCount")));
        payParams.setCoinNum(Integer.parseInt(infoBundle.getString("curCoin")));
        payParams.setPrice(Integer.parseInt(infoBundle.getString("productPrice")));

        payParams.setExtension(infoBundle.getString("callbackinfo"));
        payParams.setPayNotifyUrl(infoBundle.getString("payNotifyUrl"));

        LYPlatform.getInstance().pay(mActivity, payParams);
    }

    /**
     * The outcome arrives later through onExit.
     */
    public void exit() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYPlatform.getInstance().exitSDK();
    }

    public void onStart() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onStart();
    }

    public void onRestart() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onRestart();
    }

    /**
     * The check runs 3000 ms later on the calling thread's looper: if the login is still pending
     * then, Unity is told it failed and the wait ends. The SDK's own onResume runs at once, before
     * that check.
     */
    public void onResume() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWaitingForLoginResult) {
                    UnityPlayer.UnitySendMessage("_GameRoot", "_SDKLoginCallback", "0;1;");
                    mWaitingForLoginResult = false;
                }
            }
        }, 3000);
        LYSDK.getInstance().onResume();
    }

    public void onPause() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onPause();
    }

    public void onStop() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onStop();
    }

    public void onDestroy() {
        // The helper ends with its activity: the next activity gets a helper, and an init, of its own.
        mInstance = null;
        // mInstance is cleared before this check, so the slot empties even when init never
        // succeeded.
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onDestroy();
    }

    public void onBackPressed() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onConfigurationChanged(configuration);
    }

    /**
     * No init check; the protocol is shown only when LYSDK reports one.
     */
    public void showProtocol() {
        if (LYSDK.getInstance().getIsProtocol()) {
            LYPlatform.getInstance().showProtocol(mActivity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);

    }

    public void onCreate() {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onCreate();
    }

    public void onNewIntent(Intent intent) {
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return;
        }
        LYSDK.getInstance().onNewIntent(intent);
    }

    /**
     * Reads the boolean manifest meta-data entry quitdialog; false when there is no meta-data, the
     * key is absent or the package lookup fails.
     */
    public boolean getMetaDataFromApp()
    {
        boolean result = false;
        try {
            ApplicationInfo info = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return false;
            }
            result = info.metaData.getBoolean("quitdialog");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns "" when the text does not parse or the key is missing, since getString throws for an
     * absent key and every exception is caught; '{"oaid":"x1"}' with key "oaid" gives "x1".
     */
    public String getOAID(String oaidjson, String key) {
        String strOAID = "";
        try {
            JSONObject jsonOAIDObj = new JSONObject(oaidjson);
            strOAID = jsonOAIDObj.getString(key);

            Log.d("===LYSDK Get OAIDString", String.format("OAIDString = %s, IDType= %s, strOAID = %s", oaidjson, key, strOAID));
        } catch (Exception e) {
            Log.e("===LYSDK Get OAID Err: ", e.getMessage());
            e.printStackTrace();
        }
        return strOAID;
    }

    /**
     * Fires only while the stored flag is absent or true; writing false with apply saves it
     * asynchronously and stops the event on later inits.
     */
    public void HandleOpenGameEvent(){
        SharedPreferences settings = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if(settings.getBoolean(IS_FIRST_TIME_LAUNCH, true)){
            SendOpenGameEvent();
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(IS_FIRST_TIME_LAUNCH,false);
            editor.apply();
        }
    }

    /**
     * The raw cast passes the platform's public data map on as the event payload.
     */
    public void SendOpenGameEvent() {
        HashMap<String, Object> hash = (HashMap) LYPlatform.getInstance().getPublicData(mActivity.getApplicationContext());
        doCustomizeEvent("open_game", hash);
    }

    /**
     * Any exception from the report is logged and swallowed, so callers never see a failure.
     */
    public void doCustomizeEvent(String checkPoint, HashMap<String, Object> data) {
        try {
            Log.d("===LYSDK Report :", checkPoint);
            LYPlatform.getInstance().doCustomizeEvent(mActivity.getApplicationContext(), checkPoint, data);
        } catch (Exception e) {
            Log.e("===LYSDK ReportErr: ", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same as doCustomizeEvent, but passes checkPointID to the four-argument SDK overload.
     */
    public void doCustomizeFirstEvent(String checkPoint, String checkPointID, HashMap<String, Object> data) {
        try {
            Log.d("===LYSDK Report :", checkPoint);
            LYPlatform.getInstance().doCustomizeEvent(mActivity.getApplicationContext(), checkPoint, checkPointID, data);
        } catch (Exception e) {
            Log.e("===LYSDK ReportErr: ", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Requires both init and login success; returns "" when either is missing or the platform ID
     * is null or empty, so callers never get null.
     */
    public String getAdId(){
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return "";
        }
        if (!CheckLoginSuccess()) {
            Log.d("LYSDK", "Was Not Login Success:");
            return "";
        }
        String adid = LYPlatform.getInstance().getAdId();
        if (!TextUtils.isEmpty(adid)) {
            return adid;
        }
        return "";
    }

    /**
     * Needs only init success; a null or empty platform value becomes "".
     */
    public String getChannelSortId(){
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return "";
        }
        String channelSortId = LYPlatform.getInstance().getChannelSortId();
        if (!TextUtils.isEmpty(channelSortId)) {
            return channelSortId;
        }
        return "";
    }

    /**
     * Unlike getAdId, passes the SDK's value through without checking it.
     */
    public String getUUID(){
        if (!CheckInitSuccess()) {
            Log.d("LYSDK", "Was Not Init Success:");
            return "";
        }
        return LYPlatform.getInstance().getUUID(mActivity);
    }

    /**
     * If fetching or serialising throws, neither the cache nor Unity is updated and "" is
     * returned.
     */
    public String getPublicData() {
        String getPublicDataJsonStr = "";
        try {
            HashMap<String, String> getPublicDataItem = LYPlatform.getInstance().getPublicData(mActivity.getApplicationContext());
            getPublicDataJsonStr = JsonUtils.getSingleton().getString(getPublicDataItem);
            Log.d("===LYSDK getPublicData:" , getPublicDataJsonStr);
            staticPublicDataJsonStr = getPublicDataJsonStr;
            UnityPlayer.UnitySendMessage("_GameRoot", "_SDKGetPublicData", getPublicDataJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getPublicDataJsonStr;
    }
    /**
     * Returns -1 when the SDK call throws.
     */
    public int getCurrChannel(){

        int recurrchannel = -1;
        try {
            recurrchannel = LYSDK.getInstance().getCurrChannel();
            Log.d("===LYSDK CurrChannel", String.format("getCurrChannel = %d", recurrchannel));
        } catch (Exception e) {
            Log.e("===LYSDKCurrChannelErr", e.getMessage());
            e.printStackTrace();
        }
        return recurrchannel;
    }

    /**
     * Fetches only while the cache is empty, so later calls return the first result without
     * refreshing it or sending it to Unity; a failed fetch leaves the cache empty and returns "".
     */
    public String getStaticPublicData() {
        try{
            if(staticPublicDataJsonStr.equals("")){
                HashMap<String, String> getPublicDataItem = LYPlatform.getInstance().getPublicData(mActivity.getApplicationContext());
                staticPublicDataJsonStr = JsonUtils.getSingleton().getString(getPublicDataItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return staticPublicDataJsonStr;
    }
}
