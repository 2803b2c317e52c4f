/*
 * Drives one pay flow end to end under Robolectric. A local server answers the pre-pay check, the
 * game logs in and pays, and the test follows the started intent into CheckActivity's web view. It
 * then reads the check request the server received and forces QuickSDK's paid flag for a second
 * order. Last, it feeds a level that is not an integer. Unity callbacks accumulate across all
 * three SDKPay calls, so the final count covers the whole test.
 */
package com.peldevik.dpws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.ly.sdk.LYSDK;
import com.qk.plugin.check.CheckActivity;
import com.quicksdk.Payment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SDKPay through the LY host, the pay plugin, QuickSDK and the pre-pay check against a local server. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * roleLevel is a %s slot. serverId and serverName are empty, so the defaults filled into the
     * check request can be asserted.
     */
    private static final String ORDER = "{\"serverId\":\"\",\"serverName\":\"\",\"roleId\":\"r1\",\"roleName\":\"\","
            + "\"roleLevel\":\"%s\",\"productId\":\"p6\",\"productName\":\"gems\",\"productDesc\":\"60 gems\","
            + "\"buyCount\":\"1\",\"curCoin\":\"20\",\"productPrice\":\"600\",\"callbackinfo\":\"cb\"}";

    @Test
    public void payChecksOrderOpensPayPageAndAnswersUnpaid() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Must be set before launch and SDKPay so the SDK's requests reach this server.
            System.setProperty("quicksdk.url", server.url());
            // otherPayType 2 with an h5 page on this server; sfzfh5Api is the value later expected
            // as the wxReferer extra.
            server.answer("/v3/api/jianchaLayLx", "{\"result\":true,\"data\":{\"otherPayType\":2,"
                    + "\"sfzfh5LayUrl\":\"" + server.url() + "/h5pay\",\"sfzfh5Api\":\"https://referer.example\"}}");
            MainActivityTest.launch();
            MainActivity.SDKLogin();
            MainActivity.SDKPay(String.format(ORDER, "6"));
            // Callback 1 is already sent when SDKPay returns, before the pay page's intent shows
            // up below.
            assertTrue(MainActivityTest.unity().contains("_GameRoot._SDKPayCallback(1)"));

            Intent[] started = new Intent[1];
            // The intent may appear later, so poll. The first clause keeps a caught intent,
            // because getNextStartedActivity removes each intent it returns.
            LocalServer.await(() -> started[0] != null
                    || (started[0] = shadowOf(LYSDK.getInstance().getContext()).getNextStartedActivity()) != null);
            Intent intent = started[0];
            assertEquals(CheckActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://referer.example", intent.getStringExtra("wxReferer"));
            CheckActivity page = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
            assertEquals(server.url() + "/h5pay", shadowOf(
                    (WebView) page.findViewById(R.id.check_webview)).getLastLoadedUrl());

            JSONObject body = new JSONObject(server.bodies.get(0));
            assertEquals(6, body.getInt("amount"));
            assertEquals(600, body.getInt("price"));
            // Flag 0 is Base64.DEFAULT. The empty server fields come back as "0" and a fixed name,
            // and role level "6" passes through.
            JSONObject role = new JSONObject(new String(Base64.decode(body.getString("game_role_info"), 0)));
            assertEquals("0", role.getString("server_id"));
            assertEquals("无", role.getString("server_name"));
            assertEquals("1", role.getString("vip_level"));
            assertEquals("6", role.getString("game_role_level"));

            // Reset straight after, so calls that follow see unpaid again.
            Payment.getInstance().setPaidForTest(true);
            MainActivity.SDKPay(String.format(ORDER, "7"));
            Payment.getInstance().setPaidForTest(false);
            assertTrue(MainActivityTest.unity().contains("_GameRoot._SDKPayCallback(0)"));

            // "6.0" fails integer parsing, and the count staying at 2 shows no callback was sent
            // for it.
            assertThrows(NumberFormatException.class, () -> MainActivity.SDKPay(String.format(ORDER, "6.0")));
            assertEquals(2, SdkTest.count(MainActivityTest.unity(), "_GameRoot._SDKPayCallback"));
        }
    }

}
