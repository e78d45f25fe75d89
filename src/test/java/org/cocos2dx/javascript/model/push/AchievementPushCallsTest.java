/*
 * Sends the game's JSON calls through AppActivity.callNativeCommonInfo and checks how an
 * achievement plan and its removal are recorded in AchievementPush, AppActivity.opewaynum and the
 * AdConfigStore MMKV. Setup installs a started AppActivity as AppActivity.app and clears the
 * recorded plan, so each test begins with none.
 */
package org.cocos2dx.javascript.model.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's achievement push calls (callNativeCommonInfo subscribePushTask / removePushTask). */
@RunWith(RobolectricTestRunner.class)
public class AchievementPushCallsTest {

    @Before
    public void startedWithoutAPlan() {
        AppActivity.app = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdConfigStore.getInstance().getMmkv().putString("opewaynum_cj", "");
        AppActivity.opewaynum = "";
    }

    private static void call(String method, String param) {
        // The JSON is built by plain concatenation, so method and param must not contain quotes.
        AppActivity.callNativeCommonInfo("{\"method\":\"" + method + "\",\"param\":\"" + param + "\"}");
    }

    private static boolean removeFlag() {
        // The default is true, so an unset flag reads the same as the state after a subscribe.
        return AdConfigStore.getInstance().getBooleanConfig("has_push_cj_remove_task", true);
    }

    @Test
    public void anAchievementPlanIsTakenRecordedAndItsTaskSetUp() {
        call("subscribePushTask", "cj03");
        assertEquals("cj03", AchievementPush.getLocalAchievementSet());
        assertEquals("cj03", AppActivity.opewaynum);
        assertEquals("cj03", AdConfigStore.getInstance().getMmkv().getString("opewaynum_cj", ""));
        assertTrue(removeFlag());

        // Removing the taken plan sets the flag to false, and shouldRemoveAchievementTask then
        // reports true.
        call("removePushTask", "cj03");
        assertFalse(removeFlag());
        assertTrue(AchievementPush.shouldRemoveAchievementTask());
    }

    @Test
    public void onlyAchievementPlansAreTakenOrRemoved() {
        call("subscribePushTask", "cj03");
        // "dpm001" is not an achievement plan. Subscribing it still empties the local achievement
        // set, even though cj03 was taken just before.
        call("subscribePushTask", "dpm001");
        assertEquals("", AchievementPush.getLocalAchievementSet());

        // Removing a non-achievement plan leaves the removal flag untouched.
        call("removePushTask", "dpm001");
        assertTrue(removeFlag());
    }
}
