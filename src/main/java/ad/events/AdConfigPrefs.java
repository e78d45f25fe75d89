/*
 * Keeps a set of ad feature flags and two string values in the key-value store from
 * AdConfigStore.getInstance().getMmkv(). Each value has one key constant and a static
 * getter/setter pair. Nothing is cached in the class, so every getter reads the store when called,
 * and a setter's write is seen by the next read. Boolean flags read as true when their key was
 * never written, except the bidding-banner revert flag, which reads as false. The two string
 * values read as the empty string when unset.
 */
package ad.events;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class AdConfigPrefs {

    /**
     * Each key names one stored entry, and each entry is reached only through its own getter and
     * setter. Renaming a key leaves values already written under the old key unread, so the getter
     * falls back to its default.
     */
    private static final String KEY_IS_FIX_AD_UNIT_ID = "key_is_fix_ad_unit_id";
    private static final String KEY_IS_ALLOW_NEW_REPORT = "key_is_allow_new_report";
    // 是否开启bugfix创建maxintersitial的问题 KEY
    private static final String KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL = "key_is_allow_fix_bug_new_maxinterstitial";
    // is_open_new_selective
    private static final String KEY_IS_ALLOW_NEW_SELECTIVE_FIX = "key_is_allow_new_selective_fix";
    /**
     * The two string entries are stored and returned as given. No format is parsed or checked
     * here, so any format rule is kept by the code that writes and reads them.
     */
    private static final String KEY_MAX_SELECTIVE_IDS = "key_max_selective_ids";
    private static final String KEY_MAX_SELECTIVE_OLD_IDS = "key_max_selective_old_ids";
    // 是否恢复bidding banner为10s
    private static final String KEY_IS_REVERT_SET_BIDDING_BANNER_10S = "key_is_revert_set_bidding_banner_10s";

    /**
     * Returns true until setFixAdUnitId(false) has been stored, because the default passed to the
     * read is true.
     */
    public static boolean isFixAdUnitId() {
        return AdConfigStore.getInstance().getMmkv().getBoolean(
           KEY_IS_FIX_AD_UNIT_ID, true
        );
    }

    public static void setFixAdUnitId(boolean value) {
        AdConfigStore.getInstance().getMmkv().putBoolean(
           KEY_IS_FIX_AD_UNIT_ID, value
        );
    }

    public static boolean isNewReportEnabled() {
        new StringBuilder().append("是否新方案模块上报:")
                .append(AdConfigStore.getInstance().getMmkv().getBoolean(KEY_IS_ALLOW_NEW_REPORT, true));

        // The returned value is a fresh read of the store; an unset key reads as true.
        return AdConfigStore.getInstance().getMmkv().getBoolean(
           KEY_IS_ALLOW_NEW_REPORT, true
        );
    }

    public static void setNewReportEnabled(boolean value) {
        AdConfigStore.getInstance().getMmkv().putBoolean(
           KEY_IS_ALLOW_NEW_REPORT, value
        );
    }

    public static boolean isFixMaxInterstitialBug() {
        new StringBuilder().append("是否开启bugfix创建maxintersitial的问题:")
                .append(AdConfigStore.getInstance().getMmkv().getBoolean(KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL, true));

        // An unset key reads as true, so this behaviour is on by default until explicitly stored
        // as false.
        return AdConfigStore.getInstance().getMmkv().getBoolean(
           KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL, true
        );
    }

    public static void setFixMaxInterstitialBug(boolean value) {
        AdConfigStore.getInstance().getMmkv().putBoolean(
           KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL, value
        );
    }

    public static boolean isNewSelectiveInitEnabled() {
        new StringBuilder().append("is_open_new_selectiveinit:")
                .append(AdConfigStore.getInstance().getMmkv().getBoolean(KEY_IS_ALLOW_NEW_SELECTIVE_FIX, true));

        // Like the other boolean flags except the banner one, an unset key reads as true.
        return AdConfigStore.getInstance().getMmkv().getBoolean(
           KEY_IS_ALLOW_NEW_SELECTIVE_FIX, true
        );
    }

    public static void setNewSelectiveInitEnabled(boolean value) {
        AdConfigStore.getInstance().getMmkv().putBoolean(
           KEY_IS_ALLOW_NEW_SELECTIVE_FIX, value
        );
    }

    public static String getMaxSelectiveIds() {
        // An unset key reads as an empty string, not null.
        return AdConfigStore.getInstance().getMmkv().getString(
           KEY_MAX_SELECTIVE_IDS, ""
        );
    }

    public static void setMaxSelectiveIds(String value) {
        AdConfigStore.getInstance().getMmkv().putString(
           KEY_MAX_SELECTIVE_IDS, value
        );
    }

    public static String getMaxSelectiveOldIds() {
        // Reads independently of getMaxSelectiveIds; setting one string leaves the other
        // unchanged.
        return AdConfigStore.getInstance().getMmkv().getString(
           KEY_MAX_SELECTIVE_OLD_IDS, ""
        );
    }

    public static void setMaxSelectiveOldIds(String value) {
        AdConfigStore.getInstance().getMmkv().putString(
           KEY_MAX_SELECTIVE_OLD_IDS, value
        );
    }

    /**
     * This is the only flag whose default is false, so the revert applies only after
     * setRevertBiddingBanner10s(true). AdFlags.adEnabled guards only the block below; the returned
     * value does not depend on it.
     */
    public static boolean isRevertBiddingBanner10s() {
        if (AdFlags.adEnabled) {
            new StringBuilder().append("是否恢复bidding banner为10s:")
                    .append(AdConfigStore.getInstance().getMmkv().getBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, false));
        }

        return AdConfigStore.getInstance().getMmkv().getBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, false);
    }

    public static void setRevertBiddingBanner10s(boolean value) {
        AdConfigStore.getInstance().getMmkv().putBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, value);
    }
}
