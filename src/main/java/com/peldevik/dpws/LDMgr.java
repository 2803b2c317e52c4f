/*
 * Forwards an update URL to the LdPlayerChannelMgr singleton, refusing null, and detects the host
 * by whether a fixed system library file exists. Neither method keeps state, so the calls can come
 * in any order.
 */
package com.peldevik.dpws;

import android.util.Log;

import com.ld.ldplayerchannel.LdPlayerChannelMgr;

import java.io.File;

public class LDMgr {
    private String TAG = "======> LDMgr ";

    public boolean update(String url) {
        if(url == null){
            Log.e(TAG, "update: m_updateUrl is null");
            return false;
        }

        Log.i(TAG, String.format("update: url = %s, ", url));

        LdPlayerChannelMgr mgr = LdPlayerChannelMgr.getInstance();
        mgr.sendMessage(url);
        return true;
    }

    public boolean isldplayer() {
        File file = new File("/system/lib/libldutils.so");
        if (file.exists()) {
            Log.i(TAG, "是");
            return true;
        } else {
            Log.i(TAG, "否");
            return false;
        }
    }
}
