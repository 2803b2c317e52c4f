/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

public class FDKMButton {
    public final int keyId;
    public final boolean pressed;

    public FDKMButton(int keyId, boolean pressed) {
        this.keyId = keyId;
        this.pressed = pressed;
    }
}
