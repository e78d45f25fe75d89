/*
 * Loads and shows an InMobi interstitial for one spot id and forwards the SDK's events to this
 * mediation layer. doStartLoadAd moves to the UI thread, where startLoad creates an
 * InMobiInterstitial with an inline listener and loads it using the token from getBidToken(). Load
 * callbacks set mCanShowAd and report success or error, and display, click and dismiss callbacks
 * become ad actions. Readiness requires the SDK object, its own isReady() and mCanShowAd. After a
 * load failure, a display failure, a dismissal or destroy, releaseInter drops the SDK object, but
 * only for the opt-error test group.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public class InMobiInterstitialAd extends BaseInMobiAd implements IFullScreenAd {
    private static final String TAG = "InMobi.InterstitialAd";
    private InMobiInterstitial inMobiInterstitial;
    /**
     * Becomes true on onAdLoadSucceeded and false on onAdLoadFailed; nothing here resets it after
     * the ad is shown.
     */
    private boolean mCanShowAd;
    private String mBidToken;

    public InMobiInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        // The null check comes first because releaseInter can clear the field; the SDK's isReady()
        // is asked too, so an ad it no longer treats as showable is not reported ready.
        return inMobiInterstitial != null && inMobiInterstitial.isReady() && mCanShowAd;
    }

    @Override
    public void show() {
        // If the ad is not ready, this only logs a warning and notifies nobody.
        if (isAdReady()) {
            inMobiInterstitial.show();
        } else {
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    protected void startLoad() {
        mBidToken = getBidToken();
        SLog.d(TAG, "#startLoad spotId:" + mSpotId + ", bidToken =" + mBidToken);
        // The spot id must parse as a long or NumberFormatException is thrown. Each call replaces
        // any earlier interstitial and its listener.
        inMobiInterstitial = new InMobiInterstitial(getContext(), Long.parseLong(getSpotId()), new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                SLog.i(TAG, "#onAdLoadSucceeded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mCanShowAd = true;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), InMobiInterstitialAd.this));
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                SLog.i(TAG, "#onAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mCanShowAd = false;
                onAdLoadError(parseToHsError(inMobiAdRequestStatus));
                // Dropping the failed SDK object makes isAdReady false even if mCanShowAd were
                // still set.
                releaseInter();
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                SLog.d(TAG, "#onAdDisplayed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                // Impression and revenue are both reported from the SDK's display callback;
                // onAdImpression below only logs.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                SLog.d(TAG, "InMobi.InterstitialAd#onAdDisplayFailed spotId:" + mSpotId);
                try {
                    Map<String, Object> map = new HashMap<>();
                    // The display failure is reported as AdError code 6001 under the "adError" key
                    // of the action's extra map.
                    AdError adError = new AdError(6001, "onAdDisplayFailed");
                    map.put("adError", adError);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, map);
                } catch (Throwable e) {
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }
                releaseInter();
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                SLog.d(TAG, "#onAdDismissed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                releaseInter();
            }

            @Override
            public void onUserLeftApplication(@NonNull @NotNull InMobiInterstitial inMobiInterstitial) {
                SLog.d(TAG, "#onUserLeftApplication spotId:" + mSpotId);
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                SLog.d(TAG, "#onAdClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdImpression(@NonNull @NotNull InMobiInterstitial inMobiInterstitial) {
                SLog.d(TAG, "#onAdImpression spotId:" + getSpotId());
            }

        });
        // A null token is passed as null; otherwise its UTF-8 bytes are passed to the SDK's load.
        inMobiInterstitial.load(mBidToken == null ? null : mBidToken.getBytes(Charsets.UTF_8));
    }

    @Override
    protected void destroy() {
        releaseInter();
    }

    private void releaseInter() {
        // Outside the opt-error test group nothing is released, and the last interstitial stays
        // referenced until the next startLoad replaces it.
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (inMobiInterstitial != null) {
                inMobiInterstitial = null;
            }
        }
    }
}
