/*
 * Shows a stored or macro-enabled ad in FullScreenActivity and reports the outcome to the caller's
 * AdInteractionListener2. showFullScreenAd checks the ad, sets its price, records a funnel start
 * event and asks AdViewHandlerFactory for a handler. It then binds a lifecycle listener that
 * forwards into the caller's listener, sets the media view and launches the activity. After the
 * launch it records the show, either in EmbeddedOfflineAdCache or as an extra show_count in
 * OfflineSaveHelper. The static rewarded flag is shared by all calls and is set by the forwarded
 * reward callback.
 */
package ad.offline;

import android.content.Context;

import ad.multisection.AdLifecycleListener;
import ad.multisection.AdViewHandlerFactory;
import ad.multisection.BaseFullScreenAd;
import ad.stats.AdFunnelStats;
import app.ads4.AdFormat2;
import app.ads4.AdInteractionListener2;
import app.log.AdxLogger;
import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.internal.AdData;

public class OfflineAdShowHelper {

   /**
    * One flag serves every show. It is cleared at the start of each call, so a second show started
    * before the first closes resets it.
    */
   private static boolean rewarded = false;

    public static void showFullScreenAd(final Context context, final AdData adData, final double price, AdFormat2 mediaView, final AdInteractionListener2 listener) {
        try {
            rewarded = false;

            // Rejects null or invalid data, and ads that are neither offline nor macro-enabled, by
            // reporting DIS_CONDITION_ERROR before any price or stats are recorded.
            if (adData == null || !adData.isValid() || (!adData.isOfflineAd()&& !adData.isMacroReplaceEnabled())) {
                AdxLogger.logDebug("OfflineAdShowHelper", "ad show error for adData is null");
                listener.onAdImpressionError(AdError2.DIS_CONDITION_ERROR);
                return;
            }

            // The caller's price is written into adData before the stats call and the handler see
            // it.
            adData.setPrice(price);

            // Recorded before the handler is created, so the start event is counted even when the
            // type turns out to be unsupported.
            AdFunnelStats.collectAdStartShow(adData);


            try {
                BaseFullScreenAd baseFullScreenAd = AdViewHandlerFactory.getInstance().createHandler(adData);

                // When there is no handler for this ad's type, UN_SUPPORT_TYPE_ERROR is reported
                // and both the launch and the show recording are skipped.
                if (baseFullScreenAd == null) {
                    listener.onAdImpressionError(AdError2.UN_SUPPORT_TYPE_ERROR);
                    return;
                }

                baseFullScreenAd.bind(adData, new AdLifecycleListener() {
                    @Override
                    public void onAdLoaded(AdData adData) {
                        listener.onAdClicked(adData);
                    }

                    @Override
                    public void onAdShown(AdData adData) {
                        listener.onAdImpression(adData);
                    }

                    @Override
                    public void onAdClicked(AdData adData) {
                        listener.onAdClosed(rewarded ,  adData);
                    }

                    @Override
                    public void onAdError(AdError2 adError) {
                    }

                    @Override
                    public void onAdClosed(AdData adData) {
                        listener.onAdRevenue(adData);
                    }

                    @Override
                    public void onAdRewarded(AdData adData) {
                        // Set before the caller is told, so any later listener.onAdClosed call
                        // from this binding passes true.
                        rewarded = true;
                        listener.onAdRewarded(adData);
                    }

                    @Override
                    public void onAdFailed(AdError2 adError) {
                        listener.onAdImpressionError(adError);
                    }

                    @Override
                    public void onAdReset() {

                    }
                });
                baseFullScreenAd.setMediaView(mediaView);
                FullScreenActivity.launch(context, baseFullScreenAd);
                // Macro-enabled ads are marked in EmbeddedOfflineAdCache. Other offline ads get
                // their show_count raised, which getSavedAdData uses to prefer the least-shown ad
                // next time.
                if (adData.isMacroReplaceEnabled()) {
                    EmbeddedOfflineAdCache.markShown(adData);
                } else {
                    OfflineSaveHelper.saveShowOfflineAd(adData);
                }
                AdxLogger.logDebug("OfflineAdShowHelper", "ad full screen find type and show");
            } catch (Exception e) {
                // A failure anywhere from handler creation through show recording is reported as
                // code 2001 with the exception message.
                listener.onAdImpressionError(new AdError2(2001, e.getMessage()));
                AdxLogger.logWarning("OfflineAdShowHelper", "Open full screen activity error : " + e.getMessage());
            }
        } catch (Exception e) {
            // Anything thrown earlier, such as from setPrice or the stats call, is reported as
            // NO_FILL.
            listener.onAdImpressionError(AdError2.NO_FILL);
        }
    }

}
