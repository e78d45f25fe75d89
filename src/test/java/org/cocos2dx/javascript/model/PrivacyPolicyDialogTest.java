/*
 * Checks how the shared PrivacyPolicyManager singleton holds work while its privacy dialog is
 * pending, and how it releases that work once the user agrees or once no activity is there to show
 * the dialog. The singleton keeps its state across tests, so each test first resets it to a first
 * install with no agreement and no save error.
 */
package org.cocos2dx.javascript.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.cocos2dx.javascript.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {

    private final PrivacyPolicyManager policy = PrivacyPolicyManager.getInstance();

    @Before
    public void firstInstallNotAgreed() {
        policy.setFirstInstall(true);
        policy.setAgreed(false);
        policy.setSaveError(false);
    }

    @Test
    public void workHeldForTheDialogRunsOnceTheUserAgrees() {
        int[] ran = new int[1];
        PrivacyPolicyManager.Action banner = () -> ran[0]++;
        assertTrue(policy.shouldShow());
        // The same action is queued twice, yet the count after the click is 1, so queuing an
        // action twice still yields a single run on agreement.
        policy.whenReady(banner);
        policy.whenReady(banner);
        assertEquals(0, ran[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PrivacyPolicyManager.PrivacyDialog().showIfNeeded(activity);
        // Idling the main looper runs whatever showIfNeeded queued on the main thread before the
        // agree button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View agree = activity.findViewById(R.id.detailDialog_agree);
        assertEquals(View.VISIBLE, agree.getVisibility());

        SystemClock.sleep(600);
        // After 600 ms of clock time the click counts: the held banner runs exactly once and the
        // dialog is no longer wanted.
        agree.performClick();
        assertEquals(1, ran[0]);
        assertFalse(policy.shouldShow());
        // After agreement, whenReady no longer holds work. The action runs at once and raises the
        // count from 1 to 2.
        policy.whenReady(banner);
        assertEquals(2, ran[0]);
    }

    @Test
    public void withoutAnActivityTheDialogGivesWayAndHeldWorkRunsAtOnce() {
        // With a null activity the dialog cannot appear, and shouldShow turns false, so later work
        // is not held.
        new PrivacyPolicyManager.PrivacyDialog().showIfNeeded(null);
        assertFalse(policy.shouldShow());
        int[] ran = new int[1];
        policy.whenReady(() -> ran[0]++);
        assertEquals(1, ran[0]);
    }
}
