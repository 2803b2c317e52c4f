/*
 * Checks the game activity under Robolectric. launch() builds a set-up activity, game() returns
 * the one the static helpers use, and unity() idles the main looper and returns every Unity-tagged
 * log line so far, which is how the tests see messages sent to the game. Telephony, connectivity,
 * permissions and audio are faked through shadows before each static entry point is called. The
 * assertions then read what the call returned, which intent it started or which messages it
 * queued.
 */
package com.peldevik.dpws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game activity as Android launches it and as Unity calls its static entry points. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity that the game's static helpers keep: the first one launched in this JVM. */
    static MainActivity game() throws Exception {
        // Launching first makes sure the static field has been set at least once; the activity
        // returned may not be the one just launched.
        launch();
        Field field = MainActivity.class.getDeclaredField("mActivity");
        field.setAccessible(true);
        return (MainActivity) field.get(null);
    }

    static List<String> unity() {
        // Idling first runs whatever the activity posted to the main thread, so those messages are
        // logged before the list is built.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void launchShowsUnityAndListensForNetworkChanges() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shadowOf(activity).getContentView() instanceof UnityPlayer);
        // The broadcast reaches the receiver registered at launch; the expected message embeds
        // whatever network type is current, so the test does not depend on a particular network.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(unity().contains("_GameRoot.OnNetWorkChange(" + MainActivity.GetNetWorkType() + ")"));

        // Turning the device: the game activity handles the change itself and is not recreated.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        // The controller keeps the same activity object only when the activity declares it handles
        // the change; otherwise it would return a recreated one.
        assertSame(activity, controller.configurationChange(turned).get());
    }

    @Test
    public void deviceInfoAndCarrierTable() {
        launch();
        assertEquals(Build.VERSION.RELEASE, MainActivity.GetDeviceOS());
        assertEquals(Build.MODEL, MainActivity.GetModel());
        // No phone-state permission has been granted at this point, and the expected results are
        // an empty device id and false.
        assertEquals("", MainActivity.GetDeviceID());
        assertFalse(MainActivity.PhoneIsOpen());
        assertFalse(MainActivity.CheckIsLdSimulator());
        TelephonyManager telephony = app().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(true);
        // The default data subscription is pointed at the same shadowed manager, so a lookup
        // through it sees each operator set below.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(
                SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        // Each row pairs an operator code with the expected short name; an unlisted code and the
        // empty code both give an empty string, and the code doubles as the assert message.
        String[][] table = {{"46001", "LT"}, {"46002", "YD"}, {"46011", "DX"}, {"31026", ""}, {"", ""}};
        for (String[] row : table) {
            shadowOf(telephony).setSimOperator(row[0]);
            assertEquals(row[0], row[1], MainActivity.GetTeleCom());
        }
    }

    @Test
    public void networkTypeWifiLteAndNone() {
        launch();
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        // Starting from no networks keeps the shadow's default connection from deciding the
        // answer.
        shadowOf(connectivity).clearAllNetworks();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        assertEquals("Wifi", MainActivity.GetNetWorkType());

        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // Wi-Fi is marked disconnected before the mobile network becomes active, so the 4G answer
        // cannot come from a leftover Wi-Fi entry.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
        shadowOf(connectivity).setActiveNetworkInfo(lte);
        assertEquals("4G", MainActivity.GetNetWorkType());

        // A null active network is the no-connection case.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("None", MainActivity.GetNetWorkType());
    }

    @Test
    public void windowOffsetPrefersVendorNotch() {
        launch();
        int statusBar = app().getResources().getDimensionPixelSize(
                app().getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(statusBar, MainActivity.GetWindowOffset());
        // Once the package manager reports this feature, the offset becomes a fixed 80 instead of
        // the status-bar height.
        shadowOf(app().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(80, MainActivity.GetWindowOffset());
    }

    /** Robolectric's recorder asks stereo for half a frame of buffer: this one asks whole frames,
     *  reads what the test sets and counts the releases. */
    @Implements(AudioRecord.class)
    public static class ShadowRecorder {
        /**
         * Static so the test sets the byte count that every read returns and counts releases from
         * outside the shadow instance.
         */
        static int read;
        static int released;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
            return 4096;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            return read;
        }

        @Implementation
        protected void native_release() {
            released++;
        }
    }

    @Test
    @Config(shadows = ShadowRecorder.class)
    public void micCheckReadsOnceAndReleasesTheRecorder() {
        launch();
        // A read of 1024 bytes counts as a working microphone and a read of 0 as a blocked one.
        ShadowRecorder.read = 1024;
        assertTrue(MainActivity.MicIsOpen());
        ShadowRecorder.read = 0;
        assertFalse(MainActivity.MicIsOpen());
        // Two checks, two releases: each check frees its recorder whether or not the read
        // succeeded.
        assertEquals(2, ShadowRecorder.released);
    }

    @Test
    public void storageIsOpenOnceBothPermissionsAreGranted() {
        launch();
        // READ alone is not enough; the check passes only once WRITE is granted too.
        assertFalse(MainActivity.StorageIsOpen());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(MainActivity.StorageIsOpen());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(MainActivity.StorageIsOpen());
    }

    @Test
    public void permissionRequestsAndResults() throws Exception {
        // game() rather than launch(), because the static request helpers go through the kept
        // activity, and its shadow records the requests.
        MainActivity game = game();
        ShadowActivity shadow = shadowOf(game);

        MainActivity.ReqMicPermissions();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(PermissionMgr.MIC_REQUEST, request.requestCode);
        // One grant and one denial make the activity report the result to the game and then show a
        // tips message.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("_GameRoot.OnRequestMicPermissionsResult()", "_GameRoot.ShowTips(请开启麦克风权限)"),
                unity());

        MainActivity.RequestStoragePermission();
        assertEquals(PermissionMgr.EXTERNAL_STORAGE_REQUEST, shadow.getLastRequestedPermission().requestCode);

        MainActivity.RequestPhoneStatePermission();
        request = shadow.getLastRequestedPermission();
        assertEquals(PermissionMgr.PHONE_STATE_REQUEST, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission now granted, this second call reports true to the game.
        MainActivity.RequestPhoneStatePermission();
        assertTrue(unity().contains("_GameRoot.OnRequestPhoneStatePermissionResult(true)"));

        MainActivity.ReqDefaultPermissions();
        request = shadow.getLastRequestedPermission();
        assertEquals(PermissionMgr.DIRECT_REQUEST, request.requestCode);
        // One denied permission in the default set brings up an alert dialog, and its positive
        // button finishes the activity.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void backKeyGoesToUnity() {
        MainActivity activity = launch();
        // true means the back key is consumed, and it reaches the game as a message.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("_GameRoot.OnBackPressedCB()"), unity());
    }

    @Test
    public void settingsPagesOpenForThisApp() {
        launch();
        MainActivity.GoToAppSetting();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // Both intents name this app's package: the details page as a package: URI, and the
        // notification page as an extra.
        assertEquals("package:com.peldevik.dpws", intent.getDataString());
        MainActivity.GoToPushSetting();
        intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.peldevik.dpws", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void updateAppPassesTheUrlToTheChannel() {
        launch();
        assertTrue(MainActivity.UpdateApp("http://127.0.0.1/game.apk"));
        // The URL reaches the channel, seen as the first line under the channel's log tag; a null
        // URL returns false.
        assertEquals("sendMessage: http://127.0.0.1/game.apk", ShadowLog.getLogsForTag("LdPlayerChannel").get(0).msg);
        assertFalse(MainActivity.UpdateApp(null));
    }

    @Test
    public void loadBytesReadsAssets() {
        MainActivity activity = launch();
        // A file in the app's assets comes back as its bytes, and a missing name gives null rather
        // than an exception.
        assertTrue(new String(activity.LoadBytes("lysdk.properties"), StandardCharsets.UTF_8)
                .contains("plugin.user="));
        assertNull(activity.LoadBytes("missing.bin"));
    }
}
