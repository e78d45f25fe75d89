/*
 * Turns an ad click into an app launch. triggerClickAction sends store links to the market app
 * when it is installed, and everything else to startBrowserNoChoice. When a start fails, the next
 * fallback runs: market, then default handler, then the named installed app or the landing page.
 * parseLandingUrl opens store pages or prefers the Chrome package for other pages. Deep-link
 * outcomes are recorded as 1 or 0 through AdFunnelStats. Every launch goes through the wrapper at
 * the end, which logs and skips a null intent.
 */
package com.hs.adx.hella.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

import java.util.List;

public class AdClickHelper {
    private static final String TAG = "AdClickHelper";

    private static final String CHROME_BROWSER_PKG = "com.android.chrome";
    private static final String GOOGLE_PLAY_PKG = "com.android.vending";

    /**
     * Returns the first activity in pkg that matches ACTION_MAIN. An empty result makes get(0)
     * throw, and that is caught and turned into null.
     */
    private static ResolveInfo findResolveInfoByPkg(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.setPackage(pkg);
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
            return resolveInfoList.get(0);
        } catch (Exception e) {

        }

        return null;
    }

    public static String handleGpDetailUrl(String url) {
        String returnUrl;
        if (url.contains("market://details")) {
            returnUrl = url.replace("market://details", "https://play.google.com/store/apps/details");
        } else {
            returnUrl = url;
        }

        return returnUrl;
    }

    /**
     * getApplicationInfo throws when the package is absent, which is caught and turned into false.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        boolean installed;

        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(pkgName, 0);
            installed = true;
        } catch (Exception e) {
            installed = false;

            Logger.d(TAG, "isAppInstalled exception = " + e.getMessage());
        }
        return installed;
    }

    /**
     * A null or empty URL counts as not a store link.
     */
    private static boolean isGpUrl(String deepLinkUrl) {
        return !TextUtils.isEmpty(deepLinkUrl)
                && (deepLinkUrl.contains("https://play.google.com/store/apps/details")
                || deepLinkUrl.contains("http://play.google.com/store/apps/details")
                || deepLinkUrl.contains("market://details"));
    }

    private static void parseLandingUrl(Context context, String landingPage) {
        if (TextUtils.isEmpty(landingPage)) {
            Logger.d(TAG, "#parseLandingUrl is null");
            return;
        }

        try {
            // Store pages go through startGooglePlay; any other URL opens as a web view intent.
            if (isGpUrl(landingPage)) {
                startGooglePlay(context, landingPage);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingPage));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                boolean isChromeInstalled = isAppInstalled(context, CHROME_BROWSER_PKG);
                Logger.w(TAG, "#parseLandingUrl isChromeInstalled=" + isChromeInstalled);

                if (isChromeInstalled) {
                    try {
                        intent.setPackage(CHROME_BROWSER_PKG);
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                    } catch (Exception e) {
                        Logger.w(TAG, "#start landingPage by chrome exception=" + e.getMessage());
                        // fall back to any browser
                        intent.setPackage(null);
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                    }
                } else {
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "#parseLandingUrl exception=" + e.getMessage());
        }
    }

    public static void startAppMarketWithUrl(Context context, String deepLinkUrl, AdData adData) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
            intent.setPackage(GOOGLE_PLAY_PKG);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);

            // Success is recorded only after startActivity returns without throwing.
            statsDeepLinkResult(adData, 1, deepLinkUrl);
        } catch (Exception exception) {
            Logger.d(TAG, "startAppMarketWithUrl exception=" + exception.getMessage());

            // Falls back with the same URL, and that path records its own result.
            startBrowserNoChoice(context, deepLinkUrl, adData);
        }
    }

    /**
     * True when pkg is among the activities that answer the intent with MATCH_DEFAULT_ONLY.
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
     * Pins the intent to the default handler's package, when it is one of the listed handlers, so no
     * chooser appears. If the start throws,
     * the ad's app opens when one is named; otherwise a failure (0) is recorded and the landing
     * page is tried.
     */
    public static void startBrowserNoChoice(Context context, String deepLinkUrl, AdData adData) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // When several apps match and none is the default, resolveActivity returns the system
            // chooser. Its package is not one of the listed handlers, so the intent stays unpinned
            // in that case.
            if (resolveInfo != null && resolveInfo.activityInfo != null && isListedHandler(context.getPackageManager(), intent, resolveInfo.activityInfo.packageName)) {
                intent.setPackage(resolveInfo.activityInfo.packageName);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);

            statsDeepLinkResult(adData, 1, deepLinkUrl);
        } catch (Exception e) {
            Logger.d(TAG, "startBrowserNoChoice exception=" + e.getMessage());

            // The fallback reads these values from adData, so a null adData throws here instead of
            // falling back.
            String openAppPkg = adData.getOpenPkg();
            String landingPage = adData.getLandingUrl();

            Logger.d(TAG, "openAppPkg=" + openAppPkg);
            Logger.d(TAG, "landingPage=" + landingPage);

            if (!TextUtils.isEmpty(openAppPkg)) {
                Logger.d(TAG, "startInstalledApp");

                startInstalledApp(context, openAppPkg, landingPage, adData);
            } else {
                Logger.d(TAG, "parseLandingUrl");
                statsDeepLinkResult(adData, 0, deepLinkUrl);

                parseLandingUrl(context, landingPage);
            }
        }
    }

    private static void startGooglePlay(Context context, String deepLinkUrl) {
        String gpUrl = handleGpDetailUrl(deepLinkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gpUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean isGpInstalled = isAppInstalled(context, GOOGLE_PLAY_PKG);
        if (isGpInstalled) {
            intent.setPackage(GOOGLE_PLAY_PKG);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        } else {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
        }
    }

    /**
     * A null launch intent or a start that throws records a failure and falls back to the landing
     * page. NEW_TASK is added when the context is not an Activity.
     */
    public static void startInstalledApp(Context context, String openApp, String landingPage, AdData adData) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(openApp);
            if (intent == null) {
                // Throwing on a missing launch intent sends that case through the same catch, so
                // it records 0 and opens the landing page.
                throw new IllegalStateException("no launch intent for " + openApp);
            }
            if (intent != null && !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);

            int dpSuccess = 1;
            // The app package, not a URL, is recorded as the deep-link target.
            statsDeepLinkResult(adData, dpSuccess, openApp);
        } catch (Exception e) {
            int dpSuccess = 0;
            statsDeepLinkResult(adData, dpSuccess, openApp);

            Logger.d(TAG, "#startInstalledApp e=" + e.getMessage());

            parseLandingUrl(context, landingPage);
        }
    }

    private static void statsDeepLinkResult(AdData adData, int dpSuccess, String openApp) {
        AdFunnelStats.collectDeepLinkResult(adData, dpSuccess, openApp);
    }

    public static void triggerClickAction(AdData adData) {
        if (adData == null) {
            Logger.w(TAG, "triggerClickAction error: data is null");
            return;
        }

        // Every launch below starts from this context; the paths add FLAG_ACTIVITY_NEW_TASK, and
        // startInstalledApp adds it only when the context is not an Activity.
        Context context = ContextUtils.getContext();
        String deepLinkUrl = adData.getDeepLinkUrl();

        Logger.d(TAG, "triggerClickAction deepLinkUrl=" + deepLinkUrl);

        // Both conditions are needed to go straight to the market app. A store link without the
        // market app installed goes through the default-handler path.
        if (isGpUrl(deepLinkUrl) && isAppInstalled(context, GOOGLE_PLAY_PKG)) {
            startAppMarketWithUrl(context, deepLinkUrl, adData);
        } else {
            startBrowserNoChoice(context, deepLinkUrl, adData);
        }
    }

    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything or throwing, so the caller still records
        // success.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
