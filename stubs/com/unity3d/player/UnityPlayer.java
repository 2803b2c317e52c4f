/* Stand-in for the Unity engine's player (not rebuilt): messages to the game are logged under tag "Unity". */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        // Only logs, unlike Unity, which calls the game's method.
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }

    public void resume() {
    }
}
