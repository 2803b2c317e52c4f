/*
 * Checks the notice plugin against a LocalServer. It covers request signing and how patch answers
 * map to init codes, the ways a notice run ends early, the notice page with its JavaScript bridge,
 * the face-photo queue with a failed image, a retry and an outbound link, and the private version
 * comparison. Every test starts after start() has already run one init with an empty patch, so
 * server.bodies begins with that request. Listener calls are flattened into strings in events.
 * Most steps wait with LocalServer.await until events grows by one, then check the internal end
 * code through the "LYSDK" log, because the listener receives the same dismiss result for many
 * different endings.
 */
package com.torrevan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.peldevik.dpws.LocalServer;
import com.peldevik.dpws.MainActivity;
import com.peldevik.dpws.R;
import com.torrevan.tools.bridge.JSBridge;
import com.torrevan.tools.tool.ParamsTool;
import com.torrevan.tools.tool.SPTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/** The notice plugin as the LY host drives it, against a local announcement server. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    /**
     * An answer with code 200 and no items. Put on the notice or advertisement path, it leaves
     * that side with nothing to show.
     */
    private static final String EMPTY = "{\"code\":200,\"data\":[]}";
    private LocalServer server;
    private Activity activity;
    /**
     * Holds every listener call in order, one string each. Tests compare it as a whole list, so
     * any extra or missing callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    private final IAnnouncementListener listener = new IAnnouncementListener() {
        @Override
        public void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> map) {
            // Notices carry no "name", so their show lines end in null, as in "show NOTICE null".
            events.add("show " + type + " " + map.get("name"));
        }

        @Override
        public void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> map) {
            // Notice clicks are recorded by the URL opened, face-photo clicks by the item name.
            events.add("click " + type + " " + (type == AnnouncementType.NOTICE ? map.get("url") : map.get("name")));
        }

        @Override
        public void onAnnouncementDismiss(int result, String message) {
            events.add("dismiss " + result);
        }

        @Override
        public void onAnnouncementDataTrack(JSONObject object) {
            events.add("track " + object);
        }
    };

    /**
     * The properties are set before the activity is built and init runs, so both already target
     * this server. The await blocks until the init listener has answered once.
     */
    @Before
    public void start() throws Exception {
        server = new LocalServer();
        System.setProperty("notice.base.url", server.url());
        System.setProperty("notice.page.url", server.url() + "/page");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A patch with empty content. This request stays at bodies.get(0) for the signing check.
        server.answer("/mg/sdk/patch", "{\"code\":200,\"data\":{\"content\":{}}}");
        List<String> init = new ArrayList<>();
        LYSDK.getInstance().notice.initAnnouncement(activity, (result, message) -> init.add(result + ""));
        LocalServer.await(() -> !init.isEmpty());
    }

    @After
    public void stop() {
        server.close();
    }


    /**
     * Uses fixed ids: server s1, account a1, and the text "null" as role id. Only the scene and
     * the face-photo location vary between calls.
     */
    private void show(String sceneId, int location) {
        NoticeDataParams data = new NoticeDataParams();
        data.setServerId("s1");
        data.setRoleId("null");
        data.setSdkAccountId("a1");
        data.setSceneId(sceneId);
        data.setFacePhotoLocation(location);
        LYSDK.getInstance().notice.showAnnouncement(data, listener);
    }

    /**
     * Searches Robolectric's captured log for tag "LYSDK" by prefix. So "global notice dismiss: 6,
     * request failed: Value" passes whatever the parse error says after "Value", and "global
     * notice dismiss: 1" would also pass on a line with 13.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("LYSDK").stream().anyMatch(item -> item.msg.startsWith(text));
    }

    /**
     * Builds one face-photo item. The image is used as both the main and the close-button image,
     * so a test that needs them to differ edits the JSON string afterwards.
     */
    private static String item(String name, String image, int allowClose, String jumpLink, String sdkVersion) {
        return String.format("{\"name\":\"%s\",\"mainImageUrl\":\"%s\",\"allowCloseSwitch\":%d,\"closeButtonImage\":"
                + "\"%s\",\"jumpLink\":\"%s\",\"sdkVersion\":\"%s\"}", name, image, allowClose, image, jumpLink, sdkVersion);
    }

    /** The signature of a request: its data fields with its own, sorted, "k=v&" each, then the app key, MD5-hashed. */
    private static String sign(JSONObject body, Map<String, Object> signed) throws Exception {
        // Mutates signed: the three request-level fields join the data fields, and the caller's
        // TreeMap supplies the sorted order (String order, so upper case sorts before lower case).
        // For data {a=1}, the text hashed is "a=1&appId=X&nonce=N&timestamp=T&key=" followed by
        // the fixed key, where X, N and T are the body's values.
        for (String key : new String[]{"appId", "nonce", "timestamp"}) {
            signed.put(key, body.get(key));
        }
        StringBuilder plaintext = new StringBuilder();
        signed.forEach((key, value) -> plaintext.append(key).append('=').append(value).append('&'));
        return ParamsTool.getMd5(plaintext.append("key=placeholder-notice-app-key").toString());
    }

    @Test
    public void patchIsSignedStoresContentAndMapsCodes() throws Exception {
        // bodies.get(0) is the patch sent by start(). Its data fields, sorted, are what the
        // signature covers.
        JSONObject body = new JSONObject(server.bodies.get(0));
        Map<String, Object> signed = new TreeMap<>(ParamsTool.json2Map(body.getJSONObject("data").toString()));
        assertEquals(sign(body, signed), body.getString("signature"));
        assertEquals("1001", body.getJSONObject("data").getString("clientId"));

        List<Integer> results = new ArrayList<>();
        String[] answers = {"{\"code\":200,\"data\":{\"content\":{\"noticeSwitchAfterLogin\":\"05\",\"tip\":\"hi\",\"gone\":\"\"}}}",
                "{\"code\":2020}", "not json"};
        for (String answer : answers) {
            server.answer("/mg/sdk/patch", answer);
            // Each init adds one result. expected is the count after this call, so the await waits
            // for this answer and not an earlier one.
            final int expected = results.size() + 1;
            LYSDK.getInstance().notice.initAnnouncement(activity, (result, message) -> results.add(result));
            LocalServer.await(() -> results.size() == expected);
        }
        // The three answers map as follows: readable content gives 10, code 2020 gives 12, and a
        // body that is not JSON gives 6.
        assertEquals(List.of(10, 12, 6), results);
        // The stored "05" reads back as the number 5. It is still there after the two later failed
        // answers.
        assertEquals(5, SPTool.getNoticeSwitchAfterLogin(activity));
        Map<String, ?> stored = activity.getSharedPreferences("global_announcement", 0).getAll();
        assertEquals("hi", stored.get("tip"));
        // A content key with an empty value is not kept in the preferences.
        assertFalse(stored.containsKey("gone"));
    }

    @Test
    public void noticeEarlyEndsThenFacePhotoEnds() throws Exception {
        server.answer("/mg/advertisement/list", EMPTY);
        // With noticeSwitchBeforeLogin at 0, scene "1" ends at once. The log shows code 13, while
        // the listener still gets dismiss 11 (see the final assertion).
        SPTool.putValue(activity, "noticeSwitchBeforeLogin", 0);
        show("1", 0);
        LocalServer.await(() -> events.size() == 1);
        assertTrue(logged("global notice dismiss: 13"));

        // NOTICE_APPID is blanked through reflection on SDKParams' Properties for one call, which
        // ends with code 3. It is restored right after the await, so the later steps run with it
        // again.
        Field values = SDKParams.class.getDeclaredField("values");
        values.setAccessible(true);
        Properties params = (Properties) values.get(LYSDK.getInstance().getSDKParams());
        params.setProperty("NOTICE_APPID", "");
        show("3", 2);
        LocalServer.await(() -> events.size() == 2);
        params.setProperty("NOTICE_APPID", "placeholder-notice-app-id");
        assertTrue(logged("global notice dismiss: 3"));

        // From here on, the notice-list answer decides the end code: an empty list gives 7, code
        // 500 gives 6 with the server's msg, and a body that is not JSON gives 6 with the parse
        // message.
        server.answer("/mg/notice/list", EMPTY);
        show("3", 2);
        LocalServer.await(() -> events.size() == 3);
        assertTrue(logged("global notice dismiss: 7"));

        server.answer("/mg/notice/list", "{\"code\":500,\"msg\":\"boom\"}");
        show("3", 2);
        LocalServer.await(() -> events.size() == 4);
        assertTrue(logged("global notice dismiss: 6, request failed: boom"));

        server.answer("/mg/notice/list", "not json");
        show("3", 2);
        LocalServer.await(() -> events.size() == 5);
        assertTrue(logged("global notice dismiss: 6, request failed: Value"));

        // An answer after the 5 s timeout is dropped: no notice shows after code 2.
        server.answer("/mg/notice/list", "{\"code\":200,\"data\":[{\"id\":7}]}");
        // Counts the requests before this show. The await below returns once the delayed request
        // has reached the server.
        int requests = server.bodies.size();
        server.delayMillis = 6000;
        show("3", 2);
        LocalServer.await(() -> server.bodies.size() > requests);
        server.delayMillis = 0;
        // 5.5 s passes the 5 s limit but not the 6 s delay, so code 2 is logged before the answer
        // arrives. The extra 500 ms after the next await gives a late answer the chance to show,
        // and the final list proves it does not.
        LocalServer.runFor(5500);
        assertTrue(logged("global notice dismiss: 2"));
        LocalServer.await(() -> events.size() == 6);
        LocalServer.runFor(500);
        // Six shows produce six events, each "dismiss 11". The differing end codes appear only in
        // the log.
        assertEquals(Collections.nCopies(6, "dismiss 11"), events);
    }

    @Test
    public void noticeDialogShowsPageAndBridgeAndSkip() throws Exception {
        server.answer("/mg/advertisement/list", EMPTY);
        // One notice and no face photos, so only the notice side has anything to show.
        server.answer("/mg/notice/list", "{\"code\":200,\"data\":[{\"id\":7,\"title\":\"maintenance\"}]}");
        show("3", 2);
        LocalServer.await(() -> events.contains("show NOTICE null"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.wv_content);
        // The page URL is notice.page.url followed by "/notice/index.html".
        assertEquals(server.url() + "/page/notice/index.html", shadowOf(page).getLastLoadedUrl());
        // Picks the notice-list request as the first recorded body holding "sceneId".
        JSONObject request = new JSONObject(server.bodies.stream().filter(body -> body.contains("\"sceneId\""))
                .findFirst().get());
        JSONObject data = request.getJSONObject("data");
        Map<String, Object> signed = new TreeMap<>();
        // JSON null fields are signed as empty strings, so the null gameLanguage enters the text
        // as "gameLanguage=&".
        data.keys().forEachRemaining(key -> signed.put(key, data.isNull(key) ? "" : data.opt(key)));
        assertTrue(data.isNull("gameLanguage"));
        assertEquals(sign(request, signed), request.getString("signature"));

        JSBridge bridge = (JSBridge) shadowOf(page).getJavascriptInterface("_dsbridge");
        // The bridge hands the page the notice list exactly as the server sent it.
        assertEquals("[{\"id\":7,\"title\":\"maintenance\"}]", bridge.getNoticeList(null));
        bridge.openWebView("https://127.0.0.1/event");
        bridge.dataTrack("{\"event\":\"open\"}");
        // Advancing the main looper 15 s runs the delayed tasks. The page's last evaluated
        // JavaScript is then answered with "null", after which the skip button must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        Button skip = dialog.findViewById(R.id.btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Skip logs code 9, but the listener again gets dismiss 11.
        skip.performClick();
        LocalServer.await(() -> events.size() == 4);
        assertTrue(logged("global notice dismiss: 9"));
        // Expects exactly these four events, in order: the show, openWebView as a notice click,
        // dataTrack as a track event, then the dismiss.
        assertEquals(List.of("show NOTICE null", "click NOTICE https://127.0.0.1/event", "track {\"event\":\"open\"}",
                "dismiss 11"), events);

        show("3", 2);
        LocalServer.await(() -> events.size() == 5);
        // The two repeat calls add one event each, and the second logs code 8. A notice dialog
        // from these calls is still open afterwards.
        show("3", 2);
        LocalServer.await(() -> events.size() == 6);
        assertTrue(logged("global notice dismiss: 8"));
        page = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.wv_content);
        ((JSBridge) shadowOf(page).getJavascriptInterface("_dsbridge")).closeWebView(null);
        // Closing through the bridge logs code 1 and dismisses that dialog.
        assertTrue(logged("global notice dismiss: 1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facePhotosQueueFilterRetryAndJump() throws Exception {
        // Real PNG bytes are served at /close.png. /gone.png is never answered, and /missing.png
        // is answered only later.
        server.answers.put("/close.png", Files.readAllBytes(Paths.get("src/main/res/mipmap/icon_close.png")));
        String image = server.url() + "/close.png";
        server.answer("/mg/notice/list", EMPTY);
        // The first one's close image is missing: its own image and jump stay.
        String first = item("first", image, 1, "https://127.0.0.1/first", "").replace("\"closeButtonImage\":\"" + image,
                "\"closeButtonImage\":\"" + server.url() + "/gone.png");
        // Three items in queue order: first, old (version 1.0.5) and broken (1.0.6, whose image is
        // not yet served). old never appears in the expected events.
        server.answer("/mg/advertisement/list", "{\"code\":200,\"data\":[" + first + ","
                + item("old", image, 0, "", "1.0.5") + "," + item("broken", server.url() + "/missing.png", 0,
                "https://127.0.0.1/buy", "1.0.6") + "]}");
        show("2", 1);
        LocalServer.await(() -> events.contains("show FACE_PHOTO first"));
        AlertDialog firstDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The failed close-image load is logged, yet the item still shows and its main image
        // becomes enabled. Waiting on both keeps the click from running before the image loads
        // have ended.
        LocalServer.await(() -> logged("exception: getImage") && firstDialog.findViewById(R.id.iv_main_image).isEnabled());
        firstDialog.findViewById(R.id.iv_main_image).performClick();
        // iv_close is clicked directly even though its image failed, since performClick does not
        // need the view to be drawn.
        firstDialog.findViewById(R.id.iv_close).performClick();

        // Closing first leads straight to broken, skipping old.
        LocalServer.await(() -> ShadowDialog.getLatestDialog() != firstDialog);
        AlertDialog broken = (AlertDialog) ShadowDialog.getLatestDialog();
        // broken's main image has failed, and its close button is visible although
        // allowCloseSwitch is 0.
        LocalServer.await(() -> broken.findViewById(R.id.iv_close).getVisibility() == View.VISIBLE);
        int requests = server.bodies.size();
        server.answers.put("/missing.png", server.answers.get("/close.png"));
        // Now that /missing.png is served, a click on the failed image retries it. Exactly one
        // more request reaches the server, and broken is reported as shown only then.
        broken.findViewById(R.id.iv_main_image).performClick();
        LocalServer.await(() -> events.contains("show FACE_PHOTO broken"));
        assertEquals(requests + 1, server.bodies.size());
        broken.findViewById(R.id.iv_main_image).performClick();
        // A preference keyed by the jump link is set to 1 before the third click. A browser intent
        // for the link is then started, and across the two clicks after the retry only one click
        // event is expected.
        SPTool.putValue(activity, "https://127.0.0.1/buy", 1);
        broken.findViewById(R.id.iv_main_image).performClick();
        Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://127.0.0.1/buy", browser.getDataString());
        broken.findViewById(R.id.iv_close).performClick();
        // Closing the last face photo gives dismiss 1.
        LocalServer.await(() -> events.contains("dismiss 1"));
        assertEquals(List.of("show FACE_PHOTO first", "click FACE_PHOTO first", "show FACE_PHOTO broken",
                "click FACE_PHOTO broken", "dismiss 1"), events);
    }

    @Test
    public void versionCompareRules() throws Exception {
        // compareVersionName is private, so it is called by reflection on the singleton.
        Method compare = FacePhotoDialogLauncher.class.getDeclaredMethod("compareVersionName", String.class, String.class);
        compare.setAccessible(true);
        FacePhotoDialogLauncher launcher = FacePhotoDialogLauncher.getInstance();
        // Parts compare as numbers: 1.10 is above 1.9, though as text it sorts below. "1.2"
        // against "1.2.0" also gives true.
        assertTrue((Boolean) compare.invoke(launcher, "1.10", "1.9"));
        assertFalse((Boolean) compare.invoke(launcher, "1.9", "1.10"));
        assertTrue((Boolean) compare.invoke(launcher, "1.2", "1.2.0"));
        // The "v" and "beta" are dropped and the dash becomes a dot, so "v2.1-beta3" reads as
        // 2.1.3. That is why it compares below 2.1.4 on the next line.
        assertEquals("2.1.3", FacePhotoDialogLauncher.replaceNonAlphanumericNoRegex("v2.1-beta3"));
        assertFalse((Boolean) compare.invoke(launcher, "v2.1-beta3", "2.1.4"));
    }
}
