/*
 * Destroys one MainActivity, then launches another in the same process and checks that the LY host
 * context and static permission requests now reach the new one.
 */
package com.peldevik.dpws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.ly.sdk.LYSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game closed with back and launched again in the same process (a class of its own: the game's statics start empty). */
@RunWith(RobolectricTestRunner.class)
public class RelaunchTest {

    @Test
    public void theRelaunchedGameTakesOverFromTheDestroyedOne() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity second = MainActivityTest.launch();
        // ReqMicPermissions is static, so the request must land on second, not on the destroyed
        // first activity.
        MainActivity.ReqMicPermissions();
        assertEquals(PermissionMgr.MIC_REQUEST, shadowOf(second).getLastRequestedPermission().requestCode);
        assertSame(second, LYSDK.getInstance().getContext());
    }
}
