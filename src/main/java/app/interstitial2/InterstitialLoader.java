/*
 * Loads an interstitial through BaseHandleLoader and prepares it for display. On success it
 * reports pending offline trackers, builds a view handler for the best ad, binds the handler to
 * the listener, and then reports loaded, either at once or, for web-view ads, after the page is
 * ready. showAd opens FullScreenActivity with that handler. setListener must be called before
 * loading or showing, because every path calls the listener directly.
 */
package app.interstitial2;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.activity.FullScreenActivity;

import ad.hella.BaseHandleLoader;
import ad.multisection.AdLifecycleListener;
import ad.multisection.AdViewHandlerFactory;
import ad.multisection.BaseFullScreenAd;
import ad.multisection.FullScreenWebView;
import ad.offline.TrackerRemedyHelper;

import app.ads4.AdFormat2;
import app.ads4.AdRecord;

import app.log.AdxLogger;

public class InterstitialLoader extends BaseHandleLoader {

    /**
     * The handler built for the best ad on each successful load; showAd passes it to the activity.
     */
    private BaseFullScreenAd adapter;
    private AdLifecycleListener listener;

    public InterstitialLoader(@NonNull Context context, AdRecord adRecord) {
        super(context,adRecord);
    }

    /**
     * Reports load completion through the listener's onAdReset.
     */
    private void notifyLoaded() {
        listener.onAdReset();
        AdxLogger.logDebug("Hella.InterstitialLoader", "Interstitial ad loaded.");
    }


    @Override
    protected void onLoadFail(AdError2 errorCode) {
        listener.onAdError(errorCode);
    }

    @Override
    protected void onLoadSuccess() {

        TrackerRemedyHelper.reportOfflineTrackers(context,false,3);
        // A null handler means no handler exists for the best ad's type, which is reported as
        // UN_SUPPORT_TYPE_ERROR.
        adapter = AdViewHandlerFactory.getInstance().createHandler(getBestAd());
        if (adapter == null) {
            onLoadFail(AdError2.UN_SUPPORT_TYPE_ERROR);
            return;
        }
        adapter.bind(getBestAd(), listener);
        adapter.setMediaView(AdFormat2.INTERSTITIAL);
        // Offline ads skip the readiness check. An online ad that is not ready fails with code
        // 1001, even after it has been bound.
        if (!getBestAd().isOfflineAd() && !isAdReady()) {
            onLoadFail(new AdError2(1001, "No Ad return"));
            return;
        }
        // Web-view ads are reported loaded only after onPageReady, so a page error still ends as a
        // load failure.
        if (adapter instanceof FullScreenWebView) {
            ((FullScreenWebView) adapter).loadAd(getContext(), new FullScreenWebView.LoadCallback() {
                @Override
                public void onError(AdError2 errorCode) {
                    onLoadFail(errorCode);
                }

                @Override
                public void onPageReady() {
                    notifyLoaded();
                }
            });
        } else {
            notifyLoaded();
        }
    }

    public void setListener(@NonNull AdLifecycleListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        // Every failure here, the null context included, is reported to onAdFailed with code 2001
        // instead of being thrown.
        if (context == null) {
            listener.onAdFailed(new AdError2(2001, "context is null"));
            AdxLogger.logWarning("Hella.InterstitialLoader", "context is null.");
            return;
        }

        try {
            FullScreenActivity.launch(context, adapter);
            AdxLogger.logDebug("Hella.InterstitialLoader", "ad interstitial find type and show");
        } catch (ActivityNotFoundException e) {
            listener.onAdFailed(new AdError2(2001,
                    "Activity not found - did you declare it in AndroidManifest.xml?"));
            AdxLogger.logWarning("Hella.InterstitialLoader", "Activity not found - did you declare it in AndroidManifest.xml?");
        } catch (Exception e) {
            listener.onAdFailed(new AdError2(2001, e.getMessage()));
            AdxLogger.logWarning("Hella.InterstitialLoader", "Open interstitial activity error : " + e.getMessage());
        }
    }
}
