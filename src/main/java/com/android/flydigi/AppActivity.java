/*
 * Bridges a gamepad SDK to a Unity scene: FlyDigiInit stores the Unity activity once and registers
 * listeners on one shared FDGamepad. Each listener turns its event into a string or small JSON
 * text and sends it with UnityPlayer.UnitySendMessage to the object named FlydigiSdk. All state is
 * static, so every caller shares one gamepad and one connected flag. ConnectGamepad and
 * DisConnectGamepad do nothing until FlyDigiInit has built the gamepad. Most listeners hop to the
 * UI thread before sending, but the motion listener sends at once.
 */
package com.android.flydigi;

import android.app.Activity;
import android.os.Handler;
import android.text.SpannableStringBuilder;

import com.flydigi.sdk.android.FDEventAxisListener;
import com.flydigi.sdk.android.FDEventButtonListener;
import com.flydigi.sdk.android.FDEventKM_KeyListener;
import com.flydigi.sdk.android.FDEventLinearListener;
import com.flydigi.sdk.android.FDEventMotionListener;
import com.flydigi.sdk.android.FDEventStateListener;
import com.flydigi.sdk.android.FDGamepad;
import com.flydigi.sdk.android.FDGamepadButton;
import com.flydigi.sdk.android.FDGamepadDirectionPad;
import com.flydigi.sdk.android.FDKMButton;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class AppActivity {

    /**
     * Activity from the first FlyDigiInit call; it builds the gamepad and supplies the UI thread
     * that listener work is posted to.
     */
    private static Activity mUnityActivity;

    private static FDGamepad mFDGamepad;

    /**
     * Set from the state listener on the UI thread; it is read by FlyIsConnected and gates connect
     * and disconnect requests.
     */
    public static boolean isConnected = false;

    private static boolean hasInited = false;

    /**
     * Built when the class loads, so the no-argument Handler posts to the Looper of the thread
     * that loaded the class; only the version callback uses it.
     */
    private static final Handler mainHandler = new Handler();

    //初始化
    public static void FlyDigiInit(Activity activity){
        // Later calls return at once, so a second activity never replaces the first or creates
        // another gamepad.
        if(hasInited) return;
        hasInited = true;
        mUnityActivity = activity;
        initSDK();
    }

    //判断飞智手柄是否连接成功
    public static boolean FlyIsConnected(){
        return isConnected;
    }

    private static void initSDK() {
        mFDGamepad = new FDGamepad(mUnityActivity);
        mFDGamepad.valueChangedHandler = new FDEventStateListener() {
            @Override
            public void modeListenerHandler(String mac, int mode) {
            }
            @Override
            public void valueChangedHandler(final boolean value) {
                    // The flag is updated inside the posted task, so UI-thread readers see changes
                    // in event order; Unity receives "1" on connect and "0" on disconnect.
                    mUnityActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isConnected = value;
                            if (isConnected) {
                                UnityPlayer.UnitySendMessage("FlydigiSdk", "ConnectCallback", "1");
                            }else{
                                UnityPlayer.UnitySendMessage("FlydigiSdk", "ConnectCallback", "0");
                            }
                        }
                    });
            }
            @Override
            public void value_Gamepad_Version(final String version) {
                // A null version is dropped, so VersionCallback only ever carries a non-null
                // string.
                if(version != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UnityPlayer.UnitySendMessage("FlydigiSdk", "VersionCallback", version);
                        }
                    });
                }
            }
        };

        mFDGamepad.buttonEventHandler = new FDEventButtonListener() {
            @Override
            public void buttonChangedHandler(final FDGamepadButton button, float value, final boolean pressed) {
                mUnityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // keyCode is the ordinal of button.code, so the number follows declaration
                        // order in that type, and the float value is not sent; ordinal 3 pressed
                        // gives {"keyCode":3,"pressed":"1"}.
                        UnityPlayer.UnitySendMessage("FlydigiSdk", "KeyPressCallback",
                                String.format("{\"keyCode\":%s,\"pressed\":\"%s\"}",
                                        button.code.ordinal() ,pressed ? "1" : "0"));
                    }
                });
            }
        };

        mFDGamepad.axisEventHandler = new FDEventAxisListener() {
            @Override
            public void axisChangedHandler(final FDGamepadDirectionPad code, final float x, final float y) {
                mUnityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // x and y are formatted with %s and quoted, so 0.5f arrives as "0.5", as
                        // text rather than a JSON number.
                        UnityPlayer.UnitySendMessage("FlydigiSdk", "AxisCallback",
                                String.format("{\"axisCode\":\"%s\",\"x\":\"%s\",\"y\":\"%s\"}",
                                        code.code, x, y));
                    }
                });
            }
        };

        mFDGamepad.linearChangedHandler = new FDEventLinearListener() {
            @Override
            public void linearChangedHandler(final int lt, final int rt) {
                mUnityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both trigger values come from one event but reach Unity as two separate
                        // messages, left first.
                        UnityPlayer.UnitySendMessage("FlydigiSdk", "LinearLtCallback", String.format("{\"value\":%s}", lt));
                        UnityPlayer.UnitySendMessage("FlydigiSdk", "LinearRtCallback", String.format("{\"value\":%s}", rt));
                    }
                });

            }
        };

        mFDGamepad.keyBoardMouseEventHandler = new FDEventKM_KeyListener() {
            @Override
            public void keyBoardMouseEventHandler(final ArrayList<FDKMButton> fdkmButtons) {
                mUnityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SpannableStringBuilder jsonBuilder = new SpannableStringBuilder();

                        jsonBuilder.append("{\"keyPressData\":[");
                        // Each entry is written with a trailing comma; with at least one entry the
                        // last comma is swapped for the closing brackets, while an empty list
                        // yields {"keyPressData":[]}.
                        if(!fdkmButtons.isEmpty()) {
                            for (FDKMButton fdkmButton : fdkmButtons) {
                                jsonBuilder.append(String.format("{\"keyCode\":%s,\"pressed\":\"%s\"},", fdkmButton.keyId, fdkmButton.pressed ? "1" : "0"));
                            }
                            // replace the trailing comma with the closing brackets
                            int post = jsonBuilder.length();
                            // Example: key 4 pressed and key 7 released give
                            // {"keyPressData":[{"keyCode":4,"pressed":"1"},{"keyCode":7,"pressed":"0"}]}.
                            jsonBuilder.replace(post - 1, post, "]}");
                        }
                        else
                        {
                            jsonBuilder.append("]}");
                        }
                        UnityPlayer.UnitySendMessage("FlydigiSdk", "KeyboardPressCallback", jsonBuilder.toString());
                    }
                });
            }
        };

        mFDGamepad.mouseEventHandler = new FDEventMotionListener() {
            @Override
            public void motionEventHandler(int lowByte, int middleByte, int highByte) {
                // x is a 12-bit field whose low 8 bits are lowByte and whose top 4 bits are the
                // low nibble of middleByte; lowByte 0x34 with middleByte 0x12 gives x = 0x234.
                int x = lowByte & 0x0ff;
                int y = middleByte << 8 & 0xf00;
                x |= y;

                // sign-extend the 12-bit value
                if ((x & 0x800) != 0 ) {
                    // Bit 11 marks a negative value, so filling bits 12 to 31 with ones turns
                    // 0xFFF into -1 and 0x800 into -2048, keeping results in -2048..2047.
                    x |= 0xfffff000;
                }

                // y takes the high nibble of middleByte as its low 4 bits and highByte as its
                // upper 8; middleByte 0x12 with highByte 0x56 gives y = 0x561.
                int yLow = middleByte >> 4 & 0x0f;
                y = highByte << 4 & 0xff0;
                y |= yLow;

                if ((y & 0x800) != 0) {
                    y |= 0xfffff000;
                }

                // This sends on whatever thread the SDK calls the listener from, without posting
                // to the UI thread.
                UnityPlayer.UnitySendMessage("FlydigiSdk", "MotionCallback",String.format("{\"x\":%s,\"y\":%s}",x, y));
            }
        };
    }

    public static void ConnectGamepad()
    {
        // Skipped before FlyDigiInit and while already connected; the flag itself only changes
        // later, when the state listener reports.
        if(mFDGamepad != null && !isConnected)
        {
            mFDGamepad.connectGamepad();
        }
    }

    public static void DisConnectGamepad()
    {
        if(mFDGamepad != null && isConnected)
        {
            mFDGamepad.disconnectGamepad();
        }
    }

    /**
     * Runs when an AppActivity instance is finalized, yet it releases the static gamepad shared by
     * all callers; afterwards connect and disconnect do nothing, and FlyDigiInit cannot rebuild
     * the gamepad because hasInited stays true.
     */
    @Override
    protected void finalize()
    {
        if(mFDGamepad != null)
        {
            mFDGamepad.onDestroy();
            mFDGamepad = null;
        }
    }
}
