/*
 * Gathers labels from the current LanguageProvide into a new SettingText on every call, so a
 * language change shows up on the next call.
 */
package settings;

import org.cocos2dx.javascript.language.LanguageManager;
import org.cocos2dx.javascript.language.LanguageProvide;

/**
 * Builds the settings dialog's texts from the language the user chose (LanguageManager).
 */
public class SettingTextProvider {

    public static SettingText getSettingText() {
        LanguageProvide p = LanguageManager.getLanguageProvide();
        // The share-with-friends text serves both as the first menu item and as the share label.
        return new SettingText(p.getMoreSetting(), p.getVersion(),
                new String[]{p.getShareWithFriends(), p.getContactUs(), p.getPrivacyPolicy(),
                        p.getTermsOfService(), p.getAboutUs()},
                p.getShareWithFriends());
    }

    public static SettingText getShareText() {
        // Share texts are the same object type, built the same way, as the settings texts.
        return getSettingText();
    }

    /** The language code in use, e.g. "en". */
    public static String getLanguages() {
        return LanguageManager.getLanguage();
    }
}
