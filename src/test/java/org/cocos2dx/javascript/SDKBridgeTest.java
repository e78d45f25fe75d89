/*
 * Tests SDKBridge's reads of the game's save, kept in Cocos2dxLocalStorage under fangkuaipintu:
 * the two sound settings and the raw save string. It also tests the defaults used when the save is
 * absent or a field holds 1.0.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKBridgeTest {

    /** The engine's activity opens the game's local storage, as in the running game. */
    @Before
    public void startEngine() {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // Removing the key before each test starts every test from a missing save, which the
        // fallback test relies on.
        Cocos2dxLocalStorage.removeItem("fangkuaipintu");
    }

    @Test
    public void readsTheGamesSoundSettingsFromItsSave() {
        Cocos2dxLocalStorage.setItem("fangkuaipintu", "{\"soundMusic\":0,\"soundEffect\":0,\"level\":7}");
        assertEquals(0, SDKBridge.getGameSoundMusicStatus());
        assertEquals(0, SDKBridge.getGameSoundEffectStatus());
        assertEquals("{\"soundMusic\":0,\"soundEffect\":0,\"level\":7}", SDKBridge.getGameLocalData());
    }

    @Test
    public void fallsBackToDefaultsWhenTheSaveIsMissingOrNotUsable() {
        assertEquals("", SDKBridge.getGameLocalData());
        // With no save, music reads 2 and effects read 1.
        assertEquals(2, SDKBridge.getGameSoundMusicStatus());
        assertEquals(1, SDKBridge.getGameSoundEffectStatus());

        Cocos2dxLocalStorage.setItem("fangkuaipintu", "{\"soundMusic\":1.0}");
        // A soundMusic of 1.0 gives the same music default as no save, and the absent soundEffect
        // still reads 1.
        assertEquals(2, SDKBridge.getGameSoundMusicStatus());
        assertEquals(1, SDKBridge.getGameSoundEffectStatus());
    }
}
