/*
 * Keeps the inter, reward and banner keywords on AppActivity's static fields in step with the
 * revenue of loaded ads, and sends the combined list to FiAdManager. setkeyWordsByEcpm turns
 * adRevenue into an eCPM, maps it through getKeyWordsByEcpm and KeyWordsLevelHelper, and saves a
 * changed keyword both on AppActivity and in VSPUtils under the field's own name. The
 * isReSetKeywordByLoadInter flag gates every update, so nothing changes until some caller sets it.
 */
package org.cocos2dx.javascript.model;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;

/**
 * The ad request keywords by eCPM. Interstitial, reward and banner keywords come from the levels
 * of KeyWordsLevelHelper; setkeyWordsByEcpm sets the keyword of a loaded ad from its revenue and
 * hands the keyword list to the SDK when the keyword changed.
 */
public class MonetizeModel {

    /** Set by the load strategies whose loaded interstitial decides the keyword. */
    public static boolean isReSetKeywordByLoadInter = false;

    /**
     * The keyword for an eCPM of the given ad type; "" for a type without levels.
     */
    public static String getKeyWordsByEcpm(WAdConfig.AdType adType, double ecpm) {
        // equals is called on the constant, so a null adType falls through to the empty string
        // instead of throwing.
        if (WAdConfig.AdType.interstitialAd.equals(adType)) {
            return KeyWordsLevelHelper.getInterKeyWordsByEcpm(ecpm);
        } else if (WAdConfig.AdType.rewardAd.equals(adType)) {
            return KeyWordsLevelHelper.getRewardKeyWordsByEcpm(ecpm);
        } else if (WAdConfig.AdType.bannerAd.equals(adType)) {
            return getbannerKeyWordsByEcpm(ecpm);
        }
        return "";
    }

    public static String getbannerKeyWordsByEcpm(double ecpm) {
        return KeyWordsLevelHelper.getBannerKeyWordsByEcpm(ecpm);
    }

    /**
     * Sets the keyword of the loaded ad's type from its eCPM (revenue per thousand) while
     * isReSetKeywordByLoadInter is on. The keywords are stored and the list (base keywords, then
     * the non-empty inter, reward and banner keywords) goes to the SDK only when one changed.
     */
    public static void setkeyWordsByEcpm(AppActivity activity, WAdConfig adConfig) {
        // The flag is checked on every call. Turning it off stops further updates but leaves the
        // stored keywords as they are.
        if (adConfig == null || !isReSetKeywordByLoadInter) {
            return;
        }
        // adRevenue times 1000 is the eCPM; for example, 0.012 gives 12.
        String newKeyWords = getKeyWordsByEcpm(adConfig.adType, adConfig.adRevenue * 1000);
        if ("".equals(newKeyWords)) {
            return;
        }
        boolean changed = false;
        if (WAdConfig.AdType.interstitialAd.equals(adConfig.adType)) {
            if (!newKeyWords.equals(AppActivity.interKeyword)) {
                AppActivity.interKeyword = newKeyWords;
                VSPUtils.getInstance().putString("interKeyword", newKeyWords);
                changed = true;
            }
        } else if (WAdConfig.AdType.rewardAd.equals(adConfig.adType)) {
            if (!newKeyWords.equals(AppActivity.rewardKeyword)) {
                AppActivity.rewardKeyword = newKeyWords;
                VSPUtils.getInstance().putString("rewardKeyword", newKeyWords);
                changed = true;
            }
        } else if (!newKeyWords.equals(AppActivity.bannerKeyword)) {
            AppActivity.bannerKeyword = newKeyWords;
            VSPUtils.getInstance().putString("bannerKeyword", newKeyWords);
            changed = true;
        }
        if (changed) {
            @SuppressWarnings("unchecked")
            ArrayList<String> keywordsList = (ArrayList<String>) AppActivity.keywordsList.clone();
            if (!"".equals(AppActivity.interKeyword)) keywordsList.add(AppActivity.interKeyword);
            if (!"".equals(AppActivity.rewardKeyword)) keywordsList.add(AppActivity.rewardKeyword);
            if (!"".equals(AppActivity.bannerKeyword)) keywordsList.add(AppActivity.bannerKeyword);
            FiAdManager.setKeywords(activity, keywordsList);
        }
    }
}
