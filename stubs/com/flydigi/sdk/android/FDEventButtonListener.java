/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

public interface FDEventButtonListener {
    void buttonChangedHandler(FDGamepadButton button, float value, boolean pressed);
}
