/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

public interface FDEventAxisListener {
    void axisChangedHandler(FDGamepadDirectionPad code, float x, float y);
}
