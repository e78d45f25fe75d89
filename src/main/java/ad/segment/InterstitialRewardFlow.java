/*
 * Records ad segment values through AdDispatch.addSegment, each call pairing a numeric key with a
 * one-element list chosen from install age, country, or per-unit interstitial and reward display
 * state. Several corridor methods share one sequence: take the unit id from AdConfigStore's
 * priority score, read whether an ad was shown for that unit, store a corridor flag, report a
 * value, zero the saved eCPM when nothing was shown, and clear the shown flag so the next call
 * starts fresh. The interstitial and reward halves mirror each other, and reward values often end
 * in 2 where the interstitial ones end in 1. Handlers that take a JSON config act only when it
 * holds "is_first". Many methods catch and drop every exception, so a store call that fails
 * partway leaves the earlier writes in place.
 */
package ad.segment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import manager.AdDispatch;
import app.ads.util.RemoteFlags;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;

/**
 * Holds only static methods and no fields. All state that persists between calls lives in
 * AdConfigStore, its MMKV store and ConfigManager.
 */
public class InterstitialRewardFlow {

    public static void reportLowOsVersion() {
        try {
            // Reports 1 under 815 only while the install is at most 24 hours old; after that
            // nothing is sent. Any exception from ConfigManager is swallowed.
            if (ConfigManager.getInstance().getInstallHours() <= 24) {
                AdDispatch.addSegment(815, SingletonListWrapper19.toList(1));
            }
        } catch (Exception e) {
            // nothing
        }
    }

    public static void reportUnsupportedCountry() {
        // The default "n2" is not in the list below, so a missing country value is reported like
        // any other unlisted country.
        String country = AdConfigStore.getInstance().getString2("hs_country_code_value", "n2");
        StringBuilder ec = new StringBuilder();
        ec.append("setKeyWordForFS5407----country：").append(country);
        // The match ignores case against twelve codes, so "us" counts as listed while "BR" sends 4
        // under 5407. A null country also fails every equalsIgnoreCase and is reported.
        if (!"US".equalsIgnoreCase(country)
                && !"JP".equalsIgnoreCase(country)
                && !"KR".equalsIgnoreCase(country)
                && !"CN".equalsIgnoreCase(country)
                && !"DE".equalsIgnoreCase(country)
                && !"GB".equalsIgnoreCase(country)
                && !"FR".equalsIgnoreCase(country)
                && !"IT".equalsIgnoreCase(country)
                && !"ES".equalsIgnoreCase(country)
                && !"CH".equalsIgnoreCase(country)
                && !"SE".equalsIgnoreCase(country)
                && !"NL".equalsIgnoreCase(country)) {
            AdDispatch.addSegment(5407, SingletonListWrapper18.toList(4));
        }
    }

    /**
     * This splits on AdConfigStore's sdk version. A version of 24 or
     * lower sends 1 under 5422, and anything higher sends 2.
     */
    public static void reportDeviceOsLevel() {
        // The split uses install hours, so 30 hours sends 2 and 24 hours sends 1.
        int installHours = AdConfigStore.getInstance().getInstallHours();
        if (installHours <= 24) {
            AdDispatch.addSegment(5422, SingletonListWrapper11.toList(1));
        } else {
            AdDispatch.addSegment(5422, SingletonListWrapper12.toList(2));
        }
    }

    /**
     * Only an "is_first" of 1 has an effect: it saves 0.0 as the interstitial eCPM for the unit
     * named by the priority score. optInt falls back to 0 for a non-numeric value, so such a
     * config changes nothing.
     */
    public static void resetInterLastShowEcpm(JSONObject config) {
        try {
            if (null != config && config.has("is_first")) {
                int isFirst = config.optInt("is_first", 0);
                if (AdFlags.adEnabled) {
                    StringBuilder ec = new StringBuilder();
                    ec.append("resetInterLastShowEcpmIfCrossDay==> isFirst:").append(isFirst);
                }
                if (1 == isFirst) {
                    if (AdFlags.adEnabled) {
                    }
                    // The unit key is the priority score turned into text, the same key the
                    // corridor methods use.
                    AdConfigStore.saveInterEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Reward counterpart of resetInterLastShowEcpm: an "is_first" of 1 saves 0.0 as the reward
     * eCPM for the current unit.
     */
    public static void resetRewardLastShowEcpm(JSONObject config) {
        try {
            if (null != config && config.has("is_first")) {
                int isFirst = config.optInt("is_first", 0);
                if (AdFlags.adEnabled) {
                    StringBuilder ec = new StringBuilder();
                    ec.append("resetRewardLastShowEcpmIfCrossDay==> isFirst:").append(isFirst);
                }
                if (1 == isFirst) {
                    if (AdFlags.adEnabled) {
                    }
                    AdConfigStore.saveRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0);
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Reads a per-unit shown flag from MMKV under "inter_has_show_" plus the given unit id, rather
     * than from the priority score.
     */
    public static void handleInterShownToday(String unitId) {
        boolean interShown = AdConfigStore.getInstance().getMmkv().getBoolean("inter_has_show_" + unitId, false);
        // New installs report 1 and return at once, leaving both MMKV keys untouched, so the shown
        // flag survives until a call made after the first day.
        if (ConfigManager.getInstance().getInstallHours() <= 24) {
            AdDispatch.addSegment(6427, SingletonListWrapper08.toList(1));
            return;
        }
        List<Integer> values = new ArrayList<Integer>();
        // Past the first day a shown unit reports 21 and an unshown one 31 under 6427.
        if (interShown) {
            values.add(21);
        } else {
            values.add(31);
        }
        AdDispatch.addSegment(6427, values);
        // The install-age check is repeated here. Having passed the check above, it normally
        // stores the shown flag as-is under the "can_set_corridor" key.
        AdConfigStore.getInstance().putBoolean2("inter_has_show_can_set_corridor_" + unitId,
                ConfigManager.getInstance().getInstallHours() <= 24 ? false : interShown);
        // Clearing the flag last means the next call reflects only shows recorded after this one.
        AdConfigStore.getInstance().getMmkv().putBoolean("inter_has_show_" + unitId, false);
    }

    /**
     * Not wrapped in try, so a failure from the store propagates to the caller.
     */
    public static void processUsEuInterCorridor() {
        String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
        boolean interShown = AdConfigStore.isInterShown(unitId);
        // New installs report 1 under 7114 and get a false corridor regardless of whether an ad
        // was shown.
        if (ConfigManager.getInstance().getInstallHours() <= 24) {
            AdDispatch.addSegment(7114, SingletonListWrapper43.toList(1));
            AdConfigStore.setInterCorridorForUnit(unitId, false);
        } else {
            AdConfigStore.setInterCorridorForUnit(unitId, interShown);
            // Past the first day a shown unit reports 1 under the separate key 9001, while an
            // unshown one reports 31 under 7114.
            if (interShown) {
                AdDispatch.addSegment(9001, SingleItemList.toList(1));
            } else {
                AdDispatch.addSegment(7114, SingleItemList.toList(31));
            }
        }
        // Runs for new installs too, so an unshown unit has its eCPM zeroed on either path.
        if (!interShown) {
            AdConfigStore.saveInterEcpm(unitId, 0.0);
        }
        // The shown flag is cleared in every case, after it has been read into interShown.
        AdConfigStore.setInterShown(unitId, false);
    }

    /**
     * Unlike the other corridor methods, this one has no install-age check and sends 21 or 31
     * under 6427 for every install.
     */
    public static void updateUseuCorridor() {
        try {
            List<Integer> values = new ArrayList<Integer>();
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // Appending the score to an empty builder gives the same text as String.valueOf, so
            // this is the usual unit key.
            sb.append(AdConfigStore.getInstance().getPriorityScore());
            boolean interShown = AdConfigStore.isInterShown(sb.toString());
            if (interShown) {
                values.add(21);
            } else {
                values.add(31);
            }
            AdDispatch.addSegment(6427, values);
            StringBuilder sb2 = new StringBuilder();
            // There is no separator between prefix and score: a score of 3 yields
            // "inter_useu_can_set_corridor3".
            sb2.append("inter_useu_can_set_corridor");
            sb2.append(AdConfigStore.getInstance().getPriorityScore());
            AdConfigStore.getInstance().putBoolean2(sb2.toString(), interShown);
            StringBuilder sb3 = new StringBuilder();
            sb3.append("");
            sb3.append(AdConfigStore.getInstance().getPriorityScore());
            // Clearing the shown flag before the eCPM step is harmless, because the decision below
            // uses the interShown value read earlier.
            AdConfigStore.setInterShown(sb3.toString(), false);

            if (!interShown) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("");
                sb4.append(AdConfigStore.getInstance().getPriorityScore());
                AdConfigStore.saveInterEcpm(sb4.toString(), 0.0);
            }
        } catch (Exception e) {
            // nothing
        }
    }

    public static void handleInterFirstFlag(JSONObject config) {
        try {
            if (null != config && config.has("is_first")) {
                // getInt throws for a value that is not numeric. The exception is caught, so
                // nothing happens, including the fail reset at the end.
                int isFirst = config.getInt("is_first");
                StringBuilder sb = new StringBuilder();
                sb.append("isFirst:");
                sb.append(isFirst);
                // On a first run every per-unit interstitial field is reset (corridor, eCPM,
                // shown) and 1 is reported under 6705.
                if (1 == isFirst) {
                    String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
                    AdConfigStore.setInterCorridorForUnit(unitId, false);
                    AdConfigStore.saveInterEcpm(unitId, 0.0);
                    AdConfigStore.setInterShown(unitId, false);
                    AdDispatch.addSegment(6705, SingletonListWrapper10.toList(1));
                } else {
                    // Otherwise the corridor copies the shown flag and 6705 gets 11 for shown or 1
                    // for not shown. This branch leaves the shown flag set.
                    String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
                    boolean interShown = AdConfigStore.isInterShown(unitId);
                    AdConfigStore.setInterCorridorForUnit(unitId, interShown);
                    List<Integer> values = new ArrayList<Integer>();
                    if (interShown) {
                        values.add(11);
                    } else {
                        values.add(1);
                    }
                    AdDispatch.addSegment(6705, values);

                    if (!interShown) {
                        AdConfigStore.saveInterEcpm(unitId, 0.0);
                    }
                }
                // Reached by both branches whenever "is_first" is present and numeric.
                AdConfigStore.getInstance().resetInterFail();
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * A null config returns before any work. Beyond that null check, the config's contents are
     * never read.
     */
    public static void handleInterCorridorResponse(JSONObject config) {
        if (null == config) {
            return;
        }
        try {
            String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
            boolean interShown = AdConfigStore.isInterShown(unitId);
            // New installs get a false corridor and report 1 under 6727.
            if (ConfigManager.getInstance().getInstallHours() <= 24) {
                AdConfigStore.setInterCorridorForUnit(unitId, false);
                AdDispatch.addSegment(6727, SingletonListWrapper17.toList(1));
            } else {
                AdConfigStore.setInterCorridorForUnit(unitId, interShown);
                List<Integer> values = new ArrayList<Integer>();
                // The values are the reverse of those under 6427: shown sends 31 and not shown
                // sends 21.
                if (interShown) {
                    values.add(31);
                } else {
                    values.add(21);
                }
                AdDispatch.addSegment(6727, values);
            }
            // The eCPM is zeroed for an unshown unit whatever the install age, then the shown flag
            // is cleared.
            if (!interShown) {
                AdConfigStore.saveInterEcpm(unitId, 0.0);
            }
            AdConfigStore.setInterShown(unitId, false);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * No install-age check. The shown flag is copied into the "first check" slot instead of the
     * corridor and is left set afterwards.
     */
    public static void updateInterCorridorState() {
        try {
            String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
            boolean interShown = AdConfigStore.isInterShown(unitId);
            AdConfigStore.setInterShownFirstCheck(unitId, interShown);
            // Sends 11 when shown and 1 when not under 6823, then zeroes the eCPM for an unshown
            // unit.
            if (interShown) {
                AdDispatch.addSegment(6823, SingletonListWrapper14.toList(11));
            } else {
                AdDispatch.addSegment(6823, SingletonListWrapper16.toList(1));
            }
            if (!interShown) {
                AdConfigStore.saveInterEcpm(unitId, 0.0);
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Same sequence as processUsEuInterCorridor under key 6824: 1 for new installs, 11 when shown,
     * 21 when not. It is not wrapped in try.
     */
    public static void updateInterCorridorLevel() {
        String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
        boolean interShown = AdConfigStore.isInterShown(unitId);
        if (ConfigManager.getInstance().getInstallHours() <= 24) {
            AdConfigStore.setInterCorridorForUnit(unitId, false);
            AdDispatch.addSegment(6824, SingletonListWrapper22.toList(1));
        } else {
            AdConfigStore.setInterCorridorForUnit(unitId, interShown);
            if (interShown) {
                AdDispatch.addSegment(6824, SingletonListWrapper24.toList(11));
            } else {
                AdDispatch.addSegment(6824, SingletonListWrapper26.toList(21));
            }
        }
        // Applies on both the new-install and the older-install paths.
        if (!interShown) {
            AdConfigStore.saveInterEcpm(unitId, 0.0);
        }
        AdConfigStore.setInterShown(unitId, false);
    }

    /**
     * The result depends on the caller's type and, otherwise, on the last saved interstitial eCPM
     * for the current unit.
     */
    public static void handleInterClosedType(int type) {
        try {
            String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
            // Type 1 always zeroes the eCPM, reports 1 under 7102 and clears the corridor, without
            // looking at the saved value.
            if (type == 1) {
                AdConfigStore.saveInterEcpm(unitId, 0.0);
                AdDispatch.addSegment(7102, SingletonListWrapper20.toList(1));
                AdConfigStore.setInterCorridorForUnit(unitId, false);
            } else if (AdConfigStore.getInterLastEcpm(unitId) > 0) {
                AdConfigStore.setInterCorridorForUnit(unitId, true);
                AdDispatch.addSegment(9001, SingletonListWrapper01.toList(1));
            } else {
                AdConfigStore.setInterCorridorForUnit(unitId, false);
                AdDispatch.addSegment(7102, SingletonListWrapper03.toList(1));
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Sends unconditionally the same report that handleInterClosedType sends for a positive eCPM.
     */
    public static void reportInterDefault() {
        AdDispatch.addSegment(9001, SingletonListWrapper09.toList(1));
    }

    /**
     * An "is_first" of 1 sets the test flag. Any other value clears it and, when
     * RemoteFlags.hasFs77046 holds, also applies the interstitial segment config.
     */
    public static void handleInterIsFirst(JSONObject config) {
        try {
            if (null != config && config.has("is_first")) {
                int isFirst = config.optInt("is_first", 0);
                StringBuilder sb = new StringBuilder();
                sb.append("isFirst:");
                sb.append(isFirst);
                if (1 == isFirst) {
                    AdConfigStore.getInstance().setTestFlag(true);
                } else {
                    AdConfigStore.getInstance().setTestFlag(false);
                    // The remote flag is checked only on the non-first path, so a first run never
                    // applies the segment.
                    if (RemoteFlags.hasFs77046()) {
                        ad.config.SegmentConfig.applyInterstitialSegment();
                    }
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * For type 1 the eCPM is zeroed before it is read back in the check below.
     */
    public static void handleInterRetention(int type) {
        try {
            if (type == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(AdConfigStore.getInstance().getPriorityScore());
                AdConfigStore.saveInterEcpm(sb.toString(), 0.0);
            }
            List<Integer> values = new ArrayList<Integer>();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(AdConfigStore.getInstance().getPriorityScore());
            // A positive last eCPM sends 21 and anything else sends 11 under 6428.
            if (AdConfigStore.getInterLastEcpm(sb2.toString()) > 0) {
                values.add(21);
            } else {
                values.add(11);
            }
            AdDispatch.addSegment(6428, values);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Same as handleInterIsFirst but without the remote segment step: only the test flag follows
     * "is_first".
     */
    public static void setInterFirstFlag(JSONObject config) {
        try {
            if (null != config && config.has("is_first")) {
                int isFirst = config.optInt("is_first", 0);
                StringBuilder sb = new StringBuilder();
                sb.append("isFirst:");
                sb.append(isFirst);
                if (1 == isFirst) {
                    AdConfigStore.getInstance().setTestFlag(true);
                } else {
                    AdConfigStore.getInstance().setTestFlag(false);
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Reward counterpart: the funnel flag is set when "is_first" is 1 and cleared for any other
     * value.
     */
    public static void setRewardFirstFlag(JSONObject config) {
        try {
            if (null != config && config.has("is_first")) {
                int isFirst = config.optInt("is_first", 0);
                StringBuilder sb = new StringBuilder();
                sb.append("isFirst:");
                sb.append(isFirst);
                if (1 == isFirst) {
                    AdConfigStore.getInstance().setFunnelFlag(true);
                } else {
                    AdConfigStore.getInstance().setFunnelFlag(false);
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    public static void handleRewardShownToday(String unitId) {
        // Reads the reward shown flag from MMKV under "reward_has_show_" plus the given unit id.
        // The local name says inter, but it holds the reward flag.
        boolean interShown = AdConfigStore.getInstance().getMmkv().getBoolean("reward_has_show_" + unitId, false);
        // New installs report 1 under 6427 and return early, leaving the MMKV flags untouched.
        if (ConfigManager.getInstance().getInstallHours() <= 24) {
            AdDispatch.addSegment(6427, SingletonListWrapper13.toList(1));
            return;
        }
        List<Integer> values = new ArrayList<Integer>();
        // Older installs send 22 when shown and 32 when not.
        if (interShown) {
            values.add(22);
        } else {
            values.add(32);
        }
        AdDispatch.addSegment(6427, values);
        // After the early return above, this check is true only if install hours changed between
        // the two reads.
        if (ConfigManager.getInstance().getInstallHours() <= 24) {
            interShown = false;
        }
        AdConfigStore.getInstance().putBoolean2("reward_has_show_can_set_corridor_" + unitId, interShown);
        AdConfigStore.getInstance().getMmkv().putBoolean("reward_has_show_" + unitId, false);
    }

    /**
     * Reward mirror of processUsEuInterCorridor: 1 under 7114 for new installs, 2 under 9001 when
     * shown, 32 under 7114 when not. It is not wrapped in try.
     */
    public static void processRewardCorridor() {
        String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
        boolean rewardShown = AdConfigStore.isRewardShown(unitId);
        if (ConfigManager.getInstance().getInstallHours() <= 24) {
            AdDispatch.addSegment(7114, SingletonListWrapper35.toList(1));
            AdConfigStore.setRewardCorridorForUnit(unitId, false);
        } else {
            AdConfigStore.setRewardCorridorForUnit(unitId, rewardShown);
            if (rewardShown) {
                AdDispatch.addSegment(9001, SingletonListWrapper38.toList(2));
            } else {
                AdDispatch.addSegment(7114, SingletonListWrapper41.toList(32));
            }
        }
        // Zeroes the reward eCPM for an unshown unit on either path, then clears the shown flag.
        if (!rewardShown) {
            AdConfigStore.saveRewardEcpm(unitId, 0.0);
        }
        AdConfigStore.setRewardShown(unitId, false);
    }

    public static void handleRewardFirstFlag(JSONObject config) {
        try {
            if (null != config && config.has("is_first")) {
                // As in the interstitial handler, a non-numeric "is_first" throws into the catch
                // and skips everything, including resetRewardFail.
                int isFirst = config.getInt("is_first");
                StringBuilder sb = new StringBuilder();
                sb.append("isFirst:");
                sb.append(isFirst);
                // A first run resets the reward corridor, eCPM and shown flag, then reports 2
                // under 6705.
                if (1 == isFirst) {
                    String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
                    AdConfigStore.setRewardCorridorForUnit(unitId, false);
                    AdConfigStore.saveRewardEcpm(unitId, 0.0);
                    AdConfigStore.setRewardShown(unitId, false);
                    AdDispatch.addSegment(6705, SingletonListWrapper15.toList(2));
                } else {
                    // Otherwise the corridor copies the shown flag and 12 or 2 is sent. The shown
                    // flag stays set.
                    String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
                    boolean rewardShown = AdConfigStore.isRewardShown(unitId);
                    AdConfigStore.setRewardCorridorForUnit(unitId, rewardShown);
                    List<Integer> values = new ArrayList<Integer>();
                    if (rewardShown) {
                        values.add(12);
                    } else {
                        values.add(2);
                    }
                    AdDispatch.addSegment(6705, values);

                    if (!rewardShown) {
                        AdConfigStore.saveRewardEcpm(unitId, 0.0);
                    }
                }
                AdConfigStore.getInstance().resetRewardFail();
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * A null config returns early. New installs send 1 under 6727, and older ones send 32 when
     * shown or 22 when not.
     */
    public static void handleRewardCorridorResponse(JSONObject config) {
        if (null == config) {
            return;
        }
        try {
            String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
            boolean rewardShown = AdConfigStore.isRewardShown(unitId);
            if (ConfigManager.getInstance().getInstallHours() <= 24) {
                AdConfigStore.setRewardCorridorForUnit(unitId, false);
                AdDispatch.addSegment(6727, SingletonListWrapper06.toList(1));
            } else {
                AdConfigStore.setRewardCorridorForUnit(unitId, rewardShown);
                List<Integer> values = new ArrayList<Integer>();
                if (rewardShown) {
                    values.add(32);
                } else {
                    values.add(22);
                }
                AdDispatch.addSegment(6727, values);
            }
            // Zeroes the reward eCPM for an unshown unit and then always clears the shown flag.
            if (!rewardShown) {
                AdConfigStore.saveRewardEcpm(unitId, 0.0);
            }
            AdConfigStore.setRewardShown(unitId, false);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * No install-age check. It stores the shown flag in the "first check" slot, sends 12 or 2
     * under 6823 and leaves the flag set.
     */
    public static void updateRewardCorridorState() {
        try {
            String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
            boolean rewardShown = AdConfigStore.isRewardShown(unitId);
            AdConfigStore.setRewardShownFirstCheck(unitId, rewardShown);
            if (rewardShown) {
                AdDispatch.addSegment(6823, SingletonListWrapper27.toList(12));
            } else {
                AdDispatch.addSegment(6823, SingletonListWrapper29.toList(2));
            }
            if (!rewardShown) {
                AdConfigStore.saveRewardEcpm(unitId, 0.0);
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Reward mirror of updateInterCorridorLevel under 6824: 1 for new installs, 12 when shown, 22
     * when not.
     */
    public static void updateRewardCorridorLevel() {
        String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
        boolean rewardShown = AdConfigStore.isRewardShown(unitId);
        if (ConfigManager.getInstance().getInstallHours() <= 24) {
            AdConfigStore.setRewardCorridorForUnit(unitId, false);
            AdDispatch.addSegment(6824, SingleItemList.toList(1));
        } else {
            AdConfigStore.setRewardCorridorForUnit(unitId, rewardShown);
            if (rewardShown) {
                AdDispatch.addSegment(6824, SingletonListWrapper21.toList(12));
            } else {
                AdDispatch.addSegment(6824, SingletonListWrapper39.toList(22));
            }
        }
        // Applies on both install-age paths, before the shown flag is cleared.
        if (!rewardShown) {
            AdConfigStore.saveRewardEcpm(unitId, 0.0);
        }
        AdConfigStore.setRewardShown(unitId, false);
    }

    /**
     * Follows the same rules as handleInterClosedType, but sends 2 instead of 1 and reports before
     * setting the corridor.
     */
    public static void handleRewardClosedType(int type) {
        try {
            String unitId = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
            if (type == 1) {
                AdConfigStore.saveRewardEcpm(unitId, 0.0);
                AdDispatch.addSegment(7102, SingletonListWrapper31.toList(2));
                AdConfigStore.setRewardCorridorForUnit(unitId, false);
            } else if (AdConfigStore.getRewardLastEcpm(unitId) > 0) {
                AdDispatch.addSegment(9001, SingletonListWrapper32.toList(2));
                AdConfigStore.setRewardCorridorForUnit(unitId, true);
            } else {
                AdDispatch.addSegment(7102, SingletonListWrapper34.toList(2));
                AdConfigStore.setRewardCorridorForUnit(unitId, false);
            }
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Sends unconditionally the same report as the positive-eCPM branch of handleRewardClosedType.
     */
    public static void reportRewardDefault() {
        AdDispatch.addSegment(9001, SingletonListWrapper05.toList(2));
    }

    /**
     * An "is_first" of 1 sets the funnel flag. Otherwise the flag is cleared and, when
     * RemoteFlags.hasRv77046 holds, the reward segment config is applied.
     */
    public static void handleRewardIsFirst(JSONObject config) {
        try {
            if (null != config && config.has("is_first")) {
                int isFirst = config.optInt("is_first", 0);
                StringBuilder sb = new StringBuilder();
                sb.append("isFirst:");
                sb.append(isFirst);
                if (1 == isFirst) {
                    AdConfigStore.getInstance().setFunnelFlag(true);
                } else {
                    AdConfigStore.getInstance().setFunnelFlag(false);
                    if (RemoteFlags.hasRv77046()) {
                        ad.config.SegmentConfig.applyRewardSegment();
                    }
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    public static void handleRewardRetention(int type) {
        try {
            // Type 1 zeroes the reward eCPM first, before the value is read back below.
            if (type == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(AdConfigStore.getInstance().getPriorityScore());
                AdConfigStore.saveRewardEcpm(sb.toString(), 0.0);
            }
            List<Integer> values = new ArrayList<Integer>();
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(AdConfigStore.getInstance().getPriorityScore());
            // A positive last reward eCPM sends 22 and anything else sends 12 under 6428.
            if (AdConfigStore.getRewardLastEcpm(sb2.toString()) > 0) {
                values.add(22);
            } else {
                values.add(12);
            }
            AdDispatch.addSegment(6428, values);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * Buckets install age into four values under 7228. Each bound is inclusive: up to 24 hours
     * sends 1, up to 168 (seven days) sends 2, up to 744 sends 3, and anything longer sends 4. For
     * example, 100 hours sends 2 and 745 hours sends 4.
     */
    public static void reportDeviceLevelTier() {
        int installHours = AdConfigStore.getInstance().getInstallHours();
        if (installHours <= 24) {
            AdDispatch.addSegment(7228, SingleItemList.toList(1));
        } else if (installHours <= 168) {
            AdDispatch.addSegment(7228, SingletonListWrapper02.toList(2));
        } else if (installHours <= 744) {
            AdDispatch.addSegment(7228, SingletonListWrapper04.toList(3));
        } else {
            AdDispatch.addSegment(7228, SingletonListWrapper07.toList(4));
        }
    }

}
