// Stand-in for the app's ad wrapper library, handing on to the ADX SDK in com/hs/adx: a wrapper
// holds the SDK's full-screen ad for its unit (HSAdxReward / HSAdxInterstitial), loads through it
// (the SDK's loader, ad server request and cache), answers readiness from it and shows through it
// (show, or showCrossAd at the eCPM handed for a cross ad), which opens the SDK's FullScreenActivity.
// The SDK's load and action callbacks are passed on to the AdLoadCallback / AdInteractionListener2
// with the SDK's AdData (and its AdError as an AdError2), and to the show's EventCallback. Only the
// values the SDK has no place for are kept here: the decision code, cross array, way number, the
// network type of the last load, the bid result the app notifies.
package adwrapper;

import android.os.Handler;
import android.os.Looper;

import com.hs.adx.ad.api.FullScreenAdxAd;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.ad.core.AdError2;
import com.hs.adx.api.HellaAd;
import com.hs.adx.api.HellaAdsSdk;

import adsdk.MuteStatus;
import adsdk.RemoteConfig;
import adapi.AdData;
import app.ads4.AdInteractionListener2;
import app.ads4.AdLoadCallback;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdWrapper {
    public interface EventCallback {
        void onEvent(String eventName, JSONObject eventData);
    }

    private static final int TYPE_ONLINE = 1;
    private static final AdError2[] KNOWN_ERRORS = {AdError2.NO_FILL, AdError2.DIS_CONDITION_ERROR,
            AdError2.PARAMETER_ERROR, AdError2.INTERNAL_ERROR, AdError2.UNKNOWN_ERROR,
            AdError2.UN_SUPPORT_TYPE_ERROR, AdError2.DL_VIDEO_ERROR, AdError2.DL_IMAGE_ERROR};

    private final FullScreenAdxAd adxAd;
    private final boolean preload;
    private String code;
    private JSONArray crossArray;
    private AdLoadCallback loadListener;
    private AdInteractionListener2 interactionListener;
    /** The game's ad json (way number) the app hands over before a load, read back for reports. */
    private volatile String wayNum = "";
    /** True from a load call until the SDK answers it. */
    private volatile boolean loading = false;
    /** The network type the running load was asked with, and the one of the last ad loaded. */
    private volatile int requestedType = TYPE_ONLINE;
    private volatile int loadedType;
    /** The ad the SDK handed back with its last load. */
    private volatile AdData loadedAd;
    /** Runs once when the running load brings an ad (a preloaded show waiting for it). */
    private Runnable afterLoad;
    /** The event callback and eCPM of the running show. */
    private EventCallback showCallback;
    private double showEcpm;
    private int showType = TYPE_ONLINE;
    /** The last bid result the app notified (win, price, winner), null until one is notified. */
    private volatile JSONObject bidResult;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected AdWrapper(FullScreenAdxAd adxAd, String code, boolean preload, JSONArray crossArray) {
        this.adxAd = adxAd;
        this.code = code == null ? "" : code;
        this.preload = preload;
        this.crossArray = crossArray;
        adxAd.setAdLoadListener(new IAdListener.AdLoadListener() {
            @Override
            public void onAdLoaded(HellaAd ad) {
                loading = false;
                loadedType = requestedType;
                loadedAd = toAdData(ad);
                if (loadListener != null) {
                    loadListener.onAdLoaded(loadedAd);
                }
                Runnable run = afterLoad;
                afterLoad = null;
                if (run != null) {
                    run.run();
                }
            }

            @Override
            public void onAdLoadError(AdError error) {
                loading = false;
                AdError2 error2 = toAdError2(error);
                if (loadListener != null) {
                    loadListener.onAdLoadError(error2);
                }
                Runnable run = afterLoad;
                afterLoad = null;
                if (run != null && interactionListener != null) {
                    interactionListener.onAdImpressionError(error2);
                }
            }
        });
        adxAd.setAdActionListener(new IAdListener.AdActionListener() {
            @Override
            public void onAdImpression(HellaAd ad) {
                sendEvent(IAdListener.AdAction.AD_ACTION_IMPRESSION, ad);
                if (interactionListener != null) {
                    interactionListener.onAdImpression(toAdData(ad));
                }
            }

            @Override
            public void onAdImpressionError(AdError adError) {
                sendEvent(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, null);
                if (interactionListener != null) {
                    interactionListener.onAdImpressionError(toAdError2(adError));
                }
            }

            @Override
            public void onAdClicked(HellaAd ad) {
                sendEvent(IAdListener.AdAction.AD_ACTION_CLICKED, ad);
                if (interactionListener != null) {
                    interactionListener.onAdClicked(toAdData(ad));
                }
            }

            @Override
            public void onAdClosed(boolean rewarded, HellaAd ad) {
                sendEvent(IAdListener.AdAction.AD_ACTION_CLOSED, ad);
                if (interactionListener != null) {
                    interactionListener.onAdClosed(rewarded, toAdData(ad));
                }
            }

            @Override
            public void onAdRevenue(HellaAd ad) {
                sendEvent(IAdListener.AdAction.AD_ACTION_REVENUE, ad);
                if (interactionListener != null) {
                    interactionListener.onAdRevenue(toAdData(ad));
                }
            }

            @Override
            public void onAdRewarded(HellaAd ad) {
                sendEvent(IAdListener.AdAction.AD_ACTION_REWARDED, ad);
                if (interactionListener != null) {
                    interactionListener.onAdRewarded(toAdData(ad));
                }
            }
        });
    }

    private static AdData toAdData(HellaAd ad) {
        return ad instanceof AdData ? (AdData) ad : null;
    }

    /** The SDK's error as the AdError2 the callbacks take: the shared constant where one has its code and message. */
    static AdError2 toAdError2(AdError error) {
        if (error instanceof AdError2) {
            return (AdError2) error;
        }
        if (error == null) {
            return AdError2.UNKNOWN_ERROR;
        }
        for (AdError2 known : KNOWN_ERRORS) {
            if (known.getErrorCode() == error.getErrorCode() && known.getErrorMessage().equals(error.getErrorMessage())) {
                return known;
            }
        }
        return new AdError2(error.getErrorCode(), error.getErrorMessage());
    }

    public String getAdUnitId() {
        return adxAd.getAdUnitId();
    }

    public void setDecisionParams(String code, JSONArray crossArray) {
        this.code = code == null ? "" : code;
        this.crossArray = crossArray;
    }

    public void setLoadListener(AdLoadCallback loadListener) {
        this.loadListener = loadListener;
    }

    public void setInteractionListener(AdInteractionListener2 interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setWayNum(String wayNum) {
        this.wayNum = wayNum == null ? "" : wayNum;
    }

    public String getWayNum() {
        return wayNum;
    }

    public boolean isLoading() {
        return loading;
    }

    public void load() {
        loadWithType(TYPE_ONLINE);
    }

    /** Loads through the SDK; before the SDK is started the load answers DIS_CONDITION_ERROR. */
    public void loadWithType(int type) {
        if (!HellaAdsSdk.hasInitialized()) {
            loading = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    afterLoad = null;
                    if (loadListener != null) {
                        loadListener.onAdLoadError(AdError2.DIS_CONDITION_ERROR);
                    }
                }
            });
            return;
        }
        requestedType = type;
        loading = true;
        adxAd.load();
    }

    public boolean isReady() {
        return isReadyWithType(TYPE_ONLINE);
    }

    public boolean isReadyWithType(int type) {
        return loadedType == type && adxAd.isAdReady();
    }

    /**
     * Shows the loaded ad of the given network type through the SDK: a cross ad at the eCPM
     * handed, any other ad at its own price. The shown ad takes the eCPM handed as its price, as
     * the library's show (OfflineAdShowHelper.showFullScreenAd, out of the build) sets it. The
     * callback gets a show event and the SDK's callbacks.
     */
    public void show(double ecpm, int type, EventCallback callback) {
        if (!isReadyWithType(type)) {
            if (interactionListener != null) {
                interactionListener.onAdImpressionError(AdError2.NO_FILL);
            }
            return;
        }
        showCallback = callback;
        showEcpm = ecpm;
        showType = type;
        sendEvent(null, loadedAd);
        AdData ad = loadedAd;
        if (ad instanceof com.hs.adx.hella.internal.AdData) {
            ((com.hs.adx.hella.internal.AdData) ad).setPrice(ecpm);
        }
        if (ad != null && ad.isCrossAd()) {
            adxAd.showCrossAd(ecpm);
        } else {
            adxAd.show();
        }
    }

    /** Shows the loaded ad at its own price. */
    public void show() {
        showCallback = null;
        adxAd.show();
    }

    /** The eCPM of the loaded ad (its cross-ad eCPM once one is set), 0 when none is loaded. */
    public double getPrice() {
        AdData ad = loadedAd;
        if (!(ad instanceof com.hs.adx.hella.internal.AdData)) {
            return 0;
        }
        com.hs.adx.hella.internal.AdData data = (com.hs.adx.hella.internal.AdData) ad;
        return data.getCrossAdEcpm() != 0 ? data.getCrossAdEcpm() : data.getEcpm();
    }

    public void notifyBidResult(boolean isWin, double winPrice, String winner) {
        JSONObject result = new JSONObject();
        try {
            result.put("win", isWin);
            result.put("price", winPrice);
            result.put("winner", winner);
        } catch (Exception ignored) {
        }
        bidResult = result;
    }

    /** Shows the ad at once when one is loaded, else loads one and shows it when it arrives. */
    public void showPreloaded(final double ecpm, final EventCallback callback) {
        if (isReady()) {
            show(ecpm, TYPE_ONLINE, callback);
            return;
        }
        afterLoad = new Runnable() {
            @Override
            public void run() {
                show(ecpm, TYPE_ONLINE, callback);
            }
        };
        loadWithType(TYPE_ONLINE);
    }

    /** Sends the running show's event: "ad_show" at the show, then "ad_" and the SDK's action name. */
    private void sendEvent(IAdListener.AdAction action, Object ad) {
        EventCallback callback = showCallback;
        if (callback == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("ad_unit_id", getAdUnitId());
            data.put("network_type", showType);
            data.put("ecpm", showEcpm);
            data.put("code", code);
            data.put("decision_value", RemoteConfig.getInstance().getDecisionValue());
            data.put("cross", crossArray == null ? new JSONArray() : crossArray);
            data.put("preload", preload);
            if (MuteStatus.getRequest() != null) {
                data.put("user_id", MuteStatus.getRequest().getUserId());
                data.put("ad_way_num", MuteStatus.getRequest().getAdWayNum());
            }
            if (ad instanceof HellaAd) {
                data.put("creative_id", ((HellaAd) ad).getCreativeId());
            }
        } catch (Exception ignored) {
        }
        callback.onEvent(action == null ? "ad_show" : "ad_" + action.getActionName(), data);
    }

    public String getReportInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("ad_unit_id", getAdUnitId());
            info.put("code", code);
            info.put("ready", isReady());
            info.put("cross", crossArray == null ? new JSONArray() : crossArray);
            if (bidResult != null) {
                info.put("bid_result", bidResult);
            }
        } catch (Exception ignored) {
        }
        return info.toString();
    }

    public void destroy() {
        adxAd.destroy();
        loadedAd = null;
        afterLoad = null;
        loadListener = null;
        interactionListener = null;
    }
}
