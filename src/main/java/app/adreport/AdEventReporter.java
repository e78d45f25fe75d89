/*
 * Builds ad lifecycle events (SDK init start and state, load start and end, caught listener
 * exceptions) as JSON objects and routes them to callbacks that AdManager holds. report fans an
 * event out to the ADX channel callback, the callback under the channel's adn key and the loader
 * under that key. reportEventWithExtra reaches only the loader and can pass an extra object, and
 * reportDefaultEvent goes to the loader under "default". Each method swallows the exceptions
 * thrown while it reports.
 */
package app.adreport;

import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdResultCallback;
import com.zaldetec.juggle.ad.channels.base.AdResultCallbackExtended;
import com.zaldetec.juggle.common.utils.AdFlags;

import org.json.JSONObject;

import app.ads2.AdManager;
import app.ads2.SdkAvailability;
import ad.bigo.BigoConfig;

public class AdEventReporter {
    // Hands the event to the ADX channel (if it applies), the channel's callback and the channel's loader.
    public static void report(boolean important, String eventName, AdChannelType adChannelType, JSONObject jsonObject) {
        // The channel lookup has its own try, so if getChannelMap or that callback throws, the
        // loader below still gets the event. A failure in the ADX step, by contrast, skips both
        // later steps.
        try {
            if (adChannelType == AdChannelType.ADX) {
                AdResultCallback callback = AdManager.getInstance().getChannel();
                if (callback != null) {
                    callback.onResult(important, eventName, jsonObject);
                }
            }

            try {
                AdResultCallback channelCallback = AdManager.getInstance().getChannelMap().get(adChannelType.adn);
                if (channelCallback != null) {
                    channelCallback.onResult(important, eventName, jsonObject);
                }
            } catch (Exception ignored) {

            }

            // Loaders also receive the channel type, with a null extra, unlike in
            // reportEventWithExtra.
            AdResultCallbackExtended loaderCallback = AdManager.getInstance().getLoaderMap().get(adChannelType.adn);
            if (loaderCallback != null) {
                loaderCallback.onResultWithChannel(adChannelType, important, eventName, jsonObject, null);
            }
        } catch (Exception ignored) {}
    }

    public static void reportEventWithExtra(boolean important, String eventName, AdChannelType adChannel, JSONObject map, Object extra) {
        try {
            AdResultCallbackExtended loaderCallback = AdManager.getInstance().getLoaderMap().get(adChannel.adn);
            if (loaderCallback != null) {
                loaderCallback.onResultWithChannel(adChannel, important, eventName, map, extra);
            }
        } catch (Exception ignored) {
        }
    }

    public static void reportDefaultEvent(boolean important, String eventName, JSONObject jsonObject) {
        try {
            // The "default" key lets events without a channel reach a loader; no channel callback
            // is tried.
            AdResultCallback callback = AdManager.getInstance().getLoaderMap().get("default");
            if (callback != null) {
                callback.onResult(important, eventName, jsonObject);
            }
        } catch (Exception ignored) {
        }
    }

    public static void reportAdInitState(AdChannelType adChannelType, boolean inited, long initTimes) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_init_times", initTimes);
            jsonObject.put("isInited", inited);
            // Insert ad units are added only when both the preferred and ADX SDKs report ready,
            // and reward units only when the fallback and Bigo SDKs do; otherwise those keys are
            // left out.
            if (SdkAvailability.isPreferredReady() && SdkAvailability.isAdxReady()) {
                jsonObject.put("s_moudle_adunit_insert", BigoConfig.getInstance().getBigoInsertAdUnits());
            }
            if (SdkAvailability.isFallbackReady() && SdkAvailability.isBigoReady()) {
                jsonObject.put("s_moudle_adunit_reward", BigoConfig.getInstance().getBigoRewardAdUnits());
            }
            report(false, "s_moudle_ad_init", adChannelType, jsonObject);
        } catch (Exception ignored) {
        }
    }

    public static void reportInitStart(AdChannelType adChannelType) {
        try {
            JSONObject jsonObject = new JSONObject();
            // elapsedRealtime counts milliseconds since boot, so this start time compares only
            // with other elapsedRealtime values, not with wall-clock time.
            jsonObject.put("startTime", SystemClock.elapsedRealtime());
            report(false, "s_init_sdk", adChannelType, jsonObject);
        } catch (Exception ignored) {
        }
    }

    public static void reportAppListenerException(AdChannelType adChannel, String step, Throwable error) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_stage", step);
            jsonObject.put("s_catch_msg", error.toString());
            // The code is the channel's string form plus "_7001", for example "ADX_7001" if the
            // constant prints as its name.
            jsonObject.put("s_catch_code", adChannel + "_7001");
            // Sent as important, unlike the init and load events, which pass false.
            report(true, "s_app_listener_catch", adChannel, jsonObject);
        } catch (Throwable ignored) {
        }
    }

    public static void reportDirectException(String step, Throwable error) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_stage", step);
            jsonObject.put("s_catch_msg", error.toString());
            // With no channel, the fixed code direct_ad_7001 is used and the event goes to the
            // default loader.
            jsonObject.put("s_catch_code", "direct_ad_7001");
            reportDefaultEvent(true, "s_app_listener_catch", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    public static void reportAdLoadStart(AdChannelType adChannelType, AdFormat2 adFormat2, String adUnitId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_unit_id", adUnitId);
            // Only rewardAd maps to the reward event name; interstitialAd and any other format
            // both give ad_load_start_insert.
            report(false, adFormat2 == AdFormat2.rewardAd ? "ad_load_start_reward" : adFormat2 == AdFormat2.interstitialAd ? "ad_load_start_insert" : "ad_load_start_insert", adChannelType, jsonObject);
        } catch (Exception ignored) {
        }
    }

    public static void reportAdLoadEnd(AdChannelType adChannel, String adUnitId, JSONObject jsonObject, AdConfig2 adConfig2) {
        try {
            // A null payload is replaced so the ad unit can still be sent, while a non-null
            // payload is changed in place by the put below.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("ad_unit_id", adUnitId);
            // adConfig2 reaches the loader as the extra argument, and no channel callback sees
            // this event.
            reportEventWithExtra(false, "ad_load_end", adChannel, jsonObject, adConfig2);
        } catch (Exception ignored) {
        }
    }
}
