/*
 * Bridges a Unity game to Android. Static methods called from the game either return device facts
 * (OS release, model, network type, carrier code, screen top offset, microphone and storage state)
 * or forward to LYSDKHelper, PermissionMgr and LDMgr, which live in static fields. onCreate must
 * run before any of these calls: it fills those fields, stores the application context and
 * registers a network receiver, and many wrappers return "", false or nothing while a helper is
 * null. Permission results pass from onRequestPermissionsResult to the SDK helper, the superclass
 * and then EasyPermissions, which calls back onPermissionsGranted or onPermissionsDenied. Outcomes
 * and the back key reach the game through UnitySendMessage to the "_GameRoot" object.
 */
package com.peldevik.dpws;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ly.sdk.platform.LYPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Unity activity. Its static methods are called from Unity and forward to the LY SDK helper,
 * permission manager and device queries. Lifecycle events go to the SDK helper before the
 * superclass, except onDestroy, which unregisters the receiver and lets go of the static helpers
 * last.
 */
public class MainActivity extends UnityPlayerActivity implements EasyPermissions.PermissionCallbacks {

    final private int PermissionRequestCode = 100;
    /**
     * Holds the first activity created. It is the owner that PermissionMgr and LYSDKHelper are
     * built with, and only that same instance clears it in onDestroy.
     */
    private static MainActivity mActivity;
    /**
     * Holds the application context, not an activity, so the settings shortcuts below must add
     * FLAG_ACTIVITY_NEW_TASK before calling startActivity on it.
     */
    private static Context mContext;
    /**
     * Set only after registerReceiver succeeds, so onDestroy calls unregisterReceiver only for a
     * receiver that was actually registered.
     */
    private boolean isRegistered = false;
    private static PermissionMgr mPermission;
    /**
     * Kept per instance rather than static, so each activity unregisters exactly the receiver it
     * registered.
     */
    private NetWorkChangReceiver netWorkChangReceiver;
    /**
     * Assigned in onCreate; LoadBytes opens assets through it, so LoadBytes needs onCreate to have
     * run first.
     */
    private AssetManager assetManager;

    /**
     * Filled once from LYSDKHelper.GetInstnce in onCreate and set back to null when the owning
     * activity is destroyed; most wrappers below check it first.
     */
    private static LYSDKHelper mLYSDKHelper;

    /**
     * StorageIsOpen reports true only when both of these are granted.
     */
    private static String[] mSTORAGEPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static String[] mPhonePermissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Created once in onCreate and never cleared, so it outlives every activity instance.
     */
    private static LDMgr mLDMgr;

    //检查是否是模拟器
    public static boolean CheckIsLdSimulator()
    {
        // Before the first onCreate there is no LDMgr, so the check answers false instead of
        // throwing.
        if(null == mLDMgr)
            return false;

        return mLDMgr.isldplayer();
    }

    //检查系统提供的 GET_INSTALLED_APPS 权限（危险级且由系统应用声明时）
    private void ACEGetPermission()
    {
        try {
            // When no installed package declares this permission, getPermissionInfo throws
            // NameNotFoundException; the catch below swallows it and the method ends quietly.
            PermissionInfo permissionInfo = this.getPackageManager().getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(permissionInfo.packageName, 0);
            // The mask keeps only the base protection level, so a permission marked dangerous
            // still matches when extra flag bits are set. The declaring package must also carry
            // FLAG_SYSTEM.
            if (permissionInfo != null && (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                ContextCompat.checkSelfPermission(mContext, "com.android.permission.GET_INSTALLED_APPS");
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    //获取设备OS
    public static String GetDeviceOS()
    {
        Log.d("MainActivity", "Build.VERSION.RELEASE = " + Build.VERSION.RELEASE);
        return Build.VERSION.RELEASE;
    }

    //获取设备型号
    public static String GetModel()
    {
        Log.d("MainActivity", "Build.MODEL = " + Build.MODEL);
        return Build.MODEL;
    }

    /**
     * Returns an empty string until the SDK helper exists.
     */
    public static String GetStaticPublicData()
    {
        if(null != mLYSDKHelper)
        {
            return mLYSDKHelper.getStaticPublicData();
        }
        return "";
    }
    /**
     * Each identifier call fetches the OAID parameter JSON from the LYPlatform singleton and has
     * the helper pick one value by key. These three calls use mLYSDKHelper without a null check,
     * so they need onCreate to have run.
     */
    public static String GetLYSDKAAID()
    {
        String tmpJson = LYPlatform.getInstance().getOAIDParams();
        return mLYSDKHelper.getOAID(tmpJson,"MSA_AAID");
    }
    public static String GetLYSDKOAID()
    {
        String tmpJson = LYPlatform.getInstance().getOAIDParams();
        return mLYSDKHelper.getOAID(tmpJson,"MSA_OAID");
    }
    public static String GetLYSDKVAID()
    {
        String tmpJson = LYPlatform.getInstance().getOAIDParams();
        return mLYSDKHelper.getOAID(tmpJson,"MSA_VAID");
    }

    //检查权限
    public static void CheckPermission()
    {
        // mPermission is null before the first onCreate and after the owning activity is
        // destroyed, so this call, like the other permission requests, needs a live activity.
        mPermission.checkPermission();
    }

    //检查是否已获得全部指定权限
    private static boolean CheckPermission(String... permissions)
    {
        // Below API 23 permissions are granted at install time, so the answer is true without any
        // checks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return true;
        }
        // A null context means onCreate has not run yet. The exception then propagates to the
        // caller, for example StorageIsOpen.
        if (null == mContext)
        {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        // Stops at the first permission that is not granted. An empty argument list passes the
        // loop and returns true.
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }


    //初始化SDK
    public static void SDKInit()
    {
        //do nothing
    }

    //退出界面
    public static void SDKExit()
    {
        // Ignored when the helper has not been created.
        if (null != mLYSDKHelper)
        {
            mLYSDKHelper.exit();
        }
    }
    public static void SDKLogin()
    {
        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.login();
        }
    }
    public static void SDKSwitchLoginAccount()
    {
        // Switching accounts is done with the same helper logout call as SDKLogout.
        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.logout();
        }
    }
    /**
     * Returns false when the helper is absent.
     */
    public static boolean SDKGetMetaDataFromApp()
    {
        if(null != mLYSDKHelper)
        {
            return mLYSDKHelper.getMetaDataFromApp();
        }
        return false;
    }
    public static String SDKGetChannelSortId()
    {
        if(null != mLYSDKHelper)
        {
            return mLYSDKHelper.getChannelSortId();
        }
        return "";
    }
    /**
     * The JSON string goes to the helper unchanged; nothing happens if the helper is null.
     */
    public static void SDKPay(String strJson)
    {
        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.pay(strJson);
        }
    }
    public static void SDKLogout()
    {
        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.logout();
        }
    }

    public static void ShowAccountCenter()
    {
        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.showAccountCenter();
        }
    }

    public static String getAdId()
    {
        if(null != mLYSDKHelper)
        {
            return mLYSDKHelper.getAdId();
        }
        return "";
    }
    public static String getUUID()
    {
        if(null != mLYSDKHelper)
        {
            return mLYSDKHelper.getUUID();
        }
        return "";
    }

    public static boolean getIsProtocol()
    {
        if(null != mLYSDKHelper)
        {
            return mLYSDKHelper.getIsProtocol();
        }
        return false;
    }

    public static int getCurrChannel()
    {
        // No null check here, so this call, unlike its neighbours, throws if made before onCreate.
        return mLYSDKHelper.getCurrChannel();
    }

    public static void showProtocol()
    {
        if (null != mLYSDKHelper)
        {
            mLYSDKHelper.showProtocol();
        }
    }
    public static void showWebProtocol()
    {
        if (null != mLYSDKHelper)
        {
            mLYSDKHelper.showWebProtocol();
        }
    }

    public static void showServicer(String userInfoStr)
    {
        if (null != mLYSDKHelper)
        {
            mLYSDKHelper.showServicer(userInfoStr);
        }
    }

    public static boolean isCanShowServicer()
    {
        if (null != mLYSDKHelper)
        {
            return mLYSDKHelper.isCanShowServicer();
        }
        return false;
    }

    public static void SubmitTAGameData(final String eventName,final String param)
    {
        // Logs the raw event, then converts the param JSON to a HashMap through JsonUtils before
        // handing it to the helper. Like getCurrChannel, it needs the helper to exist.
        Log.d("===LYSDK FromUnity",String.format("eventName = %s, param = %s",eventName,param));
        mLYSDKHelper.doCustomizeEvent(eventName, JsonUtils.getSingleton().getHashMap(param));
    }

    public static void SubmitTAFirstGameData(final String eventName, final String firstCheckId,final String param)
    {
        Log.d("===LYSDK FromUnity F",String.format("eventName = %s, firstCheckId= %s, param = %s",eventName,firstCheckId,param));
        // Same as SubmitTAGameData, but also passes firstCheckId through to the helper's
        // first-event call.
        mLYSDKHelper.doCustomizeFirstEvent(eventName, firstCheckId, JsonUtils.getSingleton().getHashMap(param));
    }

    public static boolean CheckShowAccountCenter()
    {
        if (null != mLYSDKHelper)
        {
            return mLYSDKHelper.CheckshowAccountCenter();
        }
        return false;
    }

    //get网络类型常量
    private static final String NETWORN_NONE = "None";
    /**
     * GetNetWorkType returns one of these labels.
     */
    private static final String NETWORN_WIFI = "Wifi";
    private static final String NETWORN_2G = "2G";
    private static final String NETWORN_3G = "3G";
    private static final String NETWORN_4G = "4G";
    /**
     * Returned for a connected mobile network whose generation the switch below does not map to
     * 2G, 3G or 4G.
     */
    private static final String NETWORN_MOBILE = "Mobile";
    private static final String NETWORN_ETHERNET="EtherNet";

    private static final String UnCon_WIFI = "NoConWifi";

    /**
     * Answers false whatever the phone-state permission actually is.
     */
    public static boolean PhoneIsOpen()
    {
        //do nothing
        return false;
    }

    /**
     * 判断是否有存储权限
     */
    public static boolean StorageIsOpen()
    {
        // On API 23 and above, both storage permissions must be granted; below API 23 the answer
        // is always true.
        return  CheckPermission(mSTORAGEPermissions);
    }

    public static boolean MicIsOpen() {
        // Probes the microphone by really recording at 44100 Hz, 16-bit stereo, rather than
        // reading the permission. A missing grant and a recorder that cannot start both end in
        // false.
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            mAudioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // A failed start leaves the state other than RECORDING, so the method returns false rather
        // than throwing. Every way out releases the recorder, and with it the microphone.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.release();
            return false;
        }
        // One 1024-byte read is enough. At 2 bytes per sample and 2 channels, that is 1024 / 4 =
        // 256 frames.
        byte[] mBuffer = new byte[1024];
        int size = mAudioRecord.read(mBuffer, 0, mBuffer.length);
        // ERROR_INVALID_OPERATION is negative, so size <= 0 already covers it. A read of zero
        // bytes also counts as no access.
        if (size == AudioRecord.ERROR_INVALID_OPERATION || size <= 0) {
            mAudioRecord.release();
            return false;
        }

        // When recording has already stopped, stop() is skipped and only the native resources are
        // released.
        if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            mAudioRecord.release();
            return true;
        }

        mAudioRecord.stop();
        mAudioRecord.release();
        return true;
    }


    ///获取窗口allowedsafearea值
    public static int GetWindowOffset()
    {
        // Checks run in a fixed order. The first two return constant offsets and skip the
        // measurement below, and mContext must already be set, or this throws.
        if(HasNotchInScreenAtOppo(mContext))
        {
            return 80;
        }
        if(HasNotchInScreenAtVivo(mContext))
        {
            return 41;
        }

        //优先使用状态栏高度，取不到时再取华为刘海高度
        int resourceIdBar = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing. The status bar height therefore
        // wins whenever it exists, and the HuaweiHasNotchInScreen branch runs only when it is
        // absent.
        if (resourceIdBar > 0)
        {
            return mContext.getResources().getDimensionPixelSize(resourceIdBar);
        }
        else if(HuaweiHasNotchInScreen(mContext))
        {
            return HuaweiGetNotchSize(mContext);
        }
        else
        {
            return 0;
        }
    }
    //请求单个权限
    public static void ReqMicPermissions()
    {
        // Delegates to PermissionMgr; the result comes back later through onPermissionsGranted,
        // onPermissionsDenied or onNoNeedRequestPermissions.
        mPermission.ReqMicPermissions();
    }

    public static void RequestStoragePermission()
    {
        mPermission.RequestStoragePermission();
    }

    public static void RequestPhoneStatePermission()
    {
        mPermission.RequestPhoneStatePermission();
    }

    public static void ReqDefaultPermissions()
    {
        mPermission.RequestDefaultPermission();
    }

    // 请求权限
    private void RequestPermission(Activity activity, List<String> permissionArray, int requestCode)
    {

    }

    /**
     * The login JSON is ignored.
     */
    public static void Login(String strLoginJson)
    {
        //do nothing
    }

    public static void Logout()
    {
        //do nothing
    }

    /**
     * Always returns an empty string.
     */
    public static String GetDeviceID() {
        return "";
    }

    /**
     * 获取运营商信息  //这里只针对了SIM卡，没有考虑双卡。
     */
    public static String GetTeleCom() {
        // Both checks must pass. isMobileDataEnabled also returns false when its reflective lookup
        // fails, so on such devices the carrier is always "".
        if (!hasSim(mContext)) {
            return "";
        }
        if (!isMobileDataEnabled(mContext)) {
            return "";
        }
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String teleCom = "";
        // The SIM operator code is compared with three fixed lists. A code in none of them leaves
        // teleCom as an empty string.
        String operator = telManager.getSimOperator();
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            teleCom = "LT"; // 联通
        } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
            teleCom = "YD"; // 移动
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            teleCom = "DX"; // 电信
        }
        return teleCom;
    }

    public static String GetNetWorkType() {
        ConnectivityManager connService = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the result is "None".
        if (connService == null) {
            return NETWORN_NONE;
        }
        NetworkInfo netWorkInfo = connService.getActiveNetworkInfo();
        // Type checks run only when some network is active and available; otherwise the result is
        // "None".
        if (netWorkInfo != null && netWorkInfo.isAvailable()) {
            // Wi-Fi is checked first, so a connected or connecting Wi-Fi wins even when mobile
            // data is up as well.
            NetworkInfo networkInfo = connService.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return NETWORN_WIFI;
                    }
                }
            }
            NetworkInfo mobileInfo = connService.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                NetworkInfo.State state = mobileInfo.getState();
                String strSubTypeName = mobileInfo.getSubtypeName();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        // The generation comes from the active network's subtype, while the
                        // connected test above uses the mobile network's own state.
                        switch (netWorkInfo.getSubtype()) {
                            // 2G
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return NETWORN_2G;

                            // 3G
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                                return NETWORN_3G;

                            // 4G
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return NETWORN_4G;
                            // Unlisted subtypes fall back to the subtype name. For example, a name
                            // of "WCDMA" gives "3G", while a name such as "NR" matches none of the
                            // three and gives "Mobile".
                            default:
                                // 中国移动 联通 电信 三种3G制式
                                if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                        || strSubTypeName.equalsIgnoreCase("WCDMA")
                                        || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                    return NETWORN_3G;
                                } else {
                                    return NETWORN_MOBILE;
                                }
                        }
                    }
                }
            }
            // Ethernet is reached only when neither Wi-Fi nor mobile is connected or connecting,
            // because a connected mobile network always returns from the switch.
            NetworkInfo ethernet = connService.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (ethernet != null) {
                NetworkInfo.State state = ethernet.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return NETWORN_ETHERNET;
                    }
                }
            }

        }
        // Also reached when a network is active but none of Wi-Fi, mobile or Ethernet reports
        // connected or connecting.
        return NETWORN_NONE;
    }

    /**
     * 判断手机是否安装sim卡
     */
    private static boolean hasSim(Context context) {
        // Uses the static mContext rather than the context argument. An empty operator string is
        // taken to mean there is no SIM.
        TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telMgr.getSimOperator();
        return !TextUtils.isEmpty(simOperator);
    }

    /**
     * 判断移动网络是否开启
     */
    private static boolean isMobileDataEnabled(Context context) {
        boolean isMobileDataEnable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Calls the non-public getMobileDataEnabled through reflection. Any Throwable,
            // including a missing method, refused access or a null manager, is logged and yields
            // false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobileDataEnable = (boolean) method.invoke(cm);
        } catch (Throwable e) {
            Log.d("isMobileDataEnabled", "Check mobile data encountered exception");
        }
        return isMobileDataEnable;
    }

    public static boolean HasNotchInScreenAtOppo(Context context)
    {
        // A plain system-feature lookup through the package manager; no reflection is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    /**
     * Passed unchanged as the feature argument to isFeatureSupport below.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
    private static boolean HasNotchInScreenAtVivo(Context context)
    {
        try {
            // The vendor class is loaded by name. On devices without it, ClassNotFoundException
            // gives false, and the final Throwable catch means the method never throws.
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class ftFeature = classLoader.loadClass("com.util.FtFeature");
            @SuppressWarnings("unchecked")
            Method get = ftFeature.getMethod("isFeatureSupport",int.class);
            return (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("Vivo", "hasNotchInScreen ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            Log.e("Vivo", "hasNotchInScreen NoSuchMethodException");
            return false;
        } catch (Exception e) {
            Log.e("Vivo", "hasNotchInScreen Exception");
            return false;
        } catch (Throwable e) {
            return false;
        }
    }
    public static boolean HuaweiHasNotchInScreen(Context context)
    {
        try {
            // Same reflective pattern as HasNotchInScreenAtVivo; any failure, including errors
            // that are not exceptions, becomes false.
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
            return false;
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
            return false;
        }catch (Throwable e){
            return false;
        }
    }

    public static int HuaweiGetNotchSize(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // Only element 0 of the returned array is used. An empty array throws
            // ArrayIndexOutOfBoundsException, which the Exception catch turns into 0.
            int[] ret = (int[]) get.invoke(HwNotchSizeUtil);
            return ret[0];
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
            return 0;
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
            return 0;
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
            return 0;
        }catch(Throwable e){
            return 0;
        }
    }

    private void InitNetWorkReceiver() {
        // Registered on every onCreate and removed in that instance's onDestroy, so each receiver
        // lives exactly as long as its activity.
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        //监听WiFi开关、WiFi连接及网络连接状态的变化
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkChangReceiver, filter);
        isRegistered = true;
    }


    private static long lastBack = 0;
    /**
     * Opens a path relative to the APK assets. A missing file is logged and returns null instead
     * of throwing.
     */
    public byte[] LoadBytes(String path) {
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(path);
        } catch (IOException e) {
            Log.e("unity", e.getMessage());
        }
        if (inputStream == null) {
            Log.e("unity", "LoadBytes error!path: " + path);
            return null;
        }
        return readtextbytes(inputStream);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. After an IOException, the bytes
     * copied so far are still returned.
     */
    private byte[] readtextbytes(InputStream inputStream) {

        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            inputStream.close();
        } catch (IOException e) {
            Log.e("unity", e.getMessage());
        }
        return baos.toByteArray();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // A back key press is consumed and sent to the game as OnBackPressedCB with an empty
        // argument. Every other key event, including the back key release, goes to the superclass.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            UnityPlayer.UnitySendMessage("_GameRoot", "OnBackPressedCB", "");
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    //跳转到app设置
    public static void GoToAppSetting() {
        Log.d("GoToAppSetting", "InGoToAppSetting");
        Intent intent = new Intent();
        // Required because mContext is the application context; starting an activity from a
        // non-activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 upward, the app details screen is opened for this package's URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Log.d("GoToAppSetting", "InGoToAppSetting2");
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            Log.d("GoToAppSetting", "InGoToAppSetting3");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
        }
        mContext.startActivity(intent);
    }

    //跳转设置界面
    public static void GoToPushSetting(){
        //跳转消息设置界面
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 26 and above use the public action with EXTRA_APP_PACKAGE. API 21 to 25 use the
        // string action with package and uid extras, and API 19 opens app details. API 20, for
        // example, is not KITKAT but is at least 15, so it falls through to GoToAppSetting, and
        // below 15 nothing is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
            mContext.startActivity(intent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package",mContext.getPackageName());
            intent.putExtra("app_uid",mContext.getApplicationInfo().uid);
            mContext.startActivity(intent);
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
            mContext.startActivity(intent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            GoToAppSetting();
        }
    }

    //检测版本更新
    public static boolean UpdateApp(final String  url)
    {
        // Returns false before LDMgr exists; otherwise the result is whatever LDMgr.update reports
        // for the URL.
        if(null == mLDMgr)
            return false;

        return mLDMgr.update(url);
    }

    // 权限相关回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The SDK helper sees the result first, then the superclass. EasyPermissions runs last and
        // calls onPermissionsGranted or onPermissionsDenied on this activity.
        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("Permission", "onPermissionsDenied");

        // A refused microphone request shows a tip only when some permission was permanently
        // denied. A DIRECT_REQUEST refusal opens the blocking dialog, and other codes cause no
        // action.
        if (requestCode == PermissionMgr.MIC_REQUEST) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                UnityPlayer.UnitySendMessage("_GameRoot", "ShowTips", "请开启麦克风权限");
            }
        } else if(requestCode == PermissionMgr.DIRECT_REQUEST){
            ShowPermissionDialog();
        } else {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {

            }
        }

    }

    // 显示提示对话框
    public void ShowPermissionDialog() {
        // The positive button finishes the activity. The dialog is left cancelable, so dismissing
        // it without the button keeps the activity running.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("缺少权限，游戏无法正常运行，若需要进行游戏，请前往应用信息进行权限授权")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                }).show();
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Resumes the Unity player for every grant. Only the microphone code is reported, with an
        // empty argument, whereas onNoNeedRequestPermissions sends "true", so the game receives
        // different arguments on the two paths.
        mUnityPlayer.resume();
        Log.d("Permission", "onPermissionsGranted requestCode = " + requestCode);
        if(PermissionMgr.MIC_REQUEST == requestCode){

            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestMicPermissionsResult", "");

        }
    }

    public void onNoNeedRequestPermissions(int requestCode) {
        // Reports "true" for the microphone, storage and phone-state codes; any other request code
        // sends nothing.
        if(requestCode == PermissionMgr.MIC_REQUEST){
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestMicPermissionsResult", "true");

        }else if(requestCode == PermissionMgr.EXTERNAL_STORAGE_REQUEST){
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestStoragePermissionResult", "true");
        }
        else if(requestCode == PermissionMgr.PHONE_STATE_REQUEST)
        {
            UnityPlayer.UnitySendMessage("_GameRoot", "OnRequestPhoneStatePermissionResult", "true");
        }
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK helper handles the result before the superclass.
        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if(null != mLYSDKHelper)
        {
            // The helper goes first. The game message is sent only after super.onBackPressed,
            // which may already have begun finishing the activity.
            mLYSDKHelper.onBackPressed();
        }

        super.onBackPressed();

        UnityPlayer.UnitySendMessage("_GameRoot", "OnBackPressedCB", "");
    }

    public void onConfigurationChanged(Configuration newConfig) {

        if(null != mLYSDKHelper)
        {
            // Skipped when the helper is null; the superclass always receives the change.
            mLYSDKHelper.onConfigurationChanged(newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These static fields are filled by the first onCreate, so a later instance keeps the
        // first activity, permission manager and SDK helper until that activity is destroyed, and
        // LDMgr for good. mContext alone is replaced on every create.
        if(null == mActivity)
        {
            mActivity = this;
        }

        if(null == mPermission)
        {
            mPermission = new PermissionMgr(mActivity);
        }

        // The application context outlives any single activity. Unlike the other static fields, it
        // is replaced on every create.
        mContext =getApplicationContext();

        InitNetWorkReceiver();

        assetManager = getAssets();

        if(null == mLYSDKHelper)
        {
            // Built with the first activity, which may differ from this instance when more than
            // one is created.
            mLYSDKHelper = LYSDKHelper.GetInstnce(mActivity);
        }
        if(null == mLDMgr)
        {
            mLDMgr = new LDMgr();
        }

        // Runs after the assignment above because it passes mContext to checkSelfPermission.
        ACEGetPermission();
    }

    @Override
    protected void onDestroy() {

        // The helper is torn down before the superclass's onDestroy runs.
        if (null != mLYSDKHelper)
        {
            mLYSDKHelper.onDestroy();
        }
        super.onDestroy();
        // The receiver is removed only when InitNetWorkReceiver registered it.
        if (isRegistered)
            unregisterReceiver(netWorkChangReceiver);
        // The static helpers belong to this activity; once it is gone, the next game activity
        // builds its own.
        if (mActivity == this)
        {
            mActivity = null;
            mPermission = null;
            mLYSDKHelper = null;
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {

        if(null != mLYSDKHelper)
        {
            // The helper sees the new intent before the superclass handles it.
            mLYSDKHelper.onNewIntent(newIntent);
        }

        super.onNewIntent(newIntent);
    }

    @Override
    protected void onPause() {
        // After the owning activity is destroyed, mLYSDKHelper is null, so a surviving instance's
        // lifecycle events stop reaching the SDK until a new onCreate creates the helper again.
        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onRestart() {

        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.onRestart();
        }

        super.onRestart();
    }

    protected void onResume() {

        if (null != mLYSDKHelper)
        {
            mLYSDKHelper.onResume();
        }
        super.onResume();
    }

    protected void onStart() {

        if(null != mLYSDKHelper)
        {
            mLYSDKHelper.onStart();
        }

        super.onStart();
    }

    protected void onStop() {

        if (null != mLYSDKHelper)
        {
            mLYSDKHelper.onStop();
        }

        super.onStop();
    }
}
