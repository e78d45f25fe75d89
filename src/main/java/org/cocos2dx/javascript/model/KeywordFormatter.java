/*
 * Turns an ad's eCPM into a keyword for its type, keeps the three per-type keywords on
 * AppActivity's static fields, and sends the combined list to AdDispatch when one of them changes.
 * Every result and bid entry point forwards to updateKeyword. That method computes the eCPM as
 * ratio times 1000, looks the keyword up through priceKeywordFor and KeyWordsLevelHelper, and only
 * then rebuilds the list from a copy of AppActivity.keywordsList. The abtest methods copy the
 * config's abtest onto AppActivity and into ConfigManager's store, and they set the admobDayFirst
 * and configState flags that other code reads.
 */
package org.cocos2dx.javascript.model;

import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.ArrayList;

import ad.model.AdSdkSettings;
import manager.AdDispatch;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * The eCPM keywords of AppActivity's ad requests. A keyword is the ad type's prefix and the level
 * of an eCPM ("7121:" interstitial, "7122:" reward, "7123:" banner; the levels and prefixes are
 * those of KeyWordsLevelHelper). After an ad loads or pays, the keyword of its type follows its eCPM, and
 * the keyword list goes to the SDK when it changed.
 */
public class KeywordFormatter {

    /** Set by AppActivity once the first bid of the session has loaded. */
    public static volatile boolean bidInfoReady = false;
    /** 1 while the AdMob config of the first install day is in use, else 0. */
    public static int admobDayFirst = 0;
    /** 1 once a MAX ad config has been applied, else 0. */
    public static int configState = 0;

    /** The keyword of an eCPM for the type, e.g. 45 for a reward gives "7122:4"; "" for MREC. */
    public static String priceKeywordFor(AdSdkSettings.AdType type, double ecpm) {
        // Each of the three types has its own level table. Every other type falls through to the
        // empty string, which updateKeyword treats as nothing to change.
        if (type == AdSdkSettings.AdType.interstitialAd) return KeyWordsLevelHelper.getInterKeyWordsByEcpm(ecpm);
        if (type == AdSdkSettings.AdType.rewardAd) return KeyWordsLevelHelper.getRewardKeyWordsByEcpm(ecpm);
        if (type == AdSdkSettings.AdType.bannerAd) return KeyWordsLevelHelper.getBannerKeyWordsByEcpm(ecpm);
        return "";
    }

    /**
     * Returns exactly what priceKeywordFor returns for the same arguments, as does formatKeyword
     * below.
     */
    public static String keywordFor(AdSdkSettings.AdType type, double ecpm) {
        return priceKeywordFor(type, ecpm);
    }

    public static String formatKeyword(AdSdkSettings.AdType type, double ecpm) {
        return priceKeywordFor(type, ecpm);
    }

    /**
     * Banner-only form: formatBannerKeyword(x) equals priceKeywordFor(bannerAd, x).
     */
    public static String formatBannerKeyword(double ecpm) {
        return priceKeywordFor(AdSdkSettings.AdType.bannerAd, ecpm);
    }

    /**
     * The eCPM a server estimate is looked up with: the estimate itself, and 0 for a missing one
     * (the callers pass 0 or -1 when the server gave none).
     */
    public static double priceTierFor(AdSdkSettings.AdType type, double estimate) {
        // For example, -1 gives 0, 0 gives 0 and 2.5 stays 2.5. NaN also gives 0, because the
        // comparison is false.
        return estimate > 0 ? estimate : 0;
    }

    /**
     * Returns the number from priceTierFor, not a keyword string.
     */
    public static double resolveKeyword(AdSdkSettings.AdType type, double estimate) {
        return priceTierFor(type, estimate);
    }

    /** Keeps the abtest of the MAX ad config and marks the config applied. */
    public static void applyMaxAbtest(AppActivity app, JSONObject adInfo) {
        // optString falls back to the empty string when the config has no abtest, so
        // AppActivity.abtest is then cleared rather than left unchanged.
        String abtest = adInfo.optString("abtest", "");
        AppActivity.abtest = abtest;
        // Stored under abtest_max, a different key from the AdMob one, so the two configs do not
        // overwrite each other's saved value.
        ConfigManager.getInstance().getMmkv().putString("abtest_max", abtest);
        // Set whether or not the config carried an abtest.
        configState = 1;
    }

    /** Keeps the abtest of the AdMob ad config; the first install day uses the day-one units. */
    public static void applyAdmobAbtest(AppActivity app, JSONObject adInfo) {
        String abtest = adInfo.optString("abtest", "");
        AppActivity.abtest = abtest;
        ConfigManager.getInstance().getMmkv().putString("abtest_admob", abtest);
        // Recomputed on every AdMob config: day 0 since install gives 1 and any later day gives 0.
        // The flag therefore turns off only when a config arrives after the first day.
        admobDayFirst = AppActivity.getCurrentDaySinceInstall() == 0 ? 1 : 0;
    }

    /**
     * This and the other entry points below only forward to updateKeyword, so they all share its
     * exits for null settings, an empty keyword and an unchanged keyword.
     */
    public static void applyBidInfo(AppActivity app, AdSdkSettings adSettings) {
        updateKeyword(app, adSettings);
    }

    public static void process(AppActivity app, AdSdkSettings adSettings) {
        updateKeyword(app, adSettings);
    }

    /** A null result (the load failed) leaves the keywords as they are. */
    public static void onInterstitialResult(AppActivity app, AdSdkSettings adSettings) {
        updateKeyword(app, adSettings);
    }

    public static void handleRewardResult(AppActivity app, AdSdkSettings adSettings) {
        updateKeyword(app, adSettings);
    }

    public static void formatKeywords(AppActivity app, AdSdkSettings adSettings) {
        updateKeyword(app, adSettings);
    }

    public static void formatKeywordsForAdmob(AppActivity app, AdSdkSettings adSettings) {
        updateKeyword(app, adSettings);
    }

    /**
     * Sets the keyword of the ad's type from its eCPM (revenue per thousand). The list handed to
     * the SDK is the base keywords followed by the non-empty inter, reward and banner keywords.
     */
    private static void updateKeyword(AppActivity app, AdSdkSettings adSettings) {
        // Returns before any keyword is read or the SDK is called.
        if (adSettings == null) {
            return;
        }
        // ratio is scaled by 1000 to an eCPM. For example, a ratio of 0.045 gives 45, which the
        // level helper then maps for the ad's type.
        String keyword = priceKeywordFor(adSettings.adType, adSettings.ratio * 1000);
        // An empty keyword, for a type without levels, changes nothing and skips the SDK call.
        if (keyword.isEmpty()) {
            return;
        }
        // Only the keyword of the ad's own type is compared and replaced. A keyword equal to the
        // stored one leaves changed false, so the SDK is not called again for the same level.
        boolean changed = false;
        if (adSettings.adType == AdSdkSettings.AdType.interstitialAd && !keyword.equals(AppActivity.interKeyword)) {
            AppActivity.interKeyword = keyword;
            changed = true;
        } else if (adSettings.adType == AdSdkSettings.AdType.rewardAd && !keyword.equals(AppActivity.rewardKeyword)) {
            AppActivity.rewardKeyword = keyword;
            changed = true;
        } else if (adSettings.adType == AdSdkSettings.AdType.bannerAd && !keyword.equals(AppActivity.bannerKeyword)) {
            AppActivity.bannerKeyword = keyword;
            changed = true;
        }
        // Without an activity the new keyword is still stored but the SDK is not told. The list is
        // built from all three fields, so the next change that comes with an activity sends it
        // too.
        if (!changed || app == null) {
            return;
        }
        // The base list is cloned so the per-type keywords go onto a copy.
        // AppActivity.keywordsList keeps only the base keywords, and repeated updates do not pile
        // entries onto it.
        @SuppressWarnings("unchecked")
        ArrayList<String> list = (ArrayList<String>) AppActivity.keywordsList.clone();
        // The order is base, inter, reward, banner, with empty keywords left out. For example,
        // base [a] with only a reward keyword set gives [a, that reward keyword].
        if (!"".equals(AppActivity.interKeyword)) list.add(AppActivity.interKeyword);
        if (!"".equals(AppActivity.rewardKeyword)) list.add(AppActivity.rewardKeyword);
        if (!"".equals(AppActivity.bannerKeyword)) list.add(AppActivity.bannerKeyword);
        AdDispatch.setKeywords(app, list);
    }
}
