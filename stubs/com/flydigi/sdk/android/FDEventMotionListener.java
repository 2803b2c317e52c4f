/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

public interface FDEventMotionListener {
    void motionEventHandler(int lowByte, int middleByte, int highByte);
}
