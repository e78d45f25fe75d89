/*
 * Opens one of four social pages, preferring the platform's own app and falling back to any app
 * that can view the URL. It also shares a random promo line plus an invite link through the system
 * chooser. openApp reads a JSON request and lazily loads per-platform URLs from MMKV storage into
 * static fields. It also records the request's "from" value in a static location field that
 * sendEvent reads later. Click events report whether the app was used, and failures go out through
 * sendEventException. All state is static, so every call shares the cached URLs and the last
 * location.
 */
package org.cocos2dx.javascript.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.Random;

import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONObject;

public class MoreOpenAndShare {

    private static final String url_share_default = "https://share.example/invite/a1b2c3";

    public static final String TAG = "MoreOpenAndShare";

    public static final String EVENT_LOCATION_SETTING = "ui_setting_";
    public static final String EVENT_LOCATION_MAIN = "ui_theme_";
    public static final int existAppYes = 1;
    public static final int existAppNo = 0;
    public static final String EVENT_YOUTUBE_CLICK = "youtube_click";
    public static final String EVENT_YOUTUBE_CLICK_KEY = "is_youtube";
    public static final String EVENT_TWITTER_CLICK = "twitter_click";
    public static final String EVENT_TWITTER_CLICK_KEY = "is_twitter";
    public static final String EVENT_FACEBOOK_CLICK = "facebook_click";
    public static final String EVENT_FACEBOOK_CLICK_KEY = "is_facebook";
    public static final String EVENT_TIKTOK_CLICK = "tiktok_click";
    public static final String EVENT_TIKTOK_CLICK_KEY = "is_tiktok";

    /**
     * Set only after the stored "share_media" JSON parses. Until then each openApp call re-reads
     * storage; once it is set, the cached URLs are not reloaded for the rest of the process.
     */
    private static boolean isExistConfig = false;
    /**
     * An empty string means the platform has no stored URL, and openApp then uses the matching
     * _default constant.
     */
    private static String url_youtube = "";
    private static final String url_youtube_default = "https://www.youtube.com/@SampleGameChannel";
    private static String url_twitter = "";
    private static final String url_twitter_default = "https://x.com/SampleGameTeam";
    private static String url_facebook = "";
    private static final String url_facebook_default = "https://www.facebook.com/100000000000000/";
    private static String url_tiktok = "";
    private static final String url_tiktok_default = "https://www.tiktok.com/@samplegamechannel";
    /**
     * Holds the "from" value of the most recent openApp request; sendEvent reports only when it is
     * "1" or "2".
     */
    private static String location = "";

    /**
     * Expects demoUrl to be JSON such as {"type":"2","from":"1"}. The type "1" to "4" picks the
     * platform, so this example opens the stored or default X page and reports a
     * "ui_setting_"-prefixed event.
     */
    public static void openApp(Activity activity, String demoUrl) {
        if (activity == null) {
            sendEventException("open_failure", "Activity is null");
            return;
        }
        JSONObject json = JSONUtils.newJSONObject(demoUrl);
        // A null JSON object ends the call with no failure event, unlike a null activity or an
        // unknown type.
        if (json == null) {
            return;
        }
        if (!isExistConfig) {
            String data = VSPUtils.getInstance().getMMKV().getString("share_media", "");
            JSONObject jsonObject = JSONUtils.newJSONObject(data);
            if (jsonObject != null) {
                isExistConfig = true;
                // A missing key leaves the field empty, which makes the branch below fall back to
                // the default URL.
                url_youtube = jsonObject.optString("youtube", "");
                url_twitter = jsonObject.optString("x", "");
                url_facebook = jsonObject.optString("fb", "");
                url_tiktok = jsonObject.optString("tiktok", "");
            }
        }
        String type = json.optString("type", "");
        // Stored before the branch so the events fired by openAppOrBrowser see this request's
        // origin.
        location = json.optString("from", "");
        if (StringUtils.equals(type, "1")) {
            // YouTube
            String url = StringUtils.isEmpty(url_youtube) ? url_youtube_default : url_youtube;
            openAppOrBrowser(activity, "com.google.android.youtube", url, "1");
        } else if (StringUtils.equals(type, "2")) {
            // X
            String url = StringUtils.isEmpty(url_twitter) ? url_twitter_default : url_twitter;
            openAppOrBrowser(activity, "com.twitter.android", url, "2");
        } else if (StringUtils.equals(type, "3")) {
            // Facebook
            String url = StringUtils.isEmpty(url_facebook) ? url_facebook_default : url_facebook;
            openAppOrBrowser(activity, "com.facebook.katana", url, "3");
        } else if (StringUtils.equals(type, "4")) {
            // TikTok
            String url = StringUtils.isEmpty(url_tiktok) ? url_tiktok_default : url_tiktok;
            openAppOrBrowser(activity, "com.zhiliaoapp.musically", url, "4");
        } else {
            // Any other type, including a missing one, is reported together with the raw request
            // text.
            sendEventException("open_failure", "native : " + demoUrl);
        }
    }

    /**
     * First tries a view intent restricted to appPackage. If that app is absent or cannot handle
     * the URL, startActivity throws ActivityNotFoundException, and the catch retries without a
     * package so a browser or another viewer can open the URL. A successful first try reports
     * existAppYes.
     */
    private static void openAppOrBrowser(Activity activity, String appPackage, String url, String type) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(appPackage);
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
            if (StringUtils.equals(type, "1")) {
                // YouTube
                sendEvent(EVENT_YOUTUBE_CLICK, EVENT_YOUTUBE_CLICK_KEY, existAppYes);
            } else if (StringUtils.equals(type, "2")) {
                // X
                sendEvent(EVENT_TWITTER_CLICK, EVENT_TWITTER_CLICK_KEY, existAppYes);
            } else if (StringUtils.equals(type, "3")) {
                // Facebook
                sendEvent(EVENT_FACEBOOK_CLICK, EVENT_FACEBOOK_CLICK_KEY, existAppYes);
            } else if (StringUtils.equals(type, "4")) {
                // TikTok
                sendEvent(EVENT_TIKTOK_CLICK, EVENT_TIKTOK_CLICK_KEY, existAppYes);
            }
        } catch (ActivityNotFoundException e) {
            // Same URL with no package set, so any app that handles it may open it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Types 1, 2 and 4 report the app as missing. Type 3 asks
            // DeviceUtils.checkAppInstalled instead, so an installed app that refused the URL
            // still counts as present.
            if (StringUtils.equals(type, "1")) {
                // YouTube
                sendEvent(EVENT_YOUTUBE_CLICK, EVENT_YOUTUBE_CLICK_KEY, existAppNo);
            } else if (StringUtils.equals(type, "2")) {
                // X
                sendEvent(EVENT_TWITTER_CLICK, EVENT_TWITTER_CLICK_KEY, existAppNo);
            } else if (StringUtils.equals(type, "3")) {
                // Facebook
                sendEvent(EVENT_FACEBOOK_CLICK, EVENT_FACEBOOK_CLICK_KEY, DeviceUtils.checkAppInstalled(activity, appPackage) ? existAppYes : existAppNo);
            } else if (StringUtils.equals(type, "4")) {
                // TikTok
                sendEvent(EVENT_TIKTOK_CLICK, EVENT_TIKTOK_CLICK_KEY, existAppNo);
            }
            // The resolveActivity check guards the fallback start, so a device with no handler
            // yields a failure event instead of an exception from inside this catch block.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
            } else {
                sendEventException("open_failure", "ActivityNotFoundException");
            }
        } catch (Exception e) {
            // Any other exception from the first attempt is reported with its text; exceptions
            // thrown inside the ActivityNotFoundException branch are not handled by this clause.
            sendEventException("open_failure", e.toString());
        }
    }

    /**
     * Builds the event name from location: "2" adds "ui_theme_", "1" adds "ui_setting_", and any
     * other value sends nothing. For example, location "2" with a YouTube success sends
     * "ui_theme_youtube_click" with {"is_youtube": 1}. Exceptions are swallowed, so tracking
     * cannot interrupt opening a page.
     */
    private static void sendEvent(String name, String params, int exist) {
        try {
            if (StringUtils.isNotEmpty(location) && (StringUtils.equals(location, "1") || StringUtils.equals(location, "2"))) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                String eventName;
                if (StringUtils.equals(location, "2")) {
                    eventName = EVENT_LOCATION_MAIN + name;
                } else {
                    eventName = EVENT_LOCATION_SETTING + name;
                }
                jsonBuilder.put(params, exist);
                GlDataManager.thinking.eventTracking(eventName, jsonBuilder.builder());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every failure goes out as the single event "s_app_listener_catch", told apart by s_stage
     * ("open_failure" or "share_failure") and the message; the code field is a fixed string.
     * Exceptions here are swallowed.
     */
    private static void sendEventException(String stage, String msg) {
        try {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", stage);
            jsonBuilder.put("s_catch_msg", msg);
            jsonBuilder.put("s_catch_code", "6782");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (Exception e) {
        }
    }

    public static void share(Activity activity) {
        if (activity == null) {
            sendEventException("share_failure", "Activity is null");
            return;
        }
        try {
            String[] texts = activity.getResources().getStringArray(R.array.hs_share_content);
            // nextInt needs a positive bound, so an empty hs_share_content array throws
            // IllegalArgumentException, which the catch below reports as a share failure.
            String content = texts[new Random().nextInt(texts.length)];
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareUrl = url_share_default;
            // The message is the chosen line, a newline, then the invite link.
            String text = content + '\n' + shareUrl;
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Resolving the ACTION_SEND intent first means a device with no text-sharing app gets
            // a failure event instead of an exception from startActivity.
            if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
                Intent shareIntent = Intent.createChooser(sendIntent, "Share");
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, shareIntent);
            } else {
                sendEventException("share_failure", "ActivityNotFoundException");
            }
        } catch (Exception e) {
            sendEventException("share_failure", e.toString());
        }
    }

    /**
     * Logs the call, returns for a null intent, passes the intent to
     * BrandSafetyUtils.detectAdClick, then starts it. ActivityNotFoundException from startActivity
     * reaches the caller, and openAppOrBrowser relies on it to trigger its fallback.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent){
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent==null)
            {
                return ;
            }
            BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");activity.startActivity(intent);
        
    }
}
