/*
 * Turns an ad click into an Android activity launch and reports the outcome to funnel stats.
 * triggerClickAction picks the click URL, expands its macros and passes it to openClickUrl.
 * openClickUrl sends store links to the Play Store app and everything else to a browser or
 * deep-link handler. Each opener catches its own launch failure and falls back: a failed store
 * launch retries as a plain link, a failed link tries the landing URL and then the app package,
 * and a missing package goes to its store page. reportClick records code 1 when an intent was
 * started and 0 at a dead end.
 */
package ad.multisection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataHelper;
import com.hs.adx.utils.GlobalStore;

import ad.stats.AdFunnelStats;
import app.log.AdxLogger;

public class AdClickHelper {

    public static String toWebMarketUrl(String original) {
        if (original.contains("market://details")) {
            return original.replace("market://details", "https://play.google.com/store/apps/details");
        }
        return original;
    }

    /**
     * getApplicationInfo throws for an absent package, so any exception here is read as not
     * installed.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(pkgName, 0);
        } catch (Exception e) {
            AdxLogger.logDebug("AdClickHelper", "isAppInstalled exception = " + e.getMessage());
            return false;
        }
        return true;
    }

    public static boolean isPlayStoreUrl(String linkUrl) {
        // Matches by substring anywhere in the link, so a store URL embedded in another URL's
        // query also counts; null and empty links return false.
        return !TextUtils.isEmpty(linkUrl) && (linkUrl.contains("https://play.google.com/store/apps/details")
                || linkUrl.contains("http://play.google.com/store/apps/details")
                || linkUrl.contains("market://details"));
    }

    public static void openClickUrl(Context context, final AdData AdData, String url) {
        // Store links go to the store app only when it is installed; otherwise they open like any
        // other link, where the https form can still load in a browser.
        if (AdClickHelper.isPlayStoreUrl(url) && AdClickHelper.isAppInstalled(context, "com.android.vending")) {
            AdClickHelper.openAppMarket(context, url, AdData);
        } else {
            AdClickHelper.openBrowserOrDeepLink(context, url, AdData);
        }
    }

    // Can distinguish between marketUrl and deepLinkUrl
    private static void openLandingUrl(Context context, String landingUrl, final AdData AdData, String openAppPkg, String deepLinkUrl) {
        // Reached only from the deep-link fallback. Store landing URLs go through openPlayStore,
        // which reports its own result; other URLs open with ACTION_VIEW. If the launch throws, an
        // app package falls back to its store page, and with no package the click is reported as
        // code 0.
        try {
            if (isPlayStoreUrl(landingUrl)) {
                AdClickHelper.openPlayStore(context, AdData, landingUrl);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
                // NEW_TASK is needed because the context may be the application context, which
                // cannot start an activity without a task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                reportClick(AdData, 1, landingUrl, "landingUrl");
            }
        } catch (Exception e) {
            AdxLogger.logWarning("AdClickHelper", "#parseLandingUrl exception=" + e.getMessage());
            if (!TextUtils.isEmpty(openAppPkg)) {
                String marketUrl = "https://play.google.com/store/apps/details?id=" + openAppPkg;
                AdClickHelper.openPlayStore(context, AdData, marketUrl);
            } else {
                reportClick(AdData, 0, landingUrl, "landingUrl");
            }
        }

    }

    /**
     * Pinning the intent to the store package skips the app chooser; if the store cannot take the
     * URL, the same URL is retried through openBrowserOrDeepLink.
     */
    public static void openAppMarket(Context context, String url, final AdData AdData) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            marketIntent.setPackage("com.android.vending");
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
            reportClick(AdData, 1, url, "gp");
        } catch (Exception e) {
            AdxLogger.logDebug("AdClickHelper", "startAppMarketWithUrl exception=" + e.getMessage());
            AdClickHelper.openBrowserOrDeepLink(context, url, AdData);
        }
    }

    public static void openBrowserOrDeepLink(Context context, String deepLinkUrl, final AdData AdData) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
            PackageManager pm = context.getPackageManager();
            // The resolved default activity is pinned only when it also appears in
            // queryIntentActivities; otherwise the package stays unset and the system chooses the
            // handler.
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo != null && isListedHandler(pm, intent, info.activityInfo.packageName)) {
                intent.setPackage(info.activityInfo.packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity throws when no app handles the URI, and that sends control to the
            // fallback chain below.
            context.startActivity(intent);
            reportClick(AdData, 1, deepLinkUrl, "deepLink");
        } catch (Exception e) {
            AdxLogger.logDebug("AdClickHelper", "startBrowserNoChoice exception=" + e.getMessage());
            String openAppPkg = AdData.getOpenPkg();
            String landingUrl = AdData.getLandingUrl();
            AdxLogger.logDebug("AdClickHelper", "openAppPkg=" + openAppPkg);
            AdxLogger.logDebug("AdClickHelper", "landingPage=" + landingUrl);
            // Fallback order is the landing URL first, then launching the app package; only when
            // both are empty is the deep link reported as failed.
            if (!TextUtils.isEmpty(landingUrl)) {
                AdxLogger.logDebug("AdClickHelper", "parseLandingUrl");
                AdClickHelper.openLandingUrl(context, landingUrl, AdData, openAppPkg, deepLinkUrl);
            } else if (!TextUtils.isEmpty(openAppPkg)) {
                AdxLogger.logDebug("AdClickHelper", "startInstalledApp");
                AdClickHelper.openInstalledApp(context, openAppPkg, landingUrl, AdData, deepLinkUrl);
            } else {
                reportClick(AdData, 0, deepLinkUrl, "deepLink");
            }
        }

    }

    /**
     * Membership is checked by package name only, not by activity class.
     */
    private static boolean isListedHandler(PackageManager pm, Intent intent, String pkg) {
        for (ResolveInfo ri : pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (ri.activityInfo != null && pkg.equals(ri.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Market links are converted to the https form first, so the intent still resolves in a
     * browser when the store app is absent. The report carries the caller's url, not the rewritten
     * one.
     */
    private static void openPlayStore(Context context, final AdData AdData, String url) {
        try {
            String marketUrl;
            marketUrl = AdClickHelper.toWebMarketUrl(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean isGpInstalled = isAppInstalled(context, "com.android.vending");
            if (isGpInstalled) {
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
            reportClick(AdData, 1, url, "gp");
        } catch (Exception e) {
            reportClick(AdData, 0, url, "gp");
        }
    }

    public static void openInstalledApp(Context context, String openAppPkg, String landingUrl, final AdData AdData, String deepLinkUrl) {
        try {
            PackageManager pm = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity; both cases open the store page built from the package id, so
            // "com.example.app" becomes ...details?id=com.example.app.
            Intent launchIntent = pm.getLaunchIntentForPackage(openAppPkg);
            if (launchIntent == null) {
                // openAppPkg not installed
                String marketUrl = "https://play.google.com/store/apps/details?id=" + openAppPkg;
                AdClickHelper.openPlayStore(context, AdData, marketUrl);
            } else {
                // An Activity can start into its own task, so NEW_TASK is added only for other
                // contexts.
                if (!(context instanceof Activity)) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(launchIntent);
                reportClick(AdData, 1, openAppPkg, "openApp");
            }
        } catch (Exception e) {
            AdxLogger.logDebug("AdClickHelper", "#startInstalledApp e=" + e.getMessage());
            String marketUrl = "https://play.google.com/store/apps/details?id=" + openAppPkg;
            AdClickHelper.openPlayStore(context, AdData, marketUrl);
        }
    }

    // Report the results of clicking
    private static void reportClick(AdData AdData, int code, String target, String clickType) {
        // Installation is checked with the app context from GlobalStore rather than a caller
        // context, and the flag stays false when the ad names no package.
        String openAppPkg = AdData.getOpenPkg();
        boolean isAppInstalled = false;
        if (!TextUtils.isEmpty(openAppPkg)) {
            Context applicationContext = GlobalStore.getAppContext();
            isAppInstalled = isAppInstalled(applicationContext, openAppPkg);
        }

        // A deep-link result is relabelled "adm_deepLink" when the ad has no deep link of its own
        // but has a VAST one, matching the source chosen in triggerClickAction.
        if ("deepLink".equals(clickType)) {
            if (TextUtils.isEmpty(AdData.getDeepLinkUrl())) {
                // admValue used
                if (!TextUtils.isEmpty(AdData.getVastDeepLinkUrl())) {
                    clickType = "adm_deepLink";
                }
            }
        }
        AdFunnelStats.collectDeepLinkResult(AdData, code, target, clickType, isAppInstalled);
    }

    // Schedule Ad Clicks
    public static void triggerClickAction(final AdData AdData) {
        // A null ad is logged and dropped without any report, because reportClick reads fields
        // from the ad.
        if (AdData == null) {
            AdxLogger.logWarning("AdClickHelper", "triggerClickAction error: data is null");
            return;
        }
        Context applicationContext = GlobalStore.getAppContext();
        String url = AdData.getDeepLinkUrl();
        // The VAST deep link is used only when both the deep link and the landing URL are empty.
        // With a landing URL present, the landing URL is reached only through
        // openBrowserOrDeepLink's fallback when its launch fails.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(AdData.getLandingUrl())) {
            // can not find the deeplink, try to use the adm value
            if (!TextUtils.isEmpty(AdData.getVastDeepLinkUrl())) {
                url = AdData.getVastDeepLinkUrl();
            }
        }
        // Macros are expanded after the source is chosen, so a VAST link gets the same
        // substitution.
        url = AdDataHelper.replaceAdMacro(AdData, url);
        AdxLogger.logDebug("AdClickHelper", "triggerClickAction deepLinkUrl=" + url);
        AdClickHelper.openClickUrl(applicationContext, AdData, url);
    }
}
