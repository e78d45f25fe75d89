/*
 * Checks that LanguageManager.saveLanguage changes the language the settings texts come from. A
 * language with no texts of its own keeps its code, but its texts fall back to English.
 */
package org.cocos2dx.javascript.language;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.SettingText;
import settings.SettingTextProvider;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @Test
    public void settingsDialogTextsFollowTheChosenLanguage() {
        LanguageManager.saveLanguage("en");
        assertEquals("en", SettingTextProvider.getLanguages());
        assertEquals("More Settings", SettingTextProvider.getSettingText().getTitle());

        LanguageManager.saveLanguage("es");
        SettingText text = SettingTextProvider.getSettingText();
        assertEquals("es", SettingTextProvider.getLanguages());
        // The Spanish strings are compared with ESLanguageProvide's own values instead of being
        // restated here.
        assertEquals(new ESLanguageProvide().getMoreSetting(), text.getTitle());
        assertEquals(new ESLanguageProvide().getAboutUs(), text.getFifthItem());
    }

    @Test
    public void aLanguageWithoutTextsFallsBackToEnglish() {
        LanguageManager.saveLanguage("fr");
        assertEquals("fr", LanguageManager.getLanguage());
        // fr is stored as chosen, but the no-network text returned is the English one.
        assertEquals("Please check your network", LanguageManager.getLanguageProvide().getNoNetWork());
    }
}
