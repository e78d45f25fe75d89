/*
 * Routes an ad click to an external app and reports how it went. triggerClickAction picks the URL
 * and passes it through AdUrlHelper.buildUrl. openAdUrl then sends Play Store URLs to the store
 * app and all other URLs down the browser path. Each launcher falls back when starting fails: the
 * store launch falls back to the browser path, the browser path to the landing page or the app
 * package, and those to a Play Store details page built from the package name. Each path reports
 * its outcome through trackClick, and every activity start goes through the wrapper at the end of
 * the class.
 */
package ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.hs.adx.utils.ContextUtils;
import com.safedk.android.utils.Logger;

import log.AdLog;
import com.hs.adx.hella.internal.AdData;
import model.AdTypeUtils;
import model.AdUrlHelper;
import stats.AdStats;

public class AdClickHelper {

    private static final String TAG = "AdClickHelper";

    /**
     * Reports the outcome together with whether the ad's app package is installed. Status 1 means
     * an activity was started and 0 means the fallbacks ran out.
     */
    private static void trackClick(AdData data, int status, String url, String type) {
        String pkg = data.getOpenAppPkg();
        boolean appIsInstalled = false;
        if (!TextUtils.isEmpty(pkg)) {
            appIsInstalled = isAppInstalled(ContextUtils.getContext(), pkg);
        }

        String clickFrom = type;
        // A "deepLink" click on an ad that has no deep link but does have an adm URL is relabelled
        // "adm_deepLink". triggerClickAction substitutes that adm URL only when both the deep link
        // and the landing page are empty.
        if ("deepLink".equals(type) && TextUtils.isEmpty(data.getDeepLinkUrl()) && !TextUtils.isEmpty(
                data.getAdmUrl())) {
            clickFrom = "adm_deepLink";
        }

        AdStats.reportClickResult(data, status, url, clickFrom, appIsInstalled);
    }

    public static    void   openAdUrl(Context context , AdData data , String url) {
        if (isPlayStoreUrl(url) && isAppInstalled(context , "com.android.vending")) {
            startAppMarket(context , url , data);
        } else {
            startBrowserNoChoice(context , url , data);
        }
    }

    /**
     * NEW_TASK is added because the context may not be an Activity; triggerClickAction passes
     * ContextUtils.getContext(). Any exception, such as no store activity for the URL, retries the
     * same URL down the browser path.
     */
    public static void startAppMarket(Context context , String originUrl, AdData data) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
            trackClick(data , 1, originUrl, "gp");

        } catch (Exception e) {
            AdLog.d(TAG , "startAppMarketWithUrl exception=" + e.getMessage());
            startBrowserNoChoice(context , originUrl , data);
        }
    }

    /**
     * open with specific app, or its google play page.
     *
     * @param packageName app package.
     * @param landingPage landingPage.
     */
    public static void startInstalledApp(Context context , String packageName, String landingPage,
                                         AdData data , String orignalUrl) {
        // Launches the package's launcher activity. When there is no launch intent, or launching
        // throws, it opens that package's Play Store details page instead. landingPage and
        // orignalUrl are not read here.
        try {
            PackageManager manager = context.getPackageManager();
            Intent lunchIntent = manager.getLaunchIntentForPackage(packageName);
            if (lunchIntent == null) {
                String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
                openPlayStore(context , data , storeUrl);
            } else {
                // NEW_TASK is only required when starting from a non-Activity context.
                if (!(context instanceof Activity)) {
                    lunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, lunchIntent);
                trackClick(data , 1, packageName, "openApp");
            }
        } catch (Exception e) {
            AdLog.d(TAG , "#startInstalledApp e=" + e.getMessage());
            String url = "https://play.google.com/store/apps/details?id=" + packageName;
            openPlayStore(context , data , url);
        }
    }

    /**
     * Opens the landing page, sending Play Store URLs to openPlayStore. On failure it opens the
     * package's store page when a package is known; otherwise it records a failed "landingUrl"
     * click. originalUrl is not read.
     */
    private static void parseLandingUrl(Context context , String landingPage, AdData data,
                                        String packageName, String originalUrl) {
        try {
            if (isPlayStoreUrl(landingPage)) {
                openPlayStore(context , data , landingPage);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingPage));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                trackClick(data , 1, landingPage, "landingUrl");
            }
        } catch (Exception e) {
            AdLog.w(TAG , "#parseLandingUrl exception=" + e.getMessage());
            if (!TextUtils.isEmpty(packageName)) {
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                openPlayStore(context , data , url);
            } else {
                trackClick(data , 0, landingPage, "landingUrl");
            }
        }
    }

    /**
     * Returns true only when pkg is one of the activities that actually match the intent under
     * MATCH_DEFAULT_ONLY. This separates a real default handler from a resolver entry that
     * resolveActivity can return when several apps match.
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
     * Opens the URL with ACTION_VIEW, pinned to the resolved default handler so that no chooser
     * appears. If starting fails, it tries the ad's landing page first, then its app package, and
     * otherwise reports a failed "deepLink" click.
     */
    public static void startBrowserNoChoice(Context context , String originUrl, AdData data) {
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(originUrl));

            PackageManager packageManager = context.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveActivity(webIntent, PackageManager
                    .MATCH_DEFAULT_ONLY);

            // When the resolved package is not a listed handler, the intent stays implicit and the
            // system decides how to open it.
            if (resolveInfo != null && resolveInfo.activityInfo != null && isListedHandler(packageManager, webIntent, resolveInfo.activityInfo.packageName)) {
                String packageName = resolveInfo.activityInfo.packageName;
                webIntent.setPackage(packageName);
            }

            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, webIntent);
            trackClick(data , 1, originUrl, "deepLink");
        } catch (Exception e) {
            AdLog.d(TAG , "startBrowserNoChoice exception=" + e.getMessage());

            String openAppPkg = data.getOpenAppPkg();
            String landingPage = data.getLandingPage();
            AdLog.d(TAG , "openAppPkg=" + openAppPkg);
            AdLog.d(TAG , "landingPage=" + landingPage);

            // 走兜底方式
            if (!TextUtils.isEmpty(landingPage)) {
                AdLog.d(TAG , "parseLandingUrl");
                parseLandingUrl(context , landingPage , data , openAppPkg , originUrl);
            } else if (!TextUtils.isEmpty(openAppPkg)) {
                AdLog.d(TAG , "startInstalledApp");
                startInstalledApp(context , openAppPkg , landingPage , data, originUrl);
            } else {
                trackClick(data , 0, originUrl, "deepLink");
            }
        }
    }

    /**
     * open google play url, with the Play Store app when it is installed.
     *
     * @param storeUrl google play url.
     */
    private static void openPlayStore(Context context , AdData data , String storeUrl) {
        try {
            String webUrl = toWebUrl(storeUrl);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With the store installed the intent is pinned to it; otherwise any handler of the
            // https URL may open it.
            if (isAppInstalled(context , "com.android.vending")) {
                marketIntent.setPackage("com.android.vending");
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, marketIntent);
            } else {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, marketIntent);
            }
            trackClick(data , 1, storeUrl, "gp");
        } catch (Exception e) {
            trackClick(data , 0, storeUrl, "gp");
        }

    }

    /**
     * Null data is only logged. Context comes from ContextUtils rather than from a caller.
     */
    public static void triggerClickAction(AdData data) {
        if (data == null) {
            AdLog.w(TAG, "triggerClickAction error: data is null");
            return;
        }
        Context context = ContextUtils.getContext();
        String originUrl = data.getDeepLinkUrl();
        // The adm URL is used only when the deep link and the landing page are both empty and the
        // ad is an adm ad. Otherwise an empty deep link stays empty and is still passed to
        // buildUrl.
        if (TextUtils.isEmpty(originUrl)) {
            if (TextUtils.isEmpty(data.getLandingPage())) {
                if (AdTypeUtils.isAdmAd(data)) {
                    originUrl = data.getAdmUrl();
                }
            }
        }

        String url = AdUrlHelper.buildUrl(data , originUrl);
        AdLog.d(TAG, "triggerClickAction deepLinkUrl=" + url);
        openAdUrl(context , data , url);
    }

    /**
     * convert to web url.
     *
     * @param urlA google play uri url.
     * @return web url.
     */
    public static String toWebUrl(String urlA) {
        String urlB = urlA;
        // A null argument throws NullPointerException here. Every occurrence of the prefix is
        // replaced.
        if (urlA.contains("market://details")) {
            urlB = urlA.replace("market://details", "https://play.google.com/store/apps/details");
        }
        return urlB;
    }

    /**
     * getApplicationInfo throws when the package is absent, and any exception is treated as not
     * installed.
     */
    public static boolean isAppInstalled(Context context , String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            AdLog.d(TAG , "isAppInstalled exception = " + e.getMessage());
            return false;
        }
    }

    /**
     * Matches the prefixes anywhere in the string, including inside a query. Null or empty input
     * returns false.
     */
    public static boolean isPlayStoreUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.contains("https://play.google.com/store/apps" +
                "/details") || url.contains("http://play.google.com/store/apps/details") || url
                .contains("market://details"));
    }

    /**
     * Logs a fixed line, skips a null intent, and lets exceptions from startActivity, such as
     * ActivityNotFoundException, reach the callers. The callers' catch blocks depend on those
     * exceptions to drive the fallbacks.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }
}
