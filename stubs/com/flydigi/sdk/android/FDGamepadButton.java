/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

public class FDGamepadButton {
    public enum Code { A, B, X, Y, LB, RB, LT, RT, SELECT, START, L3, R3, UP, DOWN, LEFT, RIGHT }

    public final Code code;

    public FDGamepadButton(Code code) {
        this.code = code;
    }
}
