/*
 * Runs the Kyzh SDK flow once, end to end, under Robolectric and prints each step instead of
 * asserting. A LocalServer answers the config and role requests. Init brings up the pact dialogs,
 * which the loop accepts one by one. startLogin and startPay start their screens through the game
 * activity, and Robolectric only records such intents, so the test builds the login and pay
 * activities from those intents itself. The order matters: the answers and the URL property must
 * be in place before init, and each launch reads the most recently recorded intent.
 */
package com.tellerel.sdk2.init;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.peldevik.dpws.LocalServer;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Kyzh SDK example (README): a game activity calls init against a local Kyzh server, the player
 * agrees to the pact dialogs, then the game signs in, reports its role and pays.
 */
@RunWith(RobolectricTestRunner.class)
public class KyzhStart {


    @Test
    public void play() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Template for one pact entry with title, content and is_open "1". It is filled three
            // times below, once each for pactBean, tishi and zhiyin.
            String pact = "{\"title\":\"%s\",\"content\":\"%s\",\"is_open\":\"1\"}";
            // This config answer holds three pact entries, which is why the dialog loop runs
            // exactly three times. Adding or removing an entry means changing that count.
            server.answer("/sdk/config", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"tiaoshi\":4,\"android_build\":\"12\","
                    + "\"pactBean\":" + String.format(pact, "隐私政策", "privacy policy") + ",\"tishi\":"
                    + String.format(pact, "提示", "age notice") + ",\"zhiyin\":" + String.format(pact, "用户指引", "guide") + "}}");
            server.answer("/sdk/role", "{\"code\":200,\"msg\":\"role saved\"}");
            // Points the SDK at the local server. It has to be set before init, so that the first
            // request already goes there.
            System.setProperty("kyzh.url", server.url());

            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            KyzhLib.init(game, "demo-app", "login-key", "pay-key", false, true, () -> System.out.println("init: success"));
            // Gives the config request 500 ms to be answered and the first pact dialog time to
            // appear before the loop reads it.
            LocalServer.runFor(500);
            for (int i = 0; i < 3; i++) {
                // Each pass takes the newest dialog. Accepting one is what lets the next one show,
                // so the latest dialog is always the one still waiting.
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + " (the player agrees)");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the main looper's pending tasks, so the next dialog exists before the
                // following pass reads it.
                shadowOf(Looper.getMainLooper()).idle();
            }

            KyzhLib.startLogin(account -> System.out.println("login: the listener got account " + account));
            // Robolectric only records the intent that startLogin started. Building the activity
            // from that intent runs the login screen, whose outcome is then read from SdkState.
            Robolectric.buildActivity(KyzhLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
            System.out.println("login: account " + SdkState.account + ", float ball " + SdkState.floatEnabled);

            KyzhLib.pushRoleInfo("hero", "c1", "10", "1200", "s1", "server 1", new GuestLoginListener() {
                @Override
                public void success() {
                    System.out.println("pushRoleInfo: success");
                }

                @Override
                public void error(String errorMsg) {
                    System.out.println("pushRoleInfo: error " + errorMsg);
                }
            });
            // Waits for the /sdk/role answer, so the listener prints before pay starts.
            LocalServer.runFor(500);

            KyzhLib.startPay(game, "order-1", "s1", "6", "c1", "extra", error -> System.out.println("pay: " + error));
            // Works as for login: the pay activity is built from the intent that startPay
            // recorded.
            Robolectric.buildActivity(KyzhPayActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        }
    }
}
