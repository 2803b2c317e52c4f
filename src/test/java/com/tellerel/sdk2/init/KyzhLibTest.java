/*
 * Calls KyzhLib as a game would, against a LocalServer whose /sdk endpoints each test sets up with
 * canned JSON. start() points kyzh.url at the server and resets the shared SdkState fields before
 * every test. Those statics outlive a test and would otherwise carry an init or login over. SDK
 * callbacks append to results, so the list's order and size show what ran; init always adds "init"
 * first. Init is awaited by polling its loading dialog, and later dialogs are accepted in turn
 * through confirm().
 */
package com.tellerel.sdk2.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.peldevik.dpws.LocalServer;
import com.tellerel.sdk2.FloatManager;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayActivity;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.log.LogU;
import com.tellerel.sdk2.utils.service.KyzhService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** KyzhLib as a game calls it, against a local Kyzh server. */
@RunWith(RobolectricTestRunner.class)
public class KyzhLibTest {
    /**
     * Title slot, fixed content, is_open 1.
     */
    private static final String PACT = "{\"title\":\"%s\",\"content\":\"c\",\"is_open\":\"1\"}";
    /**
     * The %s slot takes extra data fields ahead of android_build. The three pacts are titled in
     * the order the init test confirms them.
     */
    private static final String CONFIG = "{\"code\":200,\"msg\":\"ok\",\"data\":{%s\"android_build\":\"7\",\"pactBean\":"
            + String.format(PACT, "隐私政策") + ",\"tishi\":" + String.format(PACT, "提示") + ",\"zhiyin\":"
            + String.format(PACT, "用户指引") + "}}";
    private LocalServer server;
    private ActivityController<Activity> game;
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        System.setProperty("kyzh.url", server.url());
        // tiaoshi 3 is the default; the init test expects it to keep LogU's verbose lines out.
        server.answer("/sdk/config", String.format(CONFIG, "\"tiaoshi\":3,"));
        // These statics survive between tests, so every field a test reads is reset here.
        SdkState.initialized = false;
        SdkState.account = null;
        SdkState.token = "";
        SdkState.floatEnabled = false;
        game = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void stop() {
        server.close();
    }


    /**
     * The latest dialog must be taken right after init, while it is still the loading dialog. Its
     * hiding marks the config answer as handled.
     */
    private void init(boolean showPack) throws InterruptedException {
        KyzhLib.init(game.get(), "app1", "login-key", "pay-key", true, showPack, () -> results.add("init"));
        Dialog loading = ShadowDialog.getLatestDialog();
        LocalServer.await(() -> !loading.isShowing());
    }

    private void initAndLogin() throws Exception {
        init(false);
        KyzhLib.startLogin(account -> { });
        Intent login = shadowOf(game.get()).getNextStartedActivity();
        // setup runs the guest login, which sets SdkState's account and token.
        Robolectric.buildActivity(KyzhLoginActivity.class, login).setup();
    }

    private GuestLoginListener recorder() {
        return new GuestLoginListener() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void error(String errorMsg) {
                results.add("error " + errorMsg);
            }
        };
    }

    /**
     * Checks the newest dialog's title, presses its positive button, then idles so posted work
     * runs before the next assertion.
     */
    private static void confirm(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initShowsThePactDialogsInOrderThenSucceeds() throws Exception {
        // With showPack true, the three pacts show in order. Only the last confirm sends "init"
        // and sets SdkState.initialized.
        init(true);
        assertEquals("app1", new JSONObject(server.bodies.get(0)).getString("appid"));
        assertEquals("7", SdkState.androidBuild);
        confirm("隐私政策");
        confirm("提示");
        assertTrue(results.isEmpty());
        assertFalse(SdkState.initialized);
        confirm("用户指引");
        assertEquals(List.of("init"), results);
        assertTrue(SdkState.initialized);
        // Under tiaoshi 3 verbose is suppressed; LogU prefixes its tag with "Kyzh".
        LogU.getInstance("probe").v("verbose");
        assertTrue(ShadowLog.getLogsForTag("Kyzhprobe").isEmpty());
    }

    @Test
    public void initWithoutPactsSucceedsAndMissingTiaoshiLogsAll() throws Exception {
        // Without tiaoshi every level logs, so the verbose line appears once.
        server.answer("/sdk/config", String.format(CONFIG, ""));
        init(false);
        assertEquals(List.of("init"), results);
        LogU.getInstance("probe").v("verbose");
        assertEquals(1, ShadowLog.getLogsForTag("Kyzhprobe").size());
    }

    @Test
    public void serverErrorLeavesInitRunning() throws Exception {
        // Before init, hasPermission is false and toasts a wait message. A code-500 config keeps
        // init from finishing, so no callback arrives and a second toast makes 2.
        assertFalse(KyzhLib.hasPermission());
        assertEquals("正在初始化请等待", ShadowToast.getTextOfLatestToast());
        server.answer("/sdk/config", "{\"code\":500,\"msg\":\"down\"}");
        init(false);
        assertTrue(results.isEmpty());
        assertFalse(KyzhLib.hasPermission());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void loginSignsInAGuestAndPayAnswersUnpaid() throws Exception {
        init(false);
        // Paying before login reports its message at once, at index 1 after "init".
        KyzhLib.startPay(game.get(), "o1", "s1", "6", "r1", "x", error -> results.add(error));
        assertEquals("您暂未登录,请先登录", results.get(1));
        List<String> accounts = new ArrayList<>();
        KyzhLib.startLogin(accounts::add);
        Intent login = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(KyzhLoginActivity.class.getName(), login.getComponent().getClassName());
        // The login page finishes during setup after signing in a guest: account and token are
        // set, the listener got the account, and KyzhService is started.
        assertTrue(Robolectric.buildActivity(KyzhLoginActivity.class, login).setup().get().isFinishing());
        assertNotNull(SdkState.account);
        assertEquals(List.of(SdkState.account), accounts);
        assertFalse(SdkState.token.isEmpty());
        assertEquals(KyzhService.class.getName(), shadowOf(game.get().getApplication()).getNextStartedService()
                .getComponent().getClassName());

        // Once logged in, pay starts KyzhPayActivity with orderid and money, and setting it up
        // reports the order unpaid.
        KyzhLib.startPay(game.get(), "o2", "s1", "6", "r1", "x", error -> results.add(error));
        Intent pay = shadowOf(game.get()).getNextStartedActivity();
        assertEquals("o2", pay.getStringExtra("orderid"));
        assertEquals("6", pay.getStringExtra("money"));
        Robolectric.buildActivity(KyzhPayActivity.class, pay).setup();
        assertEquals("订单 o2 未支付", results.get(2));
    }

    @Test
    public void pushRoleInfoNeedsAnAccountAndReportsTheServersAnswer() throws Exception {
        init(false);
        // No account yet, so only a toast and no request; the bodies read below start after the
        // config request.
        KyzhLib.pushRoleInfo("hero", "c1", "9", "100", "s1", "server 1", recorder());
        assertEquals("没有选择小号", ShadowToast.getTextOfLatestToast());
        SdkState.account = "sub1";
        SdkState.token = "t1";
        server.answer("/sdk/role", "{\"code\":200,\"msg\":\"saved\"}");
        KyzhLib.pushRoleInfo("hero", "c1", "9", "100", "s1", "server 1", recorder());
        // A code-200 answer sends success; body 1 is this role request.
        LocalServer.await(() -> results.size() == 2);
        JSONObject role = new JSONObject(server.bodies.get(1));
        assertEquals("c1 t1 sub1 app1", role.getString("charId") + " " + role.getString("token") + " "
                + role.getString("account") + " " + role.getString("appid"));
        // A non-200 code sends error with the server's msg.
        server.answer("/sdk/role", "{\"code\":403,\"msg\":\"bad token\"}");
        KyzhLib.pushRoleInfo("hero", "c1", "9", "100", "s1", "server 1", recorder());
        LocalServer.await(() -> results.size() == 3);
        assertEquals(List.of("init", "success", "error bad token"), results);
    }

    @Test
    public void logoutsClearStateAndKeepTheFirstShowFlag() throws Exception {
        initAndLogin();
        // The flag must survive both logouts, read back as getSPFirstShow false, while the stored
        // token is removed.
        SPUtils.setSPFirstShow();
        KyzhLib.logOut(() -> results.add("logOut"));
        assertNull(SdkState.account);
        assertEquals("", SdkState.token);
        assertFalse(SdkState.floatEnabled);
        SdkState.account = "sub1";
        // Kyzhlogout clears the account and calls this listener.
        KyzhLib.setChangeAmountListener(() -> results.add("Kyzhlogout"));
        KyzhLib.Kyzhlogout();
        assertNull(SdkState.account);
        assertEquals(List.of("init", "logOut", "Kyzhlogout"), results);
        assertFalse(SPUtils.getSPFirstShow());
        assertFalse(KyzhSdk.Kyzhcontext.getSharedPreferences("kyzh_sdk", 0).contains("token"));
    }

    @Test
    public void floatBallFollowsGameActivities() throws Exception {
        initAndLogin();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The ball attaches to the newest game activity's decor view. A KyzhBaseActivity pausing
        // leaves it shown, while the game pausing sets the holder GONE and resuming shows it
        // again.
        assertSame(second.get().getWindow().getDecorView(), FloatManager.ball.getRootView());
        assertEquals(View.VISIBLE, ((View) FloatManager.ball.getParent()).getVisibility());
        View holder = (View) FloatManager.ball.getParent();
        Robolectric.buildActivity(KyzhBaseActivity.class).setup().pause().stop();
        assertEquals(View.VISIBLE, holder.getVisibility());
        second.pause();
        assertEquals(View.GONE, holder.getVisibility());
        second.resume();
        assertEquals(View.VISIBLE, holder.getVisibility());
        // Clears FloatManager.ball and detaches its holder.
        KyzhLib.closeFloatingView(second.get());
        assertNull(FloatManager.ball);
        assertNull(holder.getParent());
    }

    @Test
    public void noticeIdHandsOverTheServersNotice() throws Exception {
        init(false);
        // The data string of a code-200 answer goes to success as the notice.
        server.answer("/sdk/notice", "{\"code\":200,\"msg\":\"ok\",\"data\":\"停服维护\"}");
        KyzhLib.noticeID(game.get(), new com.tellerel.sdk2.listener.NoticeListener() {
            @Override
            public void success(String notice) {
                results.add(notice);
            }

            @Override
            public void error(String errorMsg) {
                results.add("error " + errorMsg);
            }
        });
        LocalServer.await(() -> results.size() == 2);
        assertEquals("停服维护", results.get(1));
    }

    @Test
    public void privacyDialogShowsOnceThenPasses() throws Exception {
        // The first call waits for the dialog's confirm. Agreeing flips getSPFirstShow to false,
        // so the second call passes at once without a new dialog.
        KyzhLib.showPrivacyDialog(game.get(), () -> results.add("agreed"));
        assertTrue(results.isEmpty());
        confirm("温馨提示");
        assertEquals(List.of("agreed"), results);
        assertFalse(SPUtils.getSPFirstShow());
        Object shown = ShadowDialog.getLatestDialog();
        KyzhLib.showPrivacyDialog(game.get(), () -> results.add("again"));
        assertEquals(List.of("agreed", "again"), results);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void finishAllFinishesSdkPagesOnlyAndAssetsReadAsText() throws Exception {
        init(false);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Activity page = Robolectric.buildActivity(KyzhBaseActivity.class).setup().get();
        // Only KyzhBaseActivity pages finish; the plain activity stays.
        KyzhLib.KyzhFinishAllActivity();
        assertTrue(page.isFinishing());
        assertFalse(other.isFinishing());
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        gone.pause().stop().destroy();
        // A destroyed activity must leave finishActivitys.
        assertFalse(KyzhSdk.finishActivitys.contains(gone.get()));
        // The expected text runs lines together, so the asset is read without its line breaks.
        assertTrue(KyzhLib.readTextFile(other, "quicksdk.properties")
                .contains("own exit dialog.plugins=com.qk.plugin.check.CheckPluginRegistrarchannelType=1"));
    }
}
