/*
 * Tests the do-not-sell setting that AppActivity.showDoNotSell opens: the toggle in its dialog, a
 * confirmation dialog for opting out, and where the choice is kept. The choice is stored as an int
 * under key_do_not_sell_int, where 0 is the reset state, 1 means opted out and -1 means switched
 * off explicitly. It is mirrored in AppActivity.isDoNotSellOpen and in AppLovin's privacy shared
 * preferences.
 */
package org.cocos2dx.javascript.ump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ToggleButton;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoNotSellTest {

    private AppActivity game;

    @Before
    public void gameActivityNotStarted() {
        game = Robolectric.buildActivity(AppActivity.class).get();
        AppActivity.app = game;
        // The MMKV store outlives a single test, so the stored choice is reset to 0 each time.
        AdConfigStore.getInstance().getMmkv().putInt("key_do_not_sell_int", 0);
    }

    private boolean appLovinDoNotSell() {
        // This reads AppLovin's own privacy preferences and gives false when the key is absent.
        return game.getSharedPreferences("com.applovin.sdk.privacy", Context.MODE_PRIVATE).getBoolean("do_not_sell", false);
    }

    @Test
    public void optingOutIsConfirmedThenKeptAndHandedToTheAdSdk() {
        AppActivity.showDoNotSell();
        Dialog settings = ShadowDialog.getLatestDialog();
        ToggleButton toggle = settings.findViewById(R.id.toggle_btn);
        assertFalse(toggle.isChecked());

        // Checking the toggle opens a confirm dialog instead of storing the choice. The value
        // stays 0 until the confirm button is clicked and the looper idles.
        toggle.setChecked(true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotSame(settings, confirm);
        assertEquals(0, AdConfigStore.getInstance().getMmkv().getInt("key_do_not_sell_int", 0));
        confirm.findViewById(R.id.btn_do_not_sell).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AdConfigStore.getInstance().getMmkv().getInt("key_do_not_sell_int", 0));
        assertTrue(AppActivity.isDoNotSellOpen);
        assertTrue(appLovinDoNotSell());
    }

    @Test
    public void switchingOffIsKeptAsAnExplicitChoice() {
        // Starting from 1, the toggle opens checked. Unchecking it stores -1 at once, with no
        // confirm dialog, and clears both mirrors.
        AdConfigStore.getInstance().getMmkv().putInt("key_do_not_sell_int", 1);
        AppActivity.showDoNotSell();
        ToggleButton toggle = ShadowDialog.getLatestDialog().findViewById(R.id.toggle_btn);
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        assertEquals(-1, AdConfigStore.getInstance().getMmkv().getInt("key_do_not_sell_int", 0));
        assertFalse(AppActivity.isDoNotSellOpen);
        assertFalse(appLovinDoNotSell());
    }
}
