/* Stand-in for the Flydigi gamepad SDK (a device, not rebuilt): called members only. */
package com.flydigi.sdk.android;

import java.util.ArrayList;

public interface FDEventKM_KeyListener {
    void keyBoardMouseEventHandler(ArrayList<FDKMButton> fdkmButtons);
}
