/*
 * Creates the Unity player once in onCreate and makes it the activity's whole content view, so
 * subclasses can reach the running player through the protected mUnityPlayer field.
 */
package com.peldevik.dpws;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Unity's exported activity template: it creates the Unity player and shows it.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
