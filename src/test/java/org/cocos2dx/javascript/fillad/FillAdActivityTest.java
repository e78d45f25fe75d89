/*
 * Opens FillAdActivity under Robolectric with a TCNum setting and counters kept in the
 * ConfigManager MMKV store, then checks what the page shows online and offline. Online, each
 * opening adds one to key_crushing_num and shows the new total, and the action button's text
 * depends on that total. Offline, the count and the button are hidden and key_noNet_num grows
 * instead. The counters persist across openings, so the results depend on what was stored before.
 */
package org.cocos2dx.javascript.fillad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FillAdActivityTest {

    /**
     * TCNum is written before the activity is built so that its setup reads the new value. setup()
     * takes the activity through to resumed.
     */
    private static FillAdActivity open(String tcNum) {
        ConfigManager.getInstance().getMmkv().putString("TCNum", tcNum);
        return Robolectric.buildActivity(FillAdActivity.class).setup().get();
    }

    @Test
    public void onlineCrushPageCountsTheAdsCrushedAndClosesWithOk() {
        // Resetting the counter makes the first page show 1 and the second page show 2.
        ConfigManager.getInstance().getMmkv().putInt("key_crushing_num", 0);
        FillAdActivity first = open("TC01");
        assertEquals("Crush Ads:1", ((TextView) first.findViewById(R.id.crushAdsText)).getText().toString());
        assertEquals("Keep Going", ((TextView) first.findViewById(R.id.actionButton)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.descriptionText).getVisibility());

        first.findViewById(R.id.closeText).performClick();
        assertTrue(first.isFinishing());
        // The close tap sets RESULT_OK before finishing, and that is the result the caller
        // receives.
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());

        FillAdActivity second = open("TC01");
        assertEquals("Crush Ads:2", ((TextView) second.findViewById(R.id.crushAdsText)).getText().toString());
        // At a total of 2 the button reads Play Uninterrupted instead of Keep Going.
        assertEquals("Play Uninterrupted", ((TextView) second.findViewById(R.id.actionButton)).getText().toString());
    }

    @Test
    public void offlinePageHidesTheCrushCountAndTheButton() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the page takes its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Both counters are read before opening because earlier tests may have left any value, so
        // only their change is checked.
        int crushed = ConfigManager.getInstance().getMmkv().getInt("key_crushing_num", 0);
        int offline = ConfigManager.getInstance().getMmkv().getInt("key_noNet_num", 0);
        FillAdActivity page = open("TC01");
        assertEquals(View.GONE, page.findViewById(R.id.crushAdsText).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.actionButton).getVisibility());
        assertEquals(offline + 1, ConfigManager.getInstance().getMmkv().getInt("key_noNet_num", 0));
        assertEquals(crushed, ConfigManager.getInstance().getMmkv().getInt("key_crushing_num", 0));
    }
}
