/*
 * Drives the gamepad bridge the way the game does. gamepad() runs the bridge's init on a fresh
 * activity and reads its private static gamepad by reflection. The tests then call the SDK's
 * public handler fields directly, in place of real input. unity() idles the main looper first, so
 * messages queued there are logged, and it returns every Unity-tagged line so far, not only new
 * ones.
 */
package com.android.flydigi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.flydigi.sdk.android.FDGamepad;
import com.flydigi.sdk.android.FDGamepadButton;
import com.flydigi.sdk.android.FDGamepadDirectionPad;
import com.flydigi.sdk.android.FDKMButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Unity's calls into the gamepad bridge, with input fired on the SDK's handler fields. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static FDGamepad gamepad() throws Exception {
        AppActivity.FlyDigiInit(Robolectric.buildActivity(Activity.class).setup().get());
        Field field = AppActivity.class.getDeclaredField("mFDGamepad");
        field.setAccessible(true);
        return (FDGamepad) field.get(null);
    }

    private static List<String> unity() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void connectAndDisconnectReportStateAndVersion() throws Exception {
        FDGamepad first = gamepad();
        AppActivity.ConnectGamepad();
        assertTrue(AppActivity.FlyIsConnected());
        assertEquals("FlydigiSdk.ConnectCallback(1)", unity().get(0));
        assertTrue(unity().get(1).startsWith("FlydigiSdk.VersionCallback("));
        // Running init again leaves the connected gamepad in place instead of replacing it.
        assertSame(first, gamepad());

        AppActivity.DisConnectGamepad();
        assertFalse(AppActivity.FlyIsConnected());
        // Index 2 because unity() returns the whole log: the connect and version lines are still
        // at 0 and 1.
        assertEquals("FlydigiSdk.ConnectCallback(0)", unity().get(2));
    }

    @Test
    public void buttonsAxesAndTriggersAreForwarded() throws Exception {
        FDGamepad pad = gamepad();
        // The expected lines show that only the button code and the pressed flag reach the game: X
        // maps to key code 2 and A to 0, pressed is sent as the string "1" or "0", and the float
        // value is not sent.
        pad.buttonEventHandler.buttonChangedHandler(new FDGamepadButton(FDGamepadButton.Code.X), 1f, true);
        pad.buttonEventHandler.buttonChangedHandler(new FDGamepadButton(FDGamepadButton.Code.A), 0f, false);
        pad.axisEventHandler.axisChangedHandler(
                new FDGamepadDirectionPad(FDGamepadDirectionPad.Code.LEFT_STICK), 0.5f, -1f);
        // One call with 12 and 255 gives two messages: the first value goes to the left trigger
        // and the second to the right.
        pad.linearChangedHandler.linearChangedHandler(12, 255);
        assertEquals(Arrays.asList(
                "FlydigiSdk.KeyPressCallback({\"keyCode\":2,\"pressed\":\"1\"})",
                "FlydigiSdk.KeyPressCallback({\"keyCode\":0,\"pressed\":\"0\"})",
                "FlydigiSdk.AxisCallback({\"axisCode\":\"LEFT_STICK\",\"x\":\"0.5\",\"y\":\"-1.0\"})",
                "FlydigiSdk.LinearLtCallback({\"value\":12})",
                "FlydigiSdk.LinearRtCallback({\"value\":255})"), unity());
    }

    @Test
    public void keyboardListsKeysAndEmptyList() throws Exception {
        FDGamepad pad = gamepad();
        pad.keyBoardMouseEventHandler.keyBoardMouseEventHandler(
                new ArrayList<>(Arrays.asList(new FDKMButton(30, true), new FDKMButton(44, false))));
        pad.keyBoardMouseEventHandler.keyBoardMouseEventHandler(new ArrayList<>());
        assertEquals(Arrays.asList(
                "FlydigiSdk.KeyboardPressCallback({\"keyPressData\":[{\"keyCode\":30,\"pressed\":\"1\"},"
                        + "{\"keyCode\":44,\"pressed\":\"0\"}]})",
                "FlydigiSdk.KeyboardPressCallback({\"keyPressData\":[]})"), unity());
    }

    @Test
    public void mouseBytesGiveSigned12BitDeltas() throws Exception {
        // The expected values fit two signed 12-bit numbers packed in three bytes. x is the first
        // byte plus the low nibble of the second; y is the high nibble of the second plus the
        // third byte shifted left by 4. For FF,1F,80, x = 0xFFF = -1 and y = 0x801 - 0x1000 =
        // -2047. For 05,30,01, x = 5 and y = 0x13 = 19.
        gamepad().mouseEventHandler.motionEventHandler(0xFF, 0x1F, 0x80);
        gamepad().mouseEventHandler.motionEventHandler(0x05, 0x30, 0x01);
        assertEquals(Arrays.asList("FlydigiSdk.MotionCallback({\"x\":-1,\"y\":-2047})",
                "FlydigiSdk.MotionCallback({\"x\":5,\"y\":19})"), unity());
    }
}
