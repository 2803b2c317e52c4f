package com.peldevik.dpws;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start example (README): launches the game activity and plays the Unity side, printing what
 * the calls return and the messages that Unity gets.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() {
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("GetDeviceOS() = " + MainActivity.GetDeviceOS());
        System.out.println("GetModel() = " + MainActivity.GetModel());
        System.out.println("GetNetWorkType() = " + MainActivity.GetNetWorkType());
        System.out.println("GetWindowOffset() = " + MainActivity.GetWindowOffset());
        System.out.println("StorageIsOpen() = " + MainActivity.StorageIsOpen());
        System.out.println("SDKGetMetaDataFromApp() = " + MainActivity.SDKGetMetaDataFromApp());
        MainActivity.RequestPhoneStatePermission();
        MainActivity.SDKLogin();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.equals("LYSDK")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
