/*
 * Starts AppActivity with the advertising id bind refused and forces isOpenPush on. It then feeds
 * onRequestPermissionsResult a denial and then a grant for request code 303, checking the push
 * status and the token after each. The three statics it touches are put back in finally.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The answer to the notification permission request (code 303) the game makes when push is on. */
@RunWith(RobolectricTestRunner.class)
public class PushPermissionTest {

    @Test
    public void aGrantFetchesThePushTokenAndADenialClosesPush() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the start's queued main-looper work first, so the saved statics are the values the
        // start left.
        shadowOf(Looper.getMainLooper()).idle();
        boolean wasOpen = AppActivity.isOpenPush;
        String status = AppActivity.s_push_status;
        String token = AppActivity.pushToken;
        AppActivity.isOpenPush = true;
        try {
            String[] asked = {Manifest.permission.POST_NOTIFICATIONS};
            game.onRequestPermissionsResult(303, asked, new int[]{PackageManager.PERMISSION_DENIED});
            // A denial alone sets the status to close, with no looper run needed.
            assertEquals("close", AppActivity.s_push_status);

            game.onRequestPermissionsResult(303, asked, new int[]{PackageManager.PERMISSION_GRANTED});
            // Runs the main-looper work the grant queued before the status and token are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("open", AppActivity.s_push_status);
            assertTrue(AppActivity.pushToken.contains(":APA91b"));
        } finally {
            AppActivity.isOpenPush = wasOpen;
            AppActivity.s_push_status = status;
            AppActivity.pushToken = token;
        }
    }
}
