/*
 * Chooses which LanguageProvide supplies UI text, keyed by the code stored under "native_language"
 * in VSPUtils. A static map filled once at class load holds one provider each for "en" and "es",
 * and getLanguageProvide looks up the stored code on every call. saveLanguage writes the code that
 * later lookups use, and getSystemLanguage reads the device's own language code.
 */
package org.cocos2dx.javascript.language;

import android.os.Build;
import android.os.LocaleList;

import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageManager {
    public static final String EN_LANGUAGE = "en";          //英语
    public static final String ES_LANGUAGE = "es";

    public static final String DEFAULT_LANGUAGE = EN_LANGUAGE;

    private static final String TAG = "Language";
    private static final Map<String, LanguageProvide> languageMap = new HashMap<>();

    static {

        languageMap.put(EN_LANGUAGE, new ENLanguageProvide());

        languageMap.put(ES_LANGUAGE, new ESLanguageProvide());

    }


    public static String getLanguage() {
        return VSPUtils.getInstance().getString("native_language", DEFAULT_LANGUAGE);
    }

    public static LanguageProvide getLanguageProvide() {
        String language = getLanguage();
        // An unmapped or empty code, e.g. "fr", gets a fresh ENLanguageProvide each call rather
        // than the shared map entry.
        if (languageMap != null && languageMap.containsKey(language)) {
            return languageMap.get(language);
        }
        return new ENLanguageProvide();
    }


    public static void saveLanguage(String lan) {
        VSPUtils.getInstance().putString("native_language", lan);
    }


    public static String getSystemLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the first entry of the user's locale list is used; Locale.getLanguage
            // drops the region, so "es_MX" yields "es".
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

}
