/*
 * Calls MainActivity's static SDK entry points after a launch and checks the results two ways:
 * Unity messages through MainActivityTest.unity(), and log lines under the LYSDK and QuickSDK
 * tags. logs() idles the main looper before reading, because several answers are posted there.
 * setStatic forces private LYSDKHelper flags into states that a real login would take time to
 * reach. Each test launches the game first, so the host context exists before any call.
 */
package com.peldevik.dpws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ly.sdk.LYSDK;
import com.ly.sdk.ShareParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.EncryptUtils;
import com.quicksdk.Extend;
import com.quicksdk.Sdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The SDK calls that MainActivity offers, through LYSDKHelper, the LY host, the plugins and QuickSDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * Idles the main looper so work posted there has logged. Returns only message texts, in log
     * order.
     */
    static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts lines that begin with the prefix. It serves both log lines and Unity messages, e.g.
     * PayTest expects 2 pay callbacks.
     */
    static long count(List<String> logs, String start) {
        return logs.stream().filter(line -> line.startsWith(start)).count();
    }

    /**
     * Instance argument is null because the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void launchInitsAndSendsOpenGameOncePerInstall() {
        MainActivityTest.launch();
        assertTrue(LYSDKHelper.CheckInitSuccess());
        LYSDKHelper helper = LYSDKHelper.GetInstnce(null);
        helper.HandleOpenGameEvent();
        // With MyPrefsFile as launch left it, no open_game is logged. After it is cleared, two
        // calls log exactly one, so the first call marks the install and the second is skipped.
        assertEquals(0, count(logs("LYSDK"), "doCustomizeEvent open_game"));
        LYSDK.getInstance().getContext().getSharedPreferences("MyPrefsFile", 0).edit().clear().commit();
        helper.HandleOpenGameEvent();
        helper.HandleOpenGameEvent();
        assertEquals(1, count(logs("LYSDK"), "doCustomizeEvent open_game {"));
    }

    @Test
    public void loginSendsPublicDataThenSignedToken() throws Exception {
        MainActivityTest.launch();
        assertFalse(LYSDKHelper.CheckLoginSuccess());
        MainActivity.SDKLogin();
        List<String> unity = MainActivityTest.unity();
        assertTrue(unity.get(0).startsWith("_GameRoot._SDKGetPublicData({"));
        // The reply splits on ';' into status, user ID, token and sign. The sign must be the MD5
        // of "userID=<id>token=<token>", 32 hex characters.
        String[] reply = unity.get(1).replaceAll("^_GameRoot._SDKLoginCallback\\((.*)\\)$", "$1").split(";");
        assertEquals("1", reply[0]);
        assertEquals(EncryptUtils.md5("userID=" + reply[1] + "token=" + reply[2]), reply[3]);
        assertEquals(32, reply[3].length());
        assertTrue(LYSDKHelper.CheckLoginSuccess());
        assertEquals("", MainActivity.getAdId());
    }

    @Test
    public void pendingLoginTimesOutOnResumeOrEndsWithLogout() throws Exception {
        MainActivityTest.launch();
        // Forces a pending login. Resuming the second launch should time it out within the 3
        // seconds idled, sending the first (0;1;) callback.
        setStatic(LYSDKHelper.class, "mWaitingForLoginResult", true);
        MainActivityTest.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Pending again. The logout, second logout and switch-account calls together add one
        // (0;1;) failure and two logout callbacks.
        setStatic(LYSDKHelper.class, "mWaitingForLoginResult", true);
        MainActivity.SDKLogout();
        MainActivity.SDKLogout();
        MainActivity.SDKSwitchLoginAccount();
        assertEquals(List.of("_GameRoot._SDKLoginCallback(0;1;)", "_GameRoot._SDKLoginCallback(0;1;)",
                "_GameRoot._SDKLogoutCallback()", "_GameRoot._SDKLogoutCallback()"), MainActivityTest.unity());
    }

    @Test
    public void exitGoesToUnityOrShowsThePluginsDialog() throws Exception {
        MainActivityTest.launch();
        MainActivity.SDKExit();
        assertEquals(List.of("_GameRoot._SDKExitCallback(1)"), MainActivityTest.unity());
        // config is private, so reflection reaches the Properties. With showExitDialog false, exit
        // shows a dialog and Unity gets no second message.
        Field config = Sdk.class.getDeclaredField("config");
        config.setAccessible(true);
        ((Properties) config.get(Sdk.getInstance())).setProperty("showExitDialog", "false");
        MainActivity.SDKExit();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, MainActivityTest.unity().size());
    }

    @Test
    public void queriesAndCustomEventsAnswerThroughTheHost() throws Exception {
        MainActivityTest.launch();
        // 1001 must match between the public data JSON and the direct query.
        assertTrue(MainActivity.GetStaticPublicData().contains("\"channelSortId\":\"1001\""));
        assertEquals("1001", MainActivity.SDKGetChannelSortId());
        // The UUID is stable across calls and 36 characters long. AAID returns the same value,
        // while VAID is empty.
        assertEquals(MainActivity.getUUID(), MainActivity.getUUID());
        assertEquals(36, MainActivity.getUUID().length());
        assertEquals(MainActivity.getUUID(), MainActivity.GetLYSDKAAID());
        assertEquals("", MainActivity.GetLYSDKVAID());
        assertNotNull(MainActivity.GetLYSDKOAID());
        assertEquals(1, MainActivity.getCurrChannel());
        assertTrue(MainActivity.getIsProtocol());
        // Called from another thread, as Unity would call it. The dialog is checked only after
        // idling the main looper.
        Thread unityThread = new Thread(MainActivity::showProtocol);
        unityThread.start();
        unityThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog protocol = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(protocol.isShowing());
        assertEquals("用户协议", shadowOf(protocol).getTitle().toString());
        assertTrue(MainActivity.SDKGetMetaDataFromApp());
        assertFalse(MainActivity.CheckShowAccountCenter());
        assertFalse(MainActivity.isCanShowServicer());
        // Events log as "doCustomizeEvent <name> <json>"; first-time events add their ID in
        // brackets.
        MainActivity.SubmitTAGameData("level_up", "{\"level\":3}");
        MainActivity.SubmitTAFirstGameData("first_pay", "fp1", "{\"gold\":\"10\"}");
        List<String> logs = logs("LYSDK");
        assertTrue(logs.contains("doCustomizeEvent level_up {\"level\":3}"));
        assertTrue(logs.contains("doCustomizeEvent first_pay [fp1] {\"gold\":\"10\"}"));
    }

    @Test
    public void pluginJobsThatTheHostDrives() throws Exception {
        MainActivityTest.launch();
        // Of types 1 to 5, only 2, 3 and 4 reach setGameRoleInfo, with createRole true only for 2.
        // A type-3 submit with role "0" is not forwarded.
        for (int type = 1; type <= 5; type++) {
            UserExtraData data = new UserExtraData();
            data.setDataType(type);
            data.setRoleID("role" + type);
            LYSDK.getInstance().user.submitExtraData(data);
        }
        UserExtraData noRole = new UserExtraData();
        noRole.setDataType(3);
        noRole.setRoleID("0");
        LYSDK.getInstance().user.submitExtraData(noRole);
        assertEquals(List.of("setGameRoleInfo role role2 createRole true", "setGameRoleInfo role role3 createRole false",
                "setGameRoleInfo role role4 createRole false"), logs("QuickSDK").stream()
                .filter(line -> line.startsWith("setGameRoleInfo")).collect(java.util.stream.Collectors.toList()));

        // Age 30 reports age:18, age 17 through the anti-addiction query reports age:-1, and a
        // null answer reports false with age:-1.
        String answer = "{\"uid\":\"u\",\"age\":%d,\"realName\":%b,\"resumeGame\":true,\"other\":\"\"}";
        Extend.getInstance().setRealNameAnswerForTest(new JSONObject(String.format(answer, 30, true)));
        LYSDK.getInstance().user.queryRealNameInfo();
        Extend.getInstance().setRealNameAnswerForTest(new JSONObject(String.format(answer, 17, true)));
        LYSDK.getInstance().user.queryAntiAddiction();
        Extend.getInstance().setRealNameAnswerForTest(null);
        LYSDK.getInstance().user.queryRealNameInfo();
        assertEquals(List.of("onRealNameResult:true;age:18", "onRealNameResult:true;age:-1",
                "onRealNameResult:false;age:-1"), logs("LYSDK").stream()
                .filter(line -> line.startsWith("onRealNameResult")).collect(java.util.stream.Collectors.toList()));

        ShareParams share = new ShareParams();
        share.setTitle("t");
        share.setContent("c");
        share.setImgUrl("http://127.0.0.1/i.png");
        share.setUrl("http://127.0.0.1/s");
        share.setShareType(2);
        LYSDK.getInstance().share.share(share);
        // The image URL shows up both as imgPath and as imgUrl in QuickSDK's ShareInfo.
        assertTrue(logs("QuickSDK").contains("function 108: ShareInfo{title=t, content=c, imgPath=http://127.0.0.1/i.png,"
                + " imgUrl=http://127.0.0.1/i.png, type=2, url=http://127.0.0.1/s}"));

        // Counts the earlier "onResult 1" lines so that the grant for request code 1 can be shown
        // to add exactly one.
        long inits = count(logs("LYSDK"), "onResult 1");
        LYSDK.getInstance().onRequestPermissionResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(inits + 1, count(logs("LYSDK"), "onResult 1"));
    }
}
