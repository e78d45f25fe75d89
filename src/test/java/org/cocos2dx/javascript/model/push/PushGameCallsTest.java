package org.cocos2dx.javascript.model.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushGameCallsTest {

    @Test
    public void thePushPlanTheGameSetsIsReadBack() {
        AppActivity.callNativeSetPushYAZ("{\"plan\":\"yaz3\",\"hour\":20}");
        assertEquals("{\"plan\":\"yaz3\",\"hour\":20}", AppActivity.callNativeGetPushYAZ());
    }

    @Test
    public void onlyTheBoardPlanOfATappedPushIsHandedToTheGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).get();
        PushScheduler.reportPushClick(game, new Intent().putExtra("push_strategy", "dpm002"), "onNewIntent");
        assertEquals("dpm002", AppActivity.callNativeGetPushDpm());
        PushScheduler.reportPushClick(game, new Intent().putExtra("push_strategy", "3017"), "onNewIntent");
        assertEquals("", AppActivity.callNativeGetPushDpm());
    }

    @Test
    public void serverAbDataGoesToTheGameAsReceivedOrAsAnEmptyList() {
        AppActivity.gameCsrData = "";
        AppActivity.gameDdData = null;
        assertEquals("[]", AppActivity.onReceivedCSRABFromNative());
        assertEquals("[]", AppActivity.onReceivedDDABFromNative());
        AppActivity.gameDdData = "[{\"site\":\"s1\",\"group\":\"b\"}]";
        assertEquals("[{\"site\":\"s1\",\"group\":\"b\"}]", AppActivity.onReceivedDDABFromNative());
    }

    @Test
    public void theGamesBoardPlanIsTakenOnlyWhileNoPlanIsRecorded() {
        AppActivity.app = Robolectric.buildActivity(AppActivity.class).get();
        AdConfigStore.getInstance().getMmkv().putString("opewaynum_dpm", "");
        AppActivity.opewaynum = "";

        AppActivity.callNativeCommonInfo("{\"method\":\"setDpmPlayer\",\"param\":\"dpm001\"}");
        assertEquals("dpm001", AppActivity.opewaynum);
        assertEquals("dpm001", AdConfigStore.getInstance().getMmkv().getString("opewaynum_dpm", ""));

        AppActivity.callNativeCommonInfo("{\"method\":\"setDpmPlayer\",\"param\":\"dpm002\"}");
        assertEquals("dpm002", BoardPlanPush.getLocalBoardSet());
        assertEquals("dpm001", AppActivity.opewaynum);

        AppActivity.callNativeCommonInfo("{\"method\":\"setDpmPlayer\",\"param\":\"3017\"}");
        assertEquals("", BoardPlanPush.getLocalBoardSet());
    }
}
