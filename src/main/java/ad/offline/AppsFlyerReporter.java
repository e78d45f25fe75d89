/*
 * Forwards cross-promotion clicks and impressions to the AppsFlyer CrossPromotionHelper and writes
 * related ids into content providers. reportClick and reportImpression both turn the ad's cross
 * params JSON into a string map before calling the SDK. reportClick also pulls out the game_id
 * value, passes it to insertGameId and then records a deep-link result in AdFunnelStats.
 * insertGameIdFromParams reaches insertGameId without any SDK call, and insertPromotionId builds a
 * separate game_data JSON record. reportClick, reportImpression and insertPromotionId log and
 * swallow any exception instead of throwing it.
 */
package ad.offline;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.appsflyer.share.CrossPromotionHelper;
import com.hs.adx.hella.internal.AdData;

import ad.stats.AdFunnelStats;
import app.ads4.AdFormat2;
import app.log.AdxLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppsFlyer 交叉推广上报器。
 * 封装 AF 的 logAndOpenStore / logCrossPromoteImpression 调用。
 */
public class AppsFlyerReporter {

    /**
     * Inserts the game id into a provider whose authority is this app's own package name plus
     * ".game_provider". A null or empty id is only logged. Any exception from the insert is logged
     * as a warning and swallowed, so it never changes the result that reportClick records.
     */
    private static void insertGameId(Context context, String gameId) {
        try {
            if (TextUtils.isEmpty(gameId)) {
                AdxLogger.logDebug("AFHelper", "insertGameId fail, gameId:" + gameId);
                return;
            }
            String authority = context.getPackageName() + ".game_provider";
            Uri url = Uri.parse("content://" + authority + "/get_game_id");
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("game_id", gameId);
            Uri insert = contentResolver.insert(url, values);
            AdxLogger.logDebug("AFHelper", "Insert successful, CONTENT_URI: " + url);
            AdxLogger.logDebug("AFHelper", "Insert successful, URI: " + insert);
        } catch (Exception e) {
            AdxLogger.logWarning("AFHelper", "Insert failed: " + e.getMessage());
        }
    }

    /**
     * 向 ContentProvider 插入 game_data（game_userwaynum、s_ad_crwaynum、s_ad_crtype、block_id）。
     *
     * @param gameId            写入 block_id
     * @param projectId          写入 game_userwaynum
     * @param crWayNum           交叉推广渠道号（gameCrWayNum）
     * @param crosswayId_type    广告格式，决定 s_ad_crtype
     */
    public static void insertPromotionId(Context context, String gameId, String projectId, Object crWayNum, AdFormat2 crosswayId_type) {
        try {
            // The method returns early only when both ids are empty, so one non-empty id is enough
            // to write the record. Passing a null value to JSONObject.put removes that key, so a
            // null id is left out of game_data rather than written as null.
            if (TextUtils.isEmpty(gameId) && TextUtils.isEmpty(projectId)) {
                AdxLogger.logDebug("AFHelper", "insertPromotionId fail, gameId:" + gameId + ", projectId=" + projectId);
                return;
            }
            Uri uri = Uri.parse("content://c.g/one_id");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_userwaynum", projectId);
            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("AFHelper", "insertPromotionId gameCrWayNum =" + crWayNum);
            }
            // s_ad_crwaynum is written only when a way number is given, and s_ad_crtype also needs
            // a format. INTERSTITIAL maps to "s_ad_type_insert", and every other format maps to
            // "s_ad_type_reward".
            if (crWayNum != null) {
                jsonObject.put("s_ad_crwaynum", crWayNum);
                if (crosswayId_type != null) {
                    String adCrType = (AdFormat2.INTERSTITIAL == crosswayId_type) ? "s_ad_type_insert" : "s_ad_type_reward";
                    jsonObject.put("s_ad_crtype", adCrType);
                }
            }
            jsonObject.put("block_id", gameId);
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // The whole record goes into the single game_data column as one JSON string.
            values.put("game_data", jsonObject.toString());
            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("AFHelper", "insertPromotionId jsonObject =" + jsonObject);
            }
            // The returned Uri is ignored. An insert that throws is caught below and only logged.
            contentResolver.insert(uri, values);
            AdxLogger.logDebug("AFHelper", "insertPromotionId successful, values: " + values.toString());
        } catch (Exception e) {
            AdxLogger.logWarning("AFHelper", "insertPromotionId failed: " + e.getMessage());
        }
    }

    /**
     * 上报点击事件并打开应用商店。
     * 调用 AF SDK 的点击追踪和商店跳转，同时将 gameId 写入 ContentProvider，并上报深度链接打开结果。
     *
     * @param context 应用上下文
     * @param ad      广告数据（包含 AF 点击参数）
     */
    public static void reportClick(Context context, AdData ad) {
        if (ad == null) {
            return;
        }
        try {
            String crossAppId = ad.getCrossAppId();
            String crossCampaignName = ad.getCrossCampaignName();
            JSONObject crossParams = ad.getCrossParams();
            // Every cross param becomes a map entry for the SDK. A value that is not a String
            // makes the cast throw, which lands in the catch and records a failed click.
            Map<String, String> crossParamsMap = new HashMap<>();
            String gameId = null;
            if (crossParams != null) {
                AdxLogger.logDebug("AFHelper", "reportAFClick paramJson=" + crossParams.toString());
                Iterator<String> keys = crossParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = (String) crossParams.get(key);
                    // The key is matched without regard to case and the loop does not stop, so if
                    // both "game_id" and "GAME_ID" are present, the one iterated last wins.
                    if ("game_id".equalsIgnoreCase(key)) {
                        gameId = value;
                    }
                    crossParamsMap.put(key, value);
                }
                AdxLogger.logDebug("AFHelper", "reportAFClick appId=" + crossAppId);
                AdxLogger.logDebug("AFHelper", "reportAFClick campaignName=" + crossCampaignName);
                AdxLogger.logDebug("AFHelper", "reportAFClick paramMap=" + crossParamsMap.toString());
            }
            // The SDK call runs first, so if it throws, the game id is not written and the catch
            // records result 0. insertGameId swallows its own errors, so once the SDK call
            // succeeds the click is recorded as result 1.
            CrossPromotionHelper.logAndOpenStore(context, crossAppId, crossCampaignName, crossParamsMap);
            insertGameId(context, gameId);
            AdFunnelStats.collectDeepLinkResult(ad, 1, crossAppId, "cross_ad", false);
        } catch (Exception e) {
            AdxLogger.logWarning("AFHelper", "reportAFClick e=" + e.getMessage());
            // The failure record uses the ad's base package name, not the cross app id.
            AdFunnelStats.collectDeepLinkResult(ad, 0, ad.getBasePackageName(), "cross_ad", false);
        }
    }

    /**
     * 上报曝光事件给 AppsFlyer。
     * 调用 AF SDK 的 logCrossPromoteImpression。
     *
     * @param context 应用上下文
     * @param ad      广告数据（包含 AF 曝光参数）
     */
    public static void reportImpression(Context context, AdData ad) {
        if (ad == null) {
            return;
        }
        try {
            String crossAppId = ad.getCrossAppId();
            String crossCampaignName = ad.getCrossCampaignName();
            JSONObject crossParams = ad.getCrossParams();
            // This is the same conversion as in reportClick, but it does not extract game_id and
            // records no deep-link stats. A non-String value ends the report through the catch.
            Map<String, String> crossParamsMap = new HashMap<>();
            if (crossParams != null) {
                Iterator<String> keys = crossParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = (String) crossParams.get(key);
                    crossParamsMap.put(key, value);
                }
                AdxLogger.logDebug("AFHelper", "reportAFImpression appId=" + crossAppId);
                AdxLogger.logDebug("AFHelper", "reportAFImpression campaignName=" + crossCampaignName);
                AdxLogger.logDebug("AFHelper", "reportAFImpression paramMap=" + crossParamsMap.toString());
            }
            // This call also runs when crossParams is null, in which case an empty map is sent.
            CrossPromotionHelper.logCrossPromoteImpression(context, crossAppId, crossCampaignName, crossParamsMap);
        } catch (Exception e) {
            AdxLogger.logWarning("AFHelper", "reportAFImpression e=" + e.getMessage());
        }
    }

    /**
     * 从广告数据的 cross params 中提取 game_id 并写入 ContentProvider。
     *
     * @param context 上下文
     * @param ad      广告数据，含 AF 参数
     */
    public static void insertGameIdFromParams(Context context, AdData ad) {
        // Unlike reportClick, the loop stops at the first key equal to game_id, ignoring case. If
        // crossParams exists but has no such key, insertGameId still runs with null and only logs.
        // If crossParams is null, nothing is inserted.
        try {
            JSONObject crossParams = ad.getCrossParams();
            String gameId = null;
            if (crossParams != null) {
                Iterator<String> keys = crossParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = (String) crossParams.get(key);
                    if ("game_id".equalsIgnoreCase(key)) {
                        gameId = value;
                        break;
                    }
                }
                insertGameId(context, gameId);
            }
        } catch (JSONException e) {
            // ignore
        }
    }

}
