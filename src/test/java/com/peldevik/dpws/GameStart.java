/*
 * Calls are made one after another, with login before the channel id and payment, and exit last.
 * It asserts nothing, so it fails only when a call throws. Log lines are printed only after every
 * call, so they appear grouped at the end rather than next to the call that made them.
 */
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
        System.out.println("SDKGetChannelSortId() = " + MainActivity.SDKGetChannelSortId());
        // The payment JSON carries every field as a string, numbers included, such as roleLevel
        // "6" and productPrice "600".
        MainActivity.SDKPay("{\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"hero\","
                + "\"roleLevel\":\"6\",\"productId\":\"p6\",\"productName\":\"gems\",\"productDesc\":\"60 gems\","
                + "\"buyCount\":\"1\",\"curCoin\":\"20\",\"productPrice\":\"600\"}");
        MainActivity.SDKExit();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Unity") || item.tag.equals("LYSDK")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
