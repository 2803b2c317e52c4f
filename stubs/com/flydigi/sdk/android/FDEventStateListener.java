/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

public interface FDEventStateListener {
    void modeListenerHandler(String mac, int mode);

    void valueChangedHandler(boolean value);

    void value_Gamepad_Version(String version);
}
