/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

import android.app.Activity;

/** No device is attached: connect and disconnect report the new state as a gamepad would. */
public class FDGamepad {
    public FDEventStateListener valueChangedHandler;
    public FDEventButtonListener buttonEventHandler;
    public FDEventAxisListener axisEventHandler;
    public FDEventLinearListener linearChangedHandler;
    public FDEventKM_KeyListener keyBoardMouseEventHandler;
    public FDEventMotionListener mouseEventHandler;

    public FDGamepad(Activity activity) {
    }

    public void connectGamepad() {
        if (valueChangedHandler != null) {
            valueChangedHandler.valueChangedHandler(true);
            valueChangedHandler.value_Gamepad_Version("stand-in 1.0");
        }
    }

    public void disconnectGamepad() {
        if (valueChangedHandler != null) {
            valueChangedHandler.valueChangedHandler(false);
        }
    }

    public void onDestroy() {
        valueChangedHandler = null;
    }
}
