package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import ad.model.AdSdkSettings;
import ads.manager.AdConfigPrefs;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * Every check reads the current static values (AppActivity.abtest and the AbtestConfig fields) on
 * each call, so a result can change once those values are reassigned.
 */
public class AbTestFlags {
    public static boolean adEnabled = false;
    public static double bannerExtraValue;

    public static boolean enabled = true;

    /**
     * All five conditions must hold. A null preload mode still passes the two preload checks,
     * because "local".equals(null) and "default".equals(null) are both false.
     */
    public static boolean isUserWayNormal() {
        String preloadMode = AdConfigStore.getInstance().getPreloadMode();


        // TextUtils.isEmpty makes a null or "" abtest return false before the preload mode or
        // user-way value matter.
        return !AdConfigPrefs.isCloseBiddingBanner() && !TextUtils.isEmpty(AppActivity.abtest) && !"local".equals(preloadMode) && !"default".equals(preloadMode) && "normal".equals(AppActivity.s_optimize_userwaynum);
    }

    /**
     * A row matches only when abtest and bannerBaseAbtest hold the same id and bannerExtraAbtest
     * holds that row's extra id. Base bx6101other appears in two rows with different extras, so
     * either "banner_extra_bx6103ca" or "banner_extra_bx6103other" makes it true.
     */
    public static boolean isBannerExtraGroup() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103ca")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103lowecpm")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6103other"));
    }

    /**
     * Both conditions are needed: a matching group with any type other than rewardAd returns
     * false. A null adType also returns false, because equals(null) is false.
     */
    public static boolean isRewardAdAbTest(AdSdkSettings.AdType adType) {
        return (StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966") || StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966_bx5025")) && AdSdkSettings.AdType.rewardAd.equals(adType);
    }

    /**
     * This is negated, so in group bx4110_bx5025 a null adType counts as non-banner and returns
     * true.
     */
    public static boolean isNonBannerAdAbTest(AdSdkSettings.AdType adType) {
        return (StringUtils.isEqual(AppActivity.abtest, "bx4110_bx5025") && !AdSdkSettings.AdType.bannerAd.equals(adType));
    }

    public static boolean isBx3207Group() {
        return StringUtils.isEqual(AppActivity.abtest, "bx3207");
    }

    /**
     * A group id is only recognised if it is listed here. Some ids here also appear in narrower
     * checks, for example bx6407 and bx6426 in isGroup6407Or6426 and bx6722 and bx6428us in
     * isGroup6428Or6502. Adding an id to one of those checks does not add it here.
     */
    public static boolean isInAnyKnownTestGroup() {
        return StringUtils.isEqual(AppActivity.abtest, "bx203703") || StringUtils.isEqual(AppActivity.abtest, "bx6723") || StringUtils.isEqual(AppActivity.abtest, "bx6702") || StringUtils.isEqual(AppActivity.abtest, "bx6722") || StringUtils.isEqual(AppActivity.abtest, "bx6604lowecpm") || StringUtils.isEqual(AppActivity.abtest, "bx5704")||
                StringUtils.isEqual(AppActivity.abtest, "bx5705") || StringUtils.isEqual(AppActivity.abtest, "bx5702")|| StringUtils.isEqual(AppActivity.abtest, "bx5703") || StringUtils.isEqual(AppActivity.abtest, "bx5905t3f4") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5722")|| StringUtils.isEqual(AppActivity.abtest, "bx5723")|| StringUtils.isEqual(AppActivity.abtest, "bx5724") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5725")|| StringUtils.isEqual(AppActivity.abtest, "bx5954t3f4")|| StringUtils.isEqual(AppActivity.abtest, "bx5961br") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi")|| StringUtils.isEqual(AppActivity.abtest, "bx6022")|| StringUtils.isEqual(AppActivity.abtest, "bx6023") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6101us")|| StringUtils.isEqual(AppActivity.abtest, "bx9965us")|| StringUtils.isEqual(AppActivity.abtest, "bx9963us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6105us")|| StringUtils.isEqual(AppActivity.abtest, "bx6105other")|| StringUtils.isEqual(AppActivity.abtest, "bx6124us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6124eujkc")|| StringUtils.isEqual(AppActivity.abtest, "bx6125us")|| StringUtils.isEqual(AppActivity.abtest, "bx6125eujkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6133us")|| StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")|| StringUtils.isEqual(AppActivity.abtest, "bx6133eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6202us")|| StringUtils.isEqual(AppActivity.abtest, "bx6202other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6203us")|| StringUtils.isEqual(AppActivity.abtest, "bx6203other")||
                 StringUtils.isEqual(AppActivity.abtest, "bx5732us") || StringUtils.isEqual(AppActivity.abtest, "bx5732eu") || StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") || StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") || StringUtils.isEqual(AppActivity.abtest, "bx5732other") ||
                        StringUtils.isEqual(AppActivity.abtest, "bx6407") || StringUtils.isEqual(AppActivity.abtest, "bx6426") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6428us") || StringUtils.isEqual(AppActivity.abtest, "bx6428eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6427us") || StringUtils.isEqual(AppActivity.abtest, "bx6427eu"
        );
    }

    /**
     * bx6101other and bx6221lowecpm also appear as base ids in the banner-extra checks. A user in
     * those groups can therefore satisfy this check and a banner-extra check at the same time.
     */
    public static boolean isLowEcpmOtherGroup() {
        return StringUtils.isEqual(AppActivity.abtest, "bx6101other") || StringUtils.isEqual(AppActivity.abtest, "bx6306ru")|| StringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr")||
                StringUtils.isEqual(AppActivity.abtest, "bx6124other")|| StringUtils.isEqual(AppActivity.abtest, "bx6125other") || StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm") || StringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm");
    }

    /**
     * This has the same three-way match as isBannerExtraGroup, using the 6225 extra ids. Base
     * bx6101other again accepts two extras, "banner_extra_bx6225ca" and
     * "banner_extra_bx6225other".
     */
    public static boolean isBannerExtra6225Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx6221eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225ca")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6225other"));
    }

    /**
     * The isExtra5732 to isExtra5736 checks share the same five bx5732 base ids and differ only in
     * the number inside isExtraAbtest. Since isExtraAbtest holds one value, at most one of these
     * five checks can be true at a time.
     */
    public static boolean isExtra5732Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5732other"));
    }

    public static boolean isExtra5733Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5733other"));
    }

    public static boolean isExtra5734Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5734other"));
    }

    public static boolean isExtra5735Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5735other"));
    }

    public static boolean isExtra5736Group() {
        return (StringUtils.isEqual(AppActivity.abtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732us") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736us")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732eu") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736eu")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732jkc") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736jkc")) ||
                (StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732lowecpm") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736lowecpm")) ||(
                StringUtils.isEqual(AppActivity.abtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isBaseAbtest, "bx5732other") && StringUtils.isEqual(AbtestConfig.isExtraAbtest, "is_extra_bx5736other"));
    }

    /**
     * Both ids are also in isInAnyKnownTestGroup, so a true result here implies that one is true
     * too.
     */
    public static boolean isGroup6407Or6426() {
        return StringUtils.isEqual(AppActivity.abtest, "bx6407") || StringUtils.isEqual(AppActivity.abtest, "bx6426");
    }

    public static boolean isGroup5529Or6025() {
        return StringUtils.isEqual(AppActivity.abtest, "bx5529") || StringUtils.isEqual(AppActivity.abtest, "bx6025");
    }

    /**
     * Unlike most checks here, this one tests the argument, not AppActivity.abtest. The match list
     * includes bx6001other as well as the three bx5701 regions.
     */
    public static boolean matchesGroup5701(String groupName) {
        return StringUtils.isEqual(groupName, "bx5701us") ||
                StringUtils.isEqual(groupName, "bx5701eu") ||
                StringUtils.isEqual(groupName, "bx5701jkc") ||
                StringUtils.isEqual(groupName, "bx6001other");
    }

    /**
     * Of the bx6101 ids, only the us and other variants match; bx6101jkc does not.
     */
    public static boolean matchesGroup6101Or6221(String groupName) {
        return StringUtils.isEqual(groupName, "bx6101us") ||
                StringUtils.isEqual(groupName, "bx6221eu") ||
                StringUtils.isEqual(groupName, "bx6221jkc") ||
                StringUtils.isEqual(groupName, "bx6221lowecpm") ||
                StringUtils.isEqual(groupName, "bx6101other");
    }

    public static boolean matchesGroup5951Or5981(String groupName) {
        return StringUtils.isEqual(groupName, "bx5951t3f3") ||
                StringUtils.isEqual(groupName, "bx5951br") ||
                StringUtils.isEqual(groupName, "bx5981br");
    }

    /**
     * Four ids match here, not only the two in the name: bx6505 and bx9958other are included too.
     */
    public static boolean isGroup5956Or6405() {
        return StringUtils.isEqual(AppActivity.abtest, "bx5956t3f4") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6405") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6505") ||
                StringUtils.isEqual(AppActivity.abtest, "bx9958other");
    }

    /**
     * Eight ids match here, not only the two in the name. They include bx6722 and bx6723, which
     * isInAnyKnownTestGroup also lists.
     */
    public static boolean isGroup6428Or6502() {
        return StringUtils.isEqual(AppActivity.abtest, "bx6428us") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6722") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6723") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6428eu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6502") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6503") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6522") ||
                StringUtils.isEqual(AppActivity.abtest, "bx6523");
    }

    /**
     * This is true whenever ToggleConfig.isEnabled() is true, whatever the abtest value.
     * ToggleConfig is only consulted when abtest is not bx4804t1.
     */
    public static boolean isGroup4804OrDefault() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4804t1") || ToggleConfig.isEnabled();
    }

}
