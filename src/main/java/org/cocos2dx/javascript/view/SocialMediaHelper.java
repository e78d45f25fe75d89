/*
 * Opens a social channel for a type code from the settings dialog and reports the outcome to
 * analytics. Codes 1 to 5 go through openApp, which first targets one app package and, if that app
 * is missing, retries the same link with any handler. Code 4 first finds an installed TikTok
 * variant on a background thread and caches it in static fields. Code 6 opens the official link
 * chosen by SettingDialog.officialType. customUrl, when not empty, replaces the default link for
 * codes 1 to 5, and failures are sent as catch events rather than thrown.
 */
package org.cocos2dx.javascript.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

import settings.SettingTextProvider;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JsCallJava;

public class SocialMediaHelper {
    /**
     * The TikTok package to launch; once set, later opens skip the install scan. It can hold the
     * fallback package even when no variant is installed.
     */
    private static String sceneMsg = "";
    /**
     * Set only when a scanned TikTok variant is found installed. trackShareResult uses it to
     * decide on the extra channel event.
     */
    private static String tiktokPackage = "";

    /**
     * While not empty, it overrides every default link for codes 1 to 5; the official link ignores
     * it.
     */
    public static String customUrl="";

    /**
     * Insertion order is scan order, so the first installed package in this list wins.
     */
    public static Set<String> tiktokPackages = new LinkedHashSet<String>() {{
        add("com.zhiliaoapp.musically");
        add("com.ss.android.ugc.trill");
        add("com.zhiliaoapp.musically.go");
        add("com.tiktok.lite.go");
        add("com.ss.android.ugc.tiktok.trill");
        add("com.zhiliao.musically");
        add("com.ss.android.ugc.tiktok.trill.go");
        add("com.zhiliao.express");
        add("com.zhiliaoapp.hypstar");
        add("com.ss.android.ugc.tiktok");
        add("com.zhiliaoapp.line");
        add("com.zhiliaoapp.musically.us");
        add("com.zhiliaoapp.musically.europe");
        add("com.zhiliaoapp.musically.in");
        add("com.zhiliaoapp.musically.jp");
        add("com.zhiliaoapp.musically.kr");
        add("com.zhiliaoapp.musically.ru");
        add("com.zhiliaoapp.musically.br");
        add("com.zhiliaoapp.musically.me");
    }};

    public static void openSocialMedia(final Activity activity, final String type) {
        String defaultUrl;
        // Unknown codes fall through every branch and do nothing.
        if (StringUtils.isEqual(type, "1")) {
            defaultUrl = "https://www.youtube.com/@SampleGameOfficial/shorts";
            openApp(activity, "com.google.android.youtube", (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "1");
        } else if (StringUtils.isEqual(type, "2")) {
            defaultUrl = "https://x.com/SampleGameSquad";
            openApp(activity, "com.twitter.android", (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "2");
        } else if (StringUtils.isEqual(type, "3")) {
            defaultUrl = "https://www.facebook.com/@samplegameglobal";
            // Prefers the full app, then the lite app. With neither installed it still targets the
            // full app, so openApp's fallback opens the link in another handler.
            if (DeviceUtils.checkAppInstalled(activity, "com.facebook.katana")) {
                openApp(activity, "com.facebook.katana", (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "3");
            } else if (DeviceUtils.checkAppInstalled(activity, "com.facebook.lite")) {
                openApp(activity, "com.facebook.lite", (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "3");
            } else {
                openApp(activity, "com.facebook.katana", (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "3");
            }
        } else if (StringUtils.isEqual(type, "4")) {
            openTikTok(activity);
        } else if (StringUtils.isEqual(type, "5")) {
            defaultUrl = "https://discord.gg/SampleInvite";
            openApp(activity, "com.discord", (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "5");
        } else if (StringUtils.isEqual(type, "6")) {
            try {
                // The link comes from the official type the dialog chose. If officialType maps to
                // no constant, the lookup returns null and the resulting exception is caught below
                // and reported.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(OfficialType.fromInt(SettingDialog.officialType).getUrl()));
                // Checked before starting, so a missing handler is reported rather than thrown.
                // This path bypasses openApp and logs its own click event with the official type.
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    trackOpenFailure("open_failure_setting", "ActivityNotFoundException");
                } else {
                    startActivityWithTracking(activity, intent);
                    try {
                        EventParamBuilder eventBuilder = new EventParamBuilder();
                        eventBuilder.putString("socialmedia_type", "official");
                        eventBuilder.putInt("official_type", SettingDialog.officialType);
                        GlDataManager.thinking.eventTracking("usr_data_socialmedia_click", eventBuilder.build());
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                trackOpenFailure("open_failure_setting", e.toString());
            }
        }
    }

    // Tries the app's own package first, then falls back to any handler of the URL.
    private static void openApp(Activity activity, String packageName, String url, String type) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // Restricting the intent to the package makes startActivity throw
            // ActivityNotFoundException when that app is absent, which drives the fallback below.
            intent.setPackage(packageName);
            startActivityWithTracking(activity, intent);
            // Reaching here means the app itself opened, so is_install is 1.
            if (StringUtils.isEqual(type, "1")) {
                trackShareResult("Youtube", 1);
            } else if (StringUtils.isEqual(type, "2")) {
                trackShareResult("X", 1);
            } else if (StringUtils.isEqual(type, "3")) {
                trackShareResult("Facebook", 1);
            } else if (StringUtils.isEqual(type, "4")) {
                trackShareResult("TikTok", 1);
            } else if (StringUtils.isEqual(type, "5")) {
                trackShareResult("Discord", 1);
            }
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

                // The result is logged before the fallback is tried, with is_install 0. Facebook
                // is the exception: it rechecks whether the targeted package is installed.
                if (StringUtils.isEqual(type, "1")) {
                    trackShareResult("Youtube", 0);
                } else if (StringUtils.isEqual(type, "2")) {
                    trackShareResult("X", 0);
                } else if (StringUtils.isEqual(type, "3")) {
                    trackShareResult("Facebook", DeviceUtils.checkAppInstalled(activity, packageName) ? 1 : 0);
                } else if (StringUtils.isEqual(type, "4")) {
                    trackShareResult("TikTok", 0);
                } else if (StringUtils.isEqual(type, "5")) {
                    trackShareResult("Discord", 0);
                }
                // If no handler exists for the link, the failure is reported instead of starting
                // anything.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityWithTracking(activity, intent);
                } else {
                    trackOpenFailure("open_failure_setting", "ActivityNotFoundException");
                }
            } catch (Exception e2) {
                trackOpenFailure("open_failure_setting", e2.toString());
            }
        } catch (Exception e) {
            trackOpenFailure("open_failure_setting", e.toString());
        }
    }

    // Uses the remembered TikTok package, else the first installed variant.
    private static void openTikTok(final Activity activity) {
        try {
            // The package scan runs on a background executor, and the launch happens from that
            // thread too. A failure to submit the task is ignored.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (StringUtils.isNotEmpty(sceneMsg)) {
                        String defaultUrl = "https://www.tiktok.com/@samplegameofficial";
                        openAppWithUrl(activity, sceneMsg, (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "4");
                        return;
                    }

                    // Only the first installed variant is used, and it is remembered in both
                    // fields.
                    for (String tiktokPackage : SocialMediaHelper.tiktokPackages) {
                        if (DeviceUtils.checkAppInstalled(activity, tiktokPackage)) {
                            sceneMsg = tiktokPackage;
                            setTiktokPackage(tiktokPackage);
                            String defaultUrl = "https://www.tiktok.com/@samplegameofficial";
                            openAppWithUrl(activity, tiktokPackage, (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "4");
                            return;
                        }
                    }

                    // When none is installed, the main package is remembered so later calls skip
                    // the scan. tiktokPackage stays empty, so no channel event is sent.
                    sceneMsg = "com.zhiliaoapp.musically";
                    String defaultUrl = "https://www.tiktok.com/@samplegameofficial";
                    openAppWithUrl(activity, "com.zhiliaoapp.musically", (StringUtils.isNotEmpty(customUrl)) ? customUrl : defaultUrl, "4");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * installed is 1 when the app's own package opened and 0 when the fallback was used.
     */
    private static void trackShareResult(String socialMediaType, int installed) {
        // An extra channel event naming the cached package is sent only for TikTok, and only while
        // the remembered variant is still installed.
        if (StringUtils.isEqual(socialMediaType, "TikTok") && StringUtils.isNotEmpty(tiktokPackage) && DeviceUtils.checkAppInstalled(AppActivity.app, tiktokPackage)) {
            EventParamBuilder eventBuilder = new EventParamBuilder();
            eventBuilder.putString("scene_type", "tiktokPackage");
            eventBuilder.putString("scene_msg", sceneMsg);
            GlDataManager.thinking.eventTracking("s_channel_result", eventBuilder.build());
        }
        try {
            EventParamBuilder eventBuilder = new EventParamBuilder();
            eventBuilder.putString("socialmedia_type", socialMediaType);
            eventBuilder.putString("gametype", JsCallJava.gameType);
            eventBuilder.putInt("is_install", installed);
            // Share type 1 with the single share icon enabled adds the experiment label and the
            // current languages.
            if (SettingDialog.shareType == 1 && !SettingDialog.closeShareIconSingle) {
                eventBuilder.putString("exp_activities", "one_way_language");
                eventBuilder.putString("languages", SettingTextProvider.getLanguages());
            }
            GlDataManager.thinking.eventTracking("usr_data_socialmedia_click", eventBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Never throws: errors while building or sending the event are swallowed, so callers inside
     * catch blocks are not interrupted. The catch code is a fixed value.
     */
    public static void trackOpenFailure(String event, String reason) {
        try {
            EventParamBuilder eventBuilder = new EventParamBuilder();
            eventBuilder.putString("s_stage", event);
            eventBuilder.putString("s_catch_msg", reason);
            eventBuilder.putString("s_catch_code", "8000");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventBuilder.build());
        } catch (Exception e) {
        }
    }

    static void setTiktokPackage(String value) {
        tiktokPackage = value;
    }

    /**
     * A thin wrapper the TikTok task uses to reach openApp.
     */
    static void openAppWithUrl(Activity activity, String packageName, String url, String type) {
        openApp(activity, packageName, url, type);
    }

    /**
     * Same steps as the dialog's starter but on an Activity: log, skip a null intent, let the
     * brand-safety utility inspect it, then start. Exceptions reach the caller, and openApp relies
     * on that for its fallback.
     */
    public static void startActivityWithTracking(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }
}
