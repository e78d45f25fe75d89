/*
 * Static helpers for opening a social media page or sharing text through the system chooser.
 * openSocialMedia parses a JSON message and, on first success, loads override links from the
 * stored share_media entry. It then picks a platform package and link by the type field and passes
 * them to launchSocialApp, which tries the app first and falls back to any handler of the link.
 * reportClick relies on currentFrom, which the latest openSocialMedia call sets. Failures go to
 * reportFailure, and every launch goes through startActivitySafely.
 */
package org.cocos2dx.javascript.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Random;

import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.R;
import org.json.JSONObject;

/**
 * 分享和打开社媒的辅助工具类
 */
public class ShareHelper {
    //页面来源  1=setting 2=theme
    private static String currentFrom = "";
    /**
     * Override links read from the stored share_media JSON. An empty value means the platform's
     * built-in default link is used.
     */
    private static String xUrl= "";
    private static String facebookUrl="";
    private static String youtubeUrl="";
    private static String tiktokUrl="";
    /**
     * Becomes true only after the stored JSON parses, so a missing or bad entry is retried on the
     * next call. Once the links are loaded, later changes to the stored entry are not read again.
     */
    private static boolean shareConfigLoaded = false;

    /**
     * 打开指定社交媒体应用，如果失败则跳转Web链接
     *
     * @param activity      Activity上下文
     * @param msg           包含 type 和 from 的 JSON 字符串
     */
    public static void openSocialMedia(Activity activity, String msg) {

        // A null activity is reported, but a null or unparsable msg returns silently with no
        // report.
        if (activity == null) {
            reportFailure("open_failure", "Activity is null");
            return;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(msg);
        if(jsonObject==null){
            return;
        }

        if (!shareConfigLoaded) {
            String string = AdConfigStore.getInstance().getMmkv().getString("share_media", "");
            JSONObject jsonObjectCfg = JsonUtils.parseJsonObject(string);
            if (jsonObjectCfg != null) {
                shareConfigLoaded = true;
                youtubeUrl = jsonObjectCfg.optString("youtube", "");
                xUrl = jsonObjectCfg.optString("x", "");
                facebookUrl = jsonObjectCfg.optString("fb", "");
                tiktokUrl = jsonObjectCfg.optString("tiktok", "");
            }
        }

        String type = jsonObject.optString("type", "");
        String from = jsonObject.optString("from", "");
        // Kept in a static field so that reportClick, called later from launchSocialApp, can
        // choose the event prefix. It is set before the type is checked, so even an unknown type
        // overwrites it.
        currentFrom = from;

        // 根据消息类型选择对应的平台
         if (StringUtils.isEqual(type, "1")) {
             // 平台类型1：通过包名和Deep Link打开Youtube
             String packageName = "com.google.android.youtube";
             String youtubeLinkUrl = "https://www.youtube.com/@ExampleStudio";
             // A key missing from share_media gives "" through optString, which keeps the default
             // link. A non-empty value replaces it.
             if (!StringUtils.isEmpty(youtubeUrl)) {
                 youtubeLinkUrl = youtubeUrl;
             }
             // Type strings 1 to 4 select YouTube, X, Facebook and TikTok. The same string is
             // passed on so launchSocialApp can pick the matching click event.
             launchSocialApp(activity, packageName, youtubeLinkUrl, "1");

         } else if (StringUtils.isEqual(type, "2")) {

             // 平台类型2：通过包名和Deep Link打开推特
             String packageName = "com.twitter.android";
             String linkUrl = "https://x.com/ExampleStudio";
             if (!StringUtils.isEmpty(xUrl)) {
                 linkUrl = xUrl;
             }
             launchSocialApp(activity, packageName, linkUrl, "2");

         } else if (StringUtils.isEqual(type, "3")) {
            // 平台类型3：通过包名和Deep Link打开Facebook
            String packageName = "com.facebook.katana";
            String fbLinkUrl = "https://www.facebook.com/100000000000000/";
            if (!StringUtils.isEmpty(facebookUrl)) {
                  fbLinkUrl = facebookUrl;
              }
            launchSocialApp(activity, packageName, fbLinkUrl, "3");
        } else if (StringUtils.isEqual(type, "4")) {
            // 平台类型4：通过包名和Deep Link打开TikTok
            String packageName = "com.zhiliaoapp.musically";
            String tikTokLinkUrl = "https://www.tiktok.com/@examplestudio";
            if (!StringUtils.isEmpty(tiktokUrl)) {
                tikTokLinkUrl = tiktokUrl;
            }
            launchSocialApp(activity, packageName, tikTokLinkUrl, "4");
           }
         else {
            // Any other type, including a missing one that optString turns into "", is reported
            // with the raw message.
            reportFailure("open_failure", "native : "+msg);
        }
    }

    /**
     * 通过包名和Deep Link Url尝试启动指定社交应用，如果失败则跳转Web链接
     * @param activity  Activity上下文
     * @param packageName   应用包名
     * @param linkUrl     Web访问链接
     * @param type 平台类型
     */
    private static void launchSocialApp(Activity activity, String packageName, String linkUrl, String type) {
        try {
            // Binding the intent to the platform's package makes startActivity throw
            // ActivityNotFoundException when that app is absent or cannot handle the link. The
            // catch below then retries without the package.
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            appIntent.setPackage(packageName);
            startActivitySafely(activity, appIntent);
            // Reached only if startActivity returned, so the value 1 records that the app itself
            // was opened.
            if (StringUtils.isEqual(type, "1")) {
                reportClick("youtube_click", "is_youtube", 1);
            } else if (StringUtils.isEqual(type, "2")) {
                reportClick("twitter_click", "is_twitter", 1);
            } else if (StringUtils.isEqual(type, "3")) {
                reportClick("facebook_click", "is_facebook", 1);
            } else if (StringUtils.isEqual(type, "4")) {
                reportClick("tiktok_click", "is_tiktok", 1);
            }
        } catch (ActivityNotFoundException e) {
            // Uses the same link with no package, so any app that handles it, such as a browser,
            // may open it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            if (StringUtils.isEqual(type, "1")) {
                reportClick("youtube_click", "is_youtube", 0);
            } else if (StringUtils.isEqual(type, "2")) {
                reportClick("twitter_click", "is_twitter", 0);
            } else if (StringUtils.isEqual(type, "3")) {
                // Only Facebook reports its install state on this path, so its value can be 1 even
                // though the app launch failed. The other platforms report 0 here.
                boolean checkAppInstalled = DeviceUtils.checkAppInstalled(activity, packageName);
                reportClick("facebook_click", "is_facebook", checkAppInstalled?1:0);
            } else if (StringUtils.isEqual(type, "4")) {
                reportClick("tiktok_click", "is_tiktok", 0);
            }

            // 检查是否有应用可以处理该Deep Link（如浏览器）
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivitySafely(activity, intent);

            } else {
                reportFailure("open_failure", "ActivityNotFoundException");
            }
        } catch (Exception e) {
            // Other exceptions from the first launch attempt are reported with their toString as
            // the message, and no click event is sent.
            reportFailure("open_failure", e.toString());
        }
    }

    /**
     * Builds the event name from currentFrom. For example, from "2" with youtube_click sends
     * ui_theme_youtube_click with is_youtube set to 0 or 1, and from "1" gives the ui_setting_
     * prefix. Any other value, including empty, sends nothing.
     */
    private static void reportClick(String event,String key,int value) {
        try {
            //ui_setting_x 　ui_theme_x（0，1）
            if (StringUtils.isNotEmpty(currentFrom) && (StringUtils.isEqual(currentFrom, "1") || StringUtils.isEqual(currentFrom, "2"))) {
                EventParamBuilder builder = new EventParamBuilder();
                if (StringUtils.isEqual(currentFrom, "2")) {
                    event = "ui_theme_" + event;
                } else if (StringUtils.isEqual(currentFrom, "1")) {
                    event = "ui_setting_" + event;
                }
                builder.putInt(key,value);
                GlDataManager.thinking.eventTracking(event, builder.build());
            }
        }catch (Exception e){
        }
    }

    /**
     * 事件失败上报
     */
    private static void reportFailure(String s_stage, String s_catch_msg) {
        try {
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.put("s_stage", s_stage);
            eventParamBuilder.put("s_catch_msg", s_catch_msg);
            // All failures share code 8000; the stage (open_failure or share_failure) and the
            // message tell them apart.
            eventParamBuilder.put("s_catch_code", "8000");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
        } catch (Exception e) {
        }
    }

    /**
     * 使用系统分享面板分享App下载链接
     * @param activity  Activity上下文
     */
    public static void shareApp(Activity activity) {
        if (activity == null) {
            reportFailure("share_failure", "Activity is null");
            return;
        }
        try {
            // 读取分享文本列表
            String[] shareTexts = activity.getResources().getStringArray(R.array.hs_share_content);
            // 随机选择一个文本
            String randomText = shareTexts[new Random().nextInt(shareTexts.length)];
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // 分享文本信息和下载链接
            String shareBody = randomText + "\nhttps://applink.example/share";
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Checks for a handler of the plain ACTION_SEND intent. The chooser is built only when
            // a handler exists; otherwise a failure is reported.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivitySafely(activity, Intent.createChooser(intent, "Share"));
            } else {
                reportFailure("share_failure", "ActivityNotFoundException");
            }
        } catch (Exception e) {
            reportFailure("share_failure", e.toString());
        }
    }

    /**
     * 使用系统分享面板分享指定文本内容
     * @param activity  Activity上下文
     * @param shareText 包含 shareText 字段的 JSON 字符串
     */
    public static void shareText(Activity activity, String shareText) {
        if (activity == null) {
            reportFailure("share_failure", "Activity is null");
            return;
        }
        try {
            // Empty input, unparsable JSON, or a missing or empty shareText field all return
            // without any report, unlike a null activity.
            if (StringUtils.isEmpty(shareText)) {
                  return;
            }

            JSONObject jsonObject = JsonUtils.parseJsonObject(shareText);
            if (jsonObject == null) {
                return;
            }

            String shareTextStr = jsonObject.optString("shareText", "");
            if (StringUtils.isEmpty(shareTextStr)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareTextStr);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivitySafely(activity, Intent.createChooser(intent, "Share"));
            } else {
                reportFailure("share_failure", "ActivityNotFoundException");
            }
        } catch (Exception e) {
            reportFailure("share_failure", e.toString());
        }
    }

    /**
     * Public, so other code can use the same launch path. The log line is written even for a null
     * intent, which then returns without starting anything. Otherwise
     * BrandSafetyUtils.detectAdClick receives the intent before startActivity runs.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }
}
