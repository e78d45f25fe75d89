package org.cocos2dx.javascript.model.push;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushGameCallsTest {

    @Test
    public void thePushPlanTheGameSetsIsReadBack() {
        AppActivity.callNativeSetPushYAZ("{\"plan\":\"yaz3\",\"hour\":20}");
        assertEquals("{\"plan\":\"yaz3\",\"hour\":20}", AppActivity.callNativeGetPushYAZ());
    }

    @Test
    public void onlyABoardPlanStrategyIsHandedToTheGame() {
        PushScheduler.pushStrategy = "dpm002";
        assertEquals("dpm002", AppActivity.callNativeGetPushDpm());
        PushScheduler.pushStrategy = "3017";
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
}
