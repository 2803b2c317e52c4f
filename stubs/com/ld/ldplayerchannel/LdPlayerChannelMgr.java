/* Stand-in for the LDPlayer emulator's channel (not rebuilt): messages are logged. */
package com.ld.ldplayerchannel;

import android.util.Log;

public class LdPlayerChannelMgr {
    private static final LdPlayerChannelMgr instance = new LdPlayerChannelMgr();

    public static LdPlayerChannelMgr getInstance() {
        return instance;
    }

    public void sendMessage(String message) {
        Log.i("LdPlayerChannel", "sendMessage: " + message);
    }
}
