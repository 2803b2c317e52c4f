/*
 * Runs the notice plugin once, as the host would, and prints what happens instead of asserting. It
 * inits, then makes one showAnnouncement call whose notice page is read and closed through its
 * JavaScript bridge, then closes the face-photo dialog that follows with a click. A LocalServer
 * answers the patch, notice-list and advertisement-list paths from JSON files and serves one PNG.
 * The ended field is set only by the dismiss callback, so it shows at the end whether the whole
 * chain finished. The fixed waits between steps give each asynchronous request time to be answered
 * before the next step reads a dialog.
 */
package com.torrevan.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.notice.AnnouncementType;
import com.ly.sdk.notice.IAnnouncementListener;
import com.ly.sdk.notice.NoticeDataParams;
import com.peldevik.dpws.LocalServer;
import com.peldevik.dpws.MainActivity;
import com.peldevik.dpws.R;
import com.torrevan.tools.bridge.JSBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * The announcement example (README): plays the LY host's part for the notice plugin against a local
 * server answering the JSON files under src/test/resources/announcement, and prints what the
 * listeners get.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementStart {
    /**
     * Set only by onAnnouncementDismiss, so false at the end means the dismiss callback never
     * came.
     */
    private boolean ended;

    /**
     * The path is relative, so the test must run with the working directory at the project root,
     * where src/ lives. The bytes are decoded as UTF-8.
     */
    private static String file(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/test/resources/announcement", name)), "UTF-8");
    }


    @Test
    public void play() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/mg/sdk/patch", file("patch.json"));
            server.answer("/mg/notice/list", file("notice.json"));
            // Every {server} mark in the advertisement file is replaced with this server's URL, so
            // its image links are served here.
            server.answer("/mg/advertisement/list", file("facephoto.json").replace("{server}", server.url()));
            // Raw bytes for /image.png: a real PNG from the app's resources, so the face photo
            // gets an image that decodes.
            server.answers.put("/image.png", Files.readAllBytes(Paths.get("src/main/res/mipmap/icon_close.png")));
            // Both URLs must be set before init and show, so the plugin's requests and its notice
            // page reach this server.
            System.setProperty("notice.base.url", server.url());
            System.setProperty("notice.page.url", server.url() + "/page");

            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            LYSDK.getInstance().notice.initAnnouncement(activity,
                    (result, message) -> System.out.println("init: " + result + " " + message));
            // Lets the patch request finish and the init callback print.
            LocalServer.runFor(500);

            NoticeDataParams data = new NoticeDataParams();
            data.setServerId("1");
            data.setSdkAccountId("guest");
            data.setSceneId("1");
            data.setFacePhotoLocation(0);
            LYSDK.getInstance().notice.showAnnouncement(data, new IAnnouncementListener() {
                @Override
                public void onAnnouncementShow(AnnouncementType type, HashMap<String, Object> map) {
                    System.out.println("show: " + type + " " + map);
                }

                @Override
                public void onAnnouncementClick(AnnouncementType type, HashMap<String, Object> map) {
                    System.out.println("click: " + type + " " + map);
                }

                @Override
                public void onAnnouncementDismiss(int result, String message) {
                    System.out.println("dismiss: " + result + " " + message);
                    ended = true;
                }

                @Override
                public void onAnnouncementDataTrack(JSONObject object) {
                    System.out.println("data track: " + object);
                }
            });
            // Gives the notice list time to load and its dialog with the WebView time to show,
            // since the next line reads that dialog.
            LocalServer.runFor(500);
            WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.wv_content);
            System.out.println("notice page: " + shadowOf(page).getLastLoadedUrl());
            // This is the object the page reaches under "_dsbridge". Calling it directly plays the
            // page's own JavaScript calls.
            JSBridge bridge = (JSBridge) shadowOf(page).getJavascriptInterface("_dsbridge");
            System.out.println("the page reads its list: " + bridge.getNoticeList(null));
            // Closing the notice page through the bridge is what moves the run on to the face
            // photo read below.
            bridge.closeWebView(null);
            // A longer wait, so the face-photo dialog can load its image from /image.png before it
            // is closed.
            LocalServer.runFor(1000);
            System.out.println("the player closes the face photo");
            ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.iv_close).performClick();
            // Gives the dismiss callback time to run before ended is printed.
            LocalServer.runFor(200);
            System.out.println("ended: " + ended);
        }
    }
}
