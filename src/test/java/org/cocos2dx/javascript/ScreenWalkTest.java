/*
 * Walks the game by synthetic taps on a 360 by 740 dp screen drawn with native graphics: the
 * privacy popup, the settings dialog, the terms page and the event page. reaches checks that each
 * control is shown, at least 24 dp a side, fully on the screen, and hit by a tap at its centre.
 * touch runs that check and then taps the control for real. The main looper is idled after the
 * steps, so a tap's effects, such as a started activity or a closed dialog, are in place before
 * the asserts.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.model.LocalParamsServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2dx.javascript.model.PrivacyPolicyManager;
import org.cocos2dx.javascript.season.SeasonActivity;
import org.cocos2dx.javascript.view.SettingDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The way in from the game's start by touch, on a phone of 360 by 740 dp: each control has room on the screen and takes the touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @Test
    public void fromThePrivacyPopupThroughTheSettingsToTheTermsPageAndTheEventPage() throws Exception {
        AppActivity game = LaunchedGame.start();
        // Waits until the privacy popup's agree button exists, since the launch shows the popup
        // later.
        await(() -> game.findViewById(R.id.detailDialog_agree) != null);
        View screen = game.getWindow().getDecorView();
        reaches(screen, R.id.detailDialog_privacy_link, R.id.detailDialog_service_link);
        SystemClock.sleep(600); // the popup drops a tap within 500 ms of the last one
        touch(screen, R.id.detailDialog_agree);
        // Once agreed, the manager no longer asks for the popup.
        assertFalse(PrivacyPolicyManager.getInstance().shouldShow());

        // the game's settings button
        AppActivity.callMoreSettings();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings call shows its dialog as the latest one, and it must be a SettingDialog.
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingDialog);
        View dialog = settings.getWindow().getDecorView();
        reaches(dialog, R.id.btn_close, R.id.share_with_fri, R.id.feedback, R.id.tv_data_protection, R.id.aboutus,
                R.id.btn_youtube, R.id.btn_twitter, R.id.btn_facebook, R.id.btn_tiktok, R.id.btn_discord);
        // Tapping the imprint entry must close the dialog and start JfeedbackActivity, which is
        // then built from that same intent.
        touch(dialog, R.id.tv_imprint);
        assertFalse(settings.isShowing());

        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(JfeedbackActivity.class.getName(), next.getComponent().getClassName());
        Activity terms = Robolectric.buildActivity(JfeedbackActivity.class, next).setup().get();
        View page = terms.getWindow().getDecorView();
        touch(page, R.id.back);
        assertTrue(terms.isFinishing());

        // the game's event button
        AppActivity.callEventPage("{\"season\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        // The event page is built from the intent the event call started.
        Activity season = Robolectric.buildActivity(SeasonActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        View event = season.getWindow().getDecorView();
        reaches(event, R.id.season_close);
        touch(event, R.id.season_back);
        assertTrue(season.isFinishing());
    }

    /** Each view has room for a finger (24 dp a side), lies whole on the screen and is the one a touch at its centre reaches. */
    private static void reaches(View screen, int... ids) {
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics display = screen.getResources().getDisplayMetrics();
        // The whole display in pixels; each control's window rectangle must fit inside it.
        Rect onScreen = new Rect(0, 0, display.widthPixels, display.heightPixels);
        for (int id : ids) {
            View view = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            assertTrue(name + " is shown", view.isShown());
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect bounds = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // 24 dp in pixels; at density 2 that is 48 px a side.
            int least = Math.round(24 * display.density); // the smallest icon a finger can hit
            assertTrue(name + " has no room: " + bounds, bounds.width() >= least && bounds.height() >= least);
            assertTrue(name + " is off the screen: " + bounds, onScreen.contains(bounds));
            boolean[] touched = new boolean[1];
            // A temporary listener records whether the centre tap reaches this view. It returns
            // true, so the event is consumed and no click fires; it is removed right after.
            view.setOnTouchListener((v, event) -> touched[0] = true);
            tapAt(screen, bounds.exactCenterX(), bounds.exactCenterY());
            view.setOnTouchListener(null);
            assertTrue(name + " is covered: a touch at its centre does not reach it", touched[0]);
        }
    }

    private static void touch(View screen, int id) {
        reaches(screen, id);
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Dividing by 2f keeps the centre a float: a 97 px wide view at x 10 is tapped at 58.5.
        tapAt(screen, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapAt(View screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up is stamped 50 ms after the down, a short tap rather than a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        screen.dispatchTouchEvent(down);
        screen.dispatchTouchEvent(up);
        // Events obtained from the pool are returned once dispatched.
        down.recycle();
        up.recycle();
    }
}
