/*
 * Forwards every broadcast this receiver gets to the Unity object _GameRoot as an OnNetWorkChange
 * message, carrying the string MainActivity.GetNetWorkType() returns at that moment.
 */
package com.peldevik.dpws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

/**
 * Tells the game the current network type whenever Wi-Fi or connectivity changes.
 */
public class NetWorkChangReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UnityPlayer.UnitySendMessage("_GameRoot", "OnNetWorkChange", MainActivity.GetNetWorkType());
    }
}
