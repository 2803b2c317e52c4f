/*
 * Opens CheckActivity with a URL and a referer extra. The tests then call its WebViewClient's
 * shouldOverrideUrlLoading directly, as a page navigating would, to check how each kind of URL is
 * routed. Outcomes are read through Robolectric shadows: result code, finishing state, the web
 * view's last URL and headers, toasts and dialogs.
 */
package com.qk.plugin.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.peldevik.dpws.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay page's URL routing, as a page in it would navigate. */
@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {

    /**
     * setup runs the page through resume, so the web view and its client exist before navigate.
     */
    private static CheckActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckActivity.class)
                .putExtra("url", url).putExtra("wxReferer", "https://referer.example");
        return Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
    }

    /**
     * Returns the client's decision: true means the page handled the URL instead of the web view
     * loading it.
     */
    private static boolean navigate(CheckActivity page, String url) {
        WebView webView = page.findViewById(R.id.check_webview);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void weixinPayWithoutTheAppFails() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // finish() in onCreate: Android runs no onResume after it
        CheckActivity page = Robolectric.buildActivity(CheckActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheckActivity.class).putExtra("url", "weixin://wap/pay?prepayid=1")).create().get();
        assertEquals("请安装最新的微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void statusUrlsFinishWithTheirResult() {
        CheckActivity success = open("http://127.0.0.1/h5pay");
        // A payStatusCheck/success URL is handled and finishes with result 1, while
        // payStatusCheck/stop finishes with 0.
        assertTrue(navigate(success, "http://127.0.0.1/payStatusCheck/success?id=1"));
        assertEquals(1, shadowOf(success).getResultCode());
        assertTrue(success.isFinishing());
        CheckActivity stop = open("http://127.0.0.1/h5pay");
        navigate(stop, "http://127.0.0.1/payStatusCheck/stop");
        assertEquals(0, shadowOf(stop).getResultCode());
        assertTrue(stop.isFinishing());
    }

    @Test
    public void payType202WaitsForThePageAfterThePayApp() {
        ActivityController<CheckActivity> controller = Robolectric.buildActivity(CheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckActivity.class)
                        .putExtra("url", "http://127.0.0.1/h5pay").putExtra("otherPayType", 202)).setup();
        // With otherPayType 202, leaving for the pay app and returning through pause and resume
        // keeps the page open until a status URL arrives.
        navigate(controller.get(), "alipays://platformapi/startapp?id=1");
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        navigate(controller.get(), "http://127.0.0.1/payStatusCheck/stop");
        assertEquals(0, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void tenpayLoadsWithTheReferer() {
        CheckActivity page = open("http://127.0.0.1/h5pay");
        // A wx.tenpay.com URL is reloaded by the page itself with the wxReferer extra as its
        // Referer header.
        navigate(page, "https://wx.tenpay.com/pay?id=1");
        WebView webView = page.findViewById(R.id.check_webview);
        assertEquals("https://wx.tenpay.com/pay?id=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://referer.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void backKeyAsksAndConfirmCancels() {
        CheckActivity page = open("http://127.0.0.1/h5pay");
        // Back is consumed and opens a dialog. Its negative button is the confirm button, and
        // clicking it cancels with result 0 once the looper runs.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
