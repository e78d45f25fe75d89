// Stand-in for the offline/decision ad SDK's full-screen ad: no service is reached. A load answers
// on the main thread with an ad for the given network type (an error before MuteStatus.init or
// without a unit id); a show of a loaded ad calls impression, revenue and close back in order,
// with the revenue of the eCPM it is handed, and sends a show event to the callback. A bid result
// the app notifies is kept and sent with the report info.
package adwrapper;

import android.os.Handler;
import android.os.Looper;

import com.hs.adx.ad.core.AdError2;

import java.util.HashMap;
import java.util.Map;

import adsdk.MuteStatus;
import adsdk.RemoteConfig;
import app.ads4.AdInteractionListener2;
import app.ads4.AdLoadCallback;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdWrapper {
    public interface EventCallback {
        void onEvent(String eventName, JSONObject eventData);
    }

    private static final int TYPE_ONLINE = 1;

    private final String adUnitId;
    private final boolean preload;
    private String code;
    private JSONArray crossArray;
    private AdLoadCallback loadListener;
    private AdInteractionListener2 interactionListener;
    /** The game's ad json (way number) the app hands over before a load, read back for reports. */
    private volatile String wayNum = "";
    /** True from a load call until its answer is posted. */
    private volatile boolean loading = false;
    private final Map<Integer, WrapperAd> loaded = new HashMap<>();
    /** The last bid result the app notified (win, price, winner), null until one is notified. */
    private volatile JSONObject bidResult;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected AdWrapper(String adUnitId) {
        this(adUnitId, "", false, null);
    }

    protected AdWrapper(String adUnitId, String code, boolean preload, JSONArray crossArray) {
        this.adUnitId = adUnitId;
        this.code = code == null ? "" : code;
        this.preload = preload;
        this.crossArray = crossArray;
    }

    /** Whether a shown ad rewards the user on close. */
    protected abstract boolean isRewarded();

    public String getAdUnitId() {
        return adUnitId;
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

    public void loadWithType(int type) {
        loadWithType(type, null);
    }

    private void loadWithType(final int type, final Runnable afterLoad) {
        final AdError2 error;
        if (!MuteStatus.isInitialized()) {
            error = AdError2.DIS_CONDITION_ERROR;
        } else if (adUnitId == null || adUnitId.isEmpty()) {
            error = AdError2.PARAMETER_ERROR;
        } else {
            error = null;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (error != null) {
                    if (loadListener != null) {
                        loadListener.onAdLoadError(error);
                    }
                    if (afterLoad != null && interactionListener != null) {
                        interactionListener.onAdImpressionError(error);
                    }
                    return;
                }
                WrapperAd ad = new WrapperAd(adUnitId, code, type);
                synchronized (loaded) {
                    loaded.put(type, ad);
                }
                if (loadListener != null) {
                    loadListener.onAdLoaded(ad);
                }
                if (afterLoad != null) {
                    afterLoad.run();
                }
            }
        });
    }

    public boolean isReady() {
        return isReadyWithType(TYPE_ONLINE);
    }

    public boolean isReadyWithType(int type) {
        synchronized (loaded) {
            return loaded.containsKey(type);
        }
    }

    public void show(double ecpm, int type, EventCallback callback) {
        WrapperAd ad;
        synchronized (loaded) {
            ad = loaded.remove(type);
        }
        if (ad == null) {
            if (interactionListener != null) {
                interactionListener.onAdImpressionError(AdError2.NO_FILL);
            }
            return;
        }
        ad.setPrice(ecpm);
        if (callback != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("ad_unit_id", adUnitId);
                data.put("network_type", type);
                data.put("ecpm", ecpm);
                data.put("code", code);
                data.put("decision_value", RemoteConfig.getInstance().getDecisionValue());
                data.put("cross", crossArray == null ? new JSONArray() : crossArray);
                data.put("preload", preload);
                if (MuteStatus.getRequest() != null) {
                    data.put("user_id", MuteStatus.getRequest().getUserId());
                    data.put("ad_way_num", MuteStatus.getRequest().getAdWayNum());
                }
            } catch (Exception ignored) {
            }
            callback.onEvent("ad_show", data);
        }
        AdInteractionListener2 listener = interactionListener;
        if (listener == null) {
            return;
        }
        listener.onAdImpression(ad);
        listener.onAdRevenue(ad);
        if (isRewarded()) {
            listener.onAdRewarded(ad);
        }
        listener.onAdClosed(isRewarded(), ad);
    }

    /** Shows the loaded ad at its own price. */
    public void show() {
        show(getPrice(), TYPE_ONLINE, null);
    }

    /** The price of the loaded ad, 0 when none is loaded. */
    public double getPrice() {
        synchronized (loaded) {
            WrapperAd ad = loaded.get(TYPE_ONLINE);
            return ad == null ? 0 : ad.getPrice();
        }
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
        loadWithType(TYPE_ONLINE, new Runnable() {
            @Override
            public void run() {
                show(ecpm, TYPE_ONLINE, callback);
            }
        });
    }

    public String getReportInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("ad_unit_id", adUnitId);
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
        synchronized (loaded) {
            loaded.clear();
        }
        loadListener = null;
        interactionListener = null;
    }
}
