package com.appsflyer.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's cross-promotion helper (its servers can't be reached here): keeps each
 * cross-promotion impression and click it is sent, and for a click opens the promoted app's store
 * page, as the SDK does once its link resolves.
 */
public class CrossPromotionHelper {
    private static final String TAG = "CrossPromotionHelper";
    private static final List<Promotion> PROMOTIONS = new ArrayList<>();

    public static void logCrossPromoteImpression(Context context, String appId, String campaign, Map<String, String> parameters) {
        keep("impression", appId, campaign, parameters);
    }

    public static void logAndOpenStore(Context context, String appId, String campaign, Map<String, String> parameters) {
        keep("click", appId, campaign, parameters);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "no store app to open " + appId, e);
        }
    }

    /** The impressions and clicks kept so far, oldest first. */
    public static synchronized List<Promotion> getPromotions() {
        return Collections.unmodifiableList(new ArrayList<>(PROMOTIONS));
    }

    private static void keep(String kind, String appId, String campaign, Map<String, String> parameters) {
        Promotion promotion = new Promotion(kind, appId, campaign,
                parameters == null ? new HashMap<>() : new HashMap<>(parameters));
        synchronized (CrossPromotionHelper.class) {
            PROMOTIONS.add(promotion);
        }
        Log.i(TAG, kind + " " + appId + " " + campaign + " " + promotion.parameters);
    }

    /** One cross-promotion impression or click. */
    public static final class Promotion {
        public final String kind;
        public final String appId;
        public final String campaign;
        public final Map<String, String> parameters;

        Promotion(String kind, String appId, String campaign, Map<String, String> parameters) {
            this.kind = kind;
            this.appId = appId;
            this.campaign = campaign;
            this.parameters = parameters;
        }
    }
}
