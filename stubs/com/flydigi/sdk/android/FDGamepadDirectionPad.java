/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

public class FDGamepadDirectionPad {
    public enum Code { LEFT_STICK, RIGHT_STICK }

    public final Code code;

    public FDGamepadDirectionPad(Code code) {
        this.code = code;
    }
}
