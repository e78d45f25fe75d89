/*
 * Reports cross-promotion clicks and impressions to the AppsFlyer CrossPromotionHelper, passing
 * the ad's cross-promotion app id, campaign name and its flat JSON params as a string map. A click
 * also opens the store through logAndOpenStore. It then writes any game_id param to this app's own
 * content provider and records the deep-link outcome in AdFunnelStats. Impression reporting only
 * logs to AppsFlyer, and its errors are only logged.
 */
package com.hs.adx.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.appsflyer.share.CrossPromotionHelper;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AFHelper {

    private static final String TAG = "AFHelper";

    private static void insertGameId(Context context, String gameId) {
        try {
            String CONTENT_URI_PREFIX = context.getPackageName() + ".game_provider";

            Uri CONTENT_URI = Uri.parse("content://" + CONTENT_URI_PREFIX + "/get_game_id");
            ContentResolver resolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            values.put("game_id", gameId);

            // The success lines below are logged even when insert returns a null Uri.
            Uri uri = resolver.insert(CONTENT_URI, values);
            Logger.d(TAG, "Insert successful, CONTENT_URI: " + CONTENT_URI);
            Logger.d(TAG, "Insert successful, URI: " + uri);
        } catch (Exception e) {
            Logger.w(TAG, "Insert failed: " + e.getMessage());
        }
    }

    public static void reportAFClick(Context context, AdData ad) {
        if (ad == null) {
            return;
        }
        try {
            String cross_promotion_app_id = ad.getCrossAppId();
            String cross_promotion_camp_name = ad.getCrossCampaignName();
            JSONObject posterParamsJson = ad.getCrossParams();
            Map<String, String> paramMap = new HashMap<>();

            String game_id = null;
            if (posterParamsJson != null) {
                Logger.d(TAG, "reportAFClick paramJson=" + posterParamsJson.toString());

                Iterator<String> keyIterator = posterParamsJson.keys();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    // The cast throws ClassCastException for any non-string value, such as a
                    // number. That skips the AppsFlyer call and records a failed deep link in the
                    // catch.
                    String value = (String) posterParamsJson.get(key);
                    // The key matches without regard to case, e.g. "Game_ID", and the pair still
                    // goes into paramMap; if several keys match, the last one iterated wins.
                    if ("game_id".equalsIgnoreCase(key)) {
                        game_id = value;
                    }
                    paramMap.put(key, value);
                }
                Logger.d(TAG, "reportAFClick appId=" + cross_promotion_app_id);
                Logger.d(TAG, "reportAFClick campaignName=" + cross_promotion_camp_name);
                Logger.d(TAG, "reportAFClick paramMap=" + paramMap.toString());
            }
            // Runs even when there are no params, with an empty map.
            CrossPromotionHelper.logAndOpenStore(context, cross_promotion_app_id, cross_promotion_camp_name, paramMap);
            // Runs only after the store call returns normally; game_id stays null when no key
            // matched.
            insertGameId(context, game_id);
            AdFunnelStats.collectDeepLinkResult(ad, 1, cross_promotion_app_id);
        } catch (Exception e) {
            Logger.w(TAG, "reportAFClick e=" + e.getMessage());
            // The failure path records status 0 with the ad's open package instead of the
            // cross-promotion app id.
            AdFunnelStats.collectDeepLinkResult(ad, 0, ad.getOpenPkg());
        }
    }

    public static void reportAFImpression(Context context, AdData ad) {
        if (ad == null) return;
        try {
            String cross_promotion_app_id = ad.getCrossAppId();
            String cross_promotion_camp_name = ad.getCrossCampaignName();
            JSONObject posterParamsJson = ad.getCrossParams();
            Map<String, String> paramMap = new HashMap<>();
            if (posterParamsJson != null) {
                Iterator<String> keyIterator = posterParamsJson.keys();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    // The same String cast applies: one non-string value drops the whole
                    // impression report.
                    String value = (String) posterParamsJson.get(key);
                    paramMap.put(key, value);
                }
                Logger.d(TAG, "reportAFImpression appId=" + cross_promotion_app_id);
                Logger.d(TAG, "reportAFImpression campaignName=" + cross_promotion_camp_name);
                Logger.d(TAG, "reportAFImpression paramMap=" + paramMap.toString());
            }
            CrossPromotionHelper.logCrossPromoteImpression(context, cross_promotion_app_id, cross_promotion_camp_name, paramMap);
        } catch (Exception e) {
            Logger.w(TAG, "reportAFImpression e=" + e.getMessage());
        }
    }

}
