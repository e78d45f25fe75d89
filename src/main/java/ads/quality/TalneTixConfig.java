/*
 * Keeps ad feature switches in a persistent key-value store taken from AdConfigStore: JSON config
 * comes in through the save methods and is read back through the boolean getters. Six save paths
 * run on BackgroundExecutor and write a key only when the JSON value differs from the stored one.
 * saveApplovinCollectSwitch writes at once on the caller's thread. Every getter treats a missing
 * key as true, and four of them cache their first read in instance fields.
 */
package ads.quality;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.json.JSONObject;

public class TalneTixConfig {
    public boolean noAdHsAbtest = false;
    /** Set when an ad was forced to finish; the next event AppActivity builds carries it once. */
    public boolean forceFinishAd;
    /**
     * Each cached and checked pair remembers one store read; the checked flag separates "not read
     * yet" from a cached false.
     */
    private boolean escapeCached;
    private boolean escapeChecked = false;
    private boolean hsAbtestCached;
    private boolean hsAbtestChecked = false;
    private boolean correctionAdTimeCached;
    private boolean correctionAdTimeChecked = false;
    private boolean voiceMuteCached;
    private boolean voiceMuteChecked = false;


    /**
     * Compares against the stored value, read with default true, and writes only on a difference.
     * With no key stored, a JSON false is written, while a JSON true is skipped and still reads
     * back true through the default.
     */
    private static void saveCorrectionAdTime(JSONObject config) {
        // A null config or an absent key leaves the store untouched.
        if (config != null && config.has("is_open_correction_ad_time")) {
            try {
                // getBoolean throws when the value is neither a boolean nor the string true or
                // false in any case; the catch prints it and nothing is written.
                boolean isOpenCorrectionAdTime = config.getBoolean("is_open_correction_ad_time");
                boolean lastOpenCorrectionAdTime = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_correction_ad_time_switch", true);
                if (isOpenCorrectionAdTime != lastOpenCorrectionAdTime) {
                    AdConfigStore.getInstance().getMmkv().putBoolean("is_open_correction_ad_time_switch", isOpenCorrectionAdTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same compare-then-write rule as saveCorrectionAdTime, for the key isEscapeOpen reads.
     */
    private static void saveEscapeStatus(JSONObject config) {
        if (config != null && config.has("is_open_escape")) {
            try {
                boolean isOpenEscape = config.getBoolean("is_open_escape");
                boolean lastOpenEscape = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_escape_switch", true);
                if (isOpenEscape != lastOpenEscape) {
                    AdConfigStore.getInstance().getMmkv().putBoolean("is_open_escape_switch", isOpenEscape);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule, for the key isHsAbtestOpen reads.
     */
    private static void saveHsAbtestStatus(JSONObject config) {
        if (config != null && config.has("is_open_hs_abtest")) {
            try {
                boolean isOpenHsAbtest = config.getBoolean("is_open_hs_abtest");
                boolean lastOpenHsAbtest = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_hs_abtest_switch", true);
                if (isOpenHsAbtest != lastOpenHsAbtest) {
                    AdConfigStore.getInstance().getMmkv().putBoolean("is_open_hs_abtest_switch", isOpenHsAbtest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike most savers, this stores under the JSON field name itself, with no _switch suffix,
     * which is the key isNoAdHsAbtestOpen reads.
     */
    private static void saveNoAdHsAbtest(JSONObject config) {
        if (config != null && config.has("is_open_no_ad_hs_abtest")) {
            try {
                boolean isOpenNoAdHsAbtest = config.getBoolean("is_open_no_ad_hs_abtest");
                boolean lastOpenNoAdHsAbtest = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_no_ad_hs_abtest",true);
                if (isOpenNoAdHsAbtest != lastOpenNoAdHsAbtest) {
                    AdConfigStore.getInstance().getMmkv().putBoolean("is_open_no_ad_hs_abtest", isOpenNoAdHsAbtest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule, for the key isStartAppAdVoiceMuteOpen reads.
     */
    private static void saveStartAppAdVoiceMuteStatus(JSONObject config) {
        if (config != null && config.has("is_open_start_app_ad_voice_mute")) {
            try {
                boolean isOpenStartAppAdVoiceMute = config.getBoolean("is_open_start_app_ad_voice_mute");
                boolean lastOpenStartAppAdVoiceMute = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_start_app_ad_voice_mute_switch",true);
                if (isOpenStartAppAdVoiceMute != lastOpenStartAppAdVoiceMute) {
                    AdConfigStore.getInstance().getMmkv().putBoolean("is_open_start_app_ad_voice_mute_switch", isOpenStartAppAdVoiceMute);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores under the JSON field name, which is the key isStartAppGameEffectCloseAdVoiceOpen
     * reads.
     */
    private static void saveStartAppGameEffectCloseAdVoice(JSONObject config) {
        if (config != null && config.has("is_open_start_app_game_effect_close_ad_voice")) {
            try {
                boolean isStartAppGameEffectCloseAdVoice = config.getBoolean("is_open_start_app_game_effect_close_ad_voice");
                boolean lastStartAppAdVoiceMute = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_start_app_game_effect_close_ad_voice",true);
                if (isStartAppGameEffectCloseAdVoice != lastStartAppAdVoiceMute) {
                    AdConfigStore.getInstance().getMmkv().putBoolean("is_open_start_app_game_effect_close_ad_voice", isStartAppGameEffectCloseAdVoice);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first call reads the store and keeps the result. A saveHsAbtestStatusAsync write changes
     * what this instance returns only if it lands before that first call.
     */
    public boolean isHsAbtestOpen() {
        if (!hsAbtestChecked) {
            hsAbtestCached = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_hs_abtest_switch", true);
            hsAbtestChecked = true;
        }
        return hsAbtestCached;
    }

    /**
     * Cached the same way, so the value fixed at the first call holds for this instance's
     * lifetime.
     */
    public boolean isEscapeOpen() {
        if (!escapeChecked) {
            escapeCached = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_escape_switch", true);
            escapeChecked = true;
        }
        return escapeCached;
    }

    /**
     * Read on each call, so saveApplovinCollectSwitch takes effect right away.
     */
    public boolean isApplovinCollectOpen() {
        return AdConfigStore.getInstance().getMmkv().getBoolean("is_open_applovin_collect", true);
    }

    /**
     * Cached on first call, like isHsAbtestOpen.
     */
    public boolean isCorrectionAdTimeOpen() {
        if (!correctionAdTimeChecked) {
            correctionAdTimeCached = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_correction_ad_time_switch", true);
            correctionAdTimeChecked = true;
        }
        return correctionAdTimeCached;
    }

    /**
     * Not cached, so each call sees the latest background write.
     */
    public boolean isNoAdHsAbtestOpen() {
        boolean localIsNoAdHsAbtest = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_no_ad_hs_abtest", true);
        return localIsNoAdHsAbtest;
    }

    /**
     * Cached on first call, like isHsAbtestOpen.
     */
    public boolean isStartAppAdVoiceMuteOpen() {
        if (!voiceMuteChecked) {
            voiceMuteCached = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_start_app_ad_voice_mute_switch", true);
            voiceMuteChecked = true;
        }
        return voiceMuteCached;
    }

    /**
     * Not cached, so background saves show up on the next call.
     */
    public boolean isStartAppGameEffectCloseAdVoiceOpen() {
        boolean localOpenStartAppGameEffectCloseAdVoiceStatus = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_start_app_game_effect_close_ad_voice", true);
        return localOpenStartAppGameEffectCloseAdVoiceStatus;
    }

    /**
     * Writes even when the value is unchanged; a parse failure is printed and skipped.
     */
    public void saveApplovinCollectSwitch(JSONObject config) {
        if (config != null && config.has("is_open_applovin_collect")) {
            try {
                boolean isOpenApplovinCollect = config.getBoolean("is_open_applovin_collect");
                AdConfigStore.getInstance().getMmkv().putBoolean("is_open_applovin_collect", isOpenApplovinCollect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues the write and returns at once, so a getter called right after may still see the old
     * value. The JSONObject is read later on the background thread, so changing it after this call
     * can change what is stored.
     */
    public void saveCorrectionAdTimeAsync(JSONObject config) {
        BackgroundExecutor.getInstance().execute(() -> saveCorrectionAdTime(config));
    }

    /**
     * Background form of saveEscapeStatus, with the same timing.
     */
    public void saveEscapeStatusAsync(JSONObject config) {
        BackgroundExecutor.getInstance().execute(() -> saveEscapeStatus(config));
    }

    /**
     * Background form of saveHsAbtestStatus.
     */
    public void saveHsAbtestStatusAsync(JSONObject config) {
        BackgroundExecutor.getInstance().execute(() -> saveHsAbtestStatus(config));
    }

    /**
     * Background form of saveNoAdHsAbtest.
     */
    public void saveNoAdHsAbtestAsync(JSONObject config) {
        BackgroundExecutor.getInstance().execute(() -> saveNoAdHsAbtest(config));
    }

    /**
     * Background form of saveStartAppAdVoiceMuteStatus.
     */
    public void saveStartAppAdVoiceMuteStatusAsync(JSONObject config) {
        BackgroundExecutor.getInstance().execute(() -> saveStartAppAdVoiceMuteStatus(config));
    }

    /**
     * Background form of saveStartAppGameEffectCloseAdVoice.
     */
    public void saveStartAppGameEffectCloseAdVoiceAsync(JSONObject config) {
        BackgroundExecutor.getInstance().execute(() -> saveStartAppGameEffectCloseAdVoice(config));
    }

}
