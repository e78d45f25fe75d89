/*
 * Rewrites an already loaded ad configuration in place, using rules under extra.ae_replace.
 * replaceFromExtra is the entry point. For each rp_interstitial or rp_reward rule present, a
 * helper checks the rule's base and replacement ab_each pair with RemoteFlags and checks the
 * stored media_source. When both pass, it copies the replacement ab_each, and the unit if there is
 * one, into the json's insert or reward object. It then merges the rule's per-key corridor data
 * into extra.data.corridor. Every edit changes the caller's JSONObject, and getJSONObject failures
 * propagate to the caller as JSONException.
 */
package ad.config;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.ads.util.RemoteFlags;

import java.util.Iterator;

import org.json.JSONObject;

public class AeReplaceHelper {

    /**
     * Proceeds only when both ab_each strings are non-empty, RemoteFlags.matchesFsPair accepts the
     * pair, and media_source equals one fixed literal, ignoring case. The json must then hold an
     * insert object, or getJSONObject throws. The context parameter is never read.
     */
    private static void replaceInterstitialAbEach(Activity context, JSONObject json, JSONObject extra, JSONObject extra_data_corridor) throws Exception {
        JSONObject rp_interstitial = extra.getJSONObject("rp_interstitial");
        String baseAbEach = rp_interstitial.optString("base_abeach");
        String rpAbEach = rp_interstitial.optString("rp_abeach");
        StringBuilder sb = new StringBuilder();
        sb.append("checkInsertNeedReplaceByAbEach baseAbEach：");
        sb.append(baseAbEach);
        sb.append(" rpAbEach:");
        sb.append(rpAbEach);
        if (StringUtils.isNotEmpty(baseAbEach) && StringUtils.isNotEmpty(rpAbEach)) {
            if (RemoteFlags.matchesFsPair(baseAbEach, rpAbEach)) {
                String mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
                if ("Facebook Ads".equalsIgnoreCase(mediaSource)) {
                    putAbEachAndUnit(rpAbEach, rp_interstitial, json.getJSONObject("insert"));
                    mergeExtraDataCorridor(rp_interstitial, extra_data_corridor);
                }
            }
        }
    }

    /**
     * Follows the interstitial path, with two differences: no non-empty check comes before
     * RemoteFlags.matchesRvPair, so empty strings from optString reach it, and the target is the
     * json's reward object.
     */
    private static void replaceRewardAbEach(Activity context, JSONObject json, JSONObject extra, JSONObject extra_data_corridor) throws Exception {
        JSONObject rp_reward = extra.getJSONObject("rp_reward");
        String baseAbEach = rp_reward.optString("base_abeach");
        String rpAbEach = rp_reward.optString("rp_abeach");
        StringBuilder sb = new StringBuilder();
        sb.append("checkRewardNeedReplaceByAbEach baseAbEach：");
        sb.append(baseAbEach);
        sb.append(" rpAbEach:");
        sb.append(rpAbEach);
        if (RemoteFlags.matchesRvPair(baseAbEach, rpAbEach)) {
            String mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            if ("Facebook Ads".equalsIgnoreCase(mediaSource)) {
                putAbEachAndUnit(rpAbEach, rp_reward, json.getJSONObject("reward"));
                mergeExtraDataCorridor(rp_reward, extra_data_corridor);
            }
        }
    }

    /**
     * Runs the interstitial rule before the reward rule. An exception in the first propagates out,
     * so the second is skipped. With no extra object or no ae_replace key, json is left untouched.
     */
    public static void replaceFromExtra(Activity context, JSONObject json) throws Exception {
        JSONObject extra = json.optJSONObject("extra");
        if (extra != null) {
            if (extra.has("ae_replace")) {
                JSONObject aeReplaceJson = extra.getJSONObject("ae_replace");
                StringBuilder sb = new StringBuilder();
                sb.append("aeReplaceJson:");
                sb.append(aeReplaceJson);
                if (aeReplaceJson.has("rp_interstitial")) {
                    replaceInterstitialAbEach(context, json, aeReplaceJson, extra);
                }
                if (aeReplaceJson.has("rp_reward")) {
                    replaceRewardAbEach(context, json, aeReplaceJson, extra);
                }
            }
        }
    }

    /**
     * Always overwrites ab_each, but replaces adunit only when the rule carries rp_unit; otherwise
     * the existing unit stays.
     */
    private static void putAbEachAndUnit(String rpAbEach, JSONObject rp, JSONObject typeJson) throws Exception {
        typeJson.put("ab_each", rpAbEach);
        if (rp.has("rp_unit")) {
            typeJson.put("adunit", rp.getString("rp_unit"));
        }
    }

    /**
     * Merges the rule's corridor entries into extra.data.corridor and creates missing levels. When
     * corridor already exists, each rule key overwrites the same key and other keys stay. For
     * example, existing {US:a, DE:b} plus rule {US:c} gives {US:c, DE:b}. When data or corridor is
     * missing, the rule object itself is inserted at that level.
     */
    private static void mergeExtraDataCorridor(JSONObject rp, JSONObject extra_data_corridor) throws Exception {
        if (rp.has("rp_extra_data_corridor")) {
            JSONObject rp_extra_data_corridor = rp.getJSONObject("rp_extra_data_corridor");
            if (extra_data_corridor.has("data")) {
                JSONObject data = extra_data_corridor.getJSONObject("data");
                if (data.has("corridor")) {
                    JSONObject corridor = data.getJSONObject("corridor");
                    Iterator<String> keys = rp_extra_data_corridor.keys();
                    while (keys.hasNext()) {
                        String contryCode = keys.next();
                        // optJSONObject returns null for a value that is not an object, and
                        // org.json's put with a null value removes that key from corridor.
                        corridor.put(contryCode, rp_extra_data_corridor.optJSONObject(contryCode));
                    }
                } else {
                    data.put("corridor", rp_extra_data_corridor);
                }
            } else {
                extra_data_corridor.put("data", new JSONObject().put("corridor", rp_extra_data_corridor));
            }
        }
    }
}
