/*
 * Loads and presents an InMobi banner for one spot id, translating the SDK's banner callbacks into
 * this mediation layer's load results and ad-action notifications. doStartLoadAd hops to the UI
 * thread, where startLoad builds a fresh InMobiBanner, attaches the listener and requests an ad
 * with the bid token from getBidToken(). The listener's load callbacks set mCanShowAd, which
 * isAdReady checks together with the banner reference. Impression and revenue are reported when
 * getAdView hands the view out, not from the SDK's display callbacks. The SDK banner is destroyed
 * only for the recycle test group.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IBannerAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public class InMobiBannerAd extends BaseInMobiAd implements IBannerAd {
    private static final String TAG = "InMobi.BannerAd";
    private InMobiBanner inMobiBanner;
    /**
     * Set true only by onAdLoadSucceeded and back to false by onAdLoadFailed, so a banner object
     * that exists but has not loaded is never reported ready.
     */
    private boolean mCanShowAd = false;
    /**
     * Token used by the latest startLoad; refreshed from getBidToken() on every load.
     */
    private String mBidToken;
    public InMobiBannerAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * A new listener is built per InMobiBanner in startLoad; it reads outer state such as mSpotId
     * and getLoadDuration() when each callback fires.
     */
    private BannerAdEventListener createBannerListener() {
        return new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull @NotNull InMobiBanner inMobiBanner, @NonNull @NotNull AdMetaInfo adMetaInfo) {
                SLog.i(TAG, "#onAdLoadSucceeded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mCanShowAd = true;
                // Wraps this adapter together with getAdInfo() so the caller can obtain the banner
                // view through getAdView.
                onAdLoaded(new BannerAdWrapper(getAdInfo(), InMobiBannerAd.this));
            }

            @Override
            public void onAdLoadFailed(@NonNull @NotNull InMobiBanner inMobiBanner, @NonNull @NotNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                SLog.i(TAG, "#onAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mCanShowAd = false;
                // The SDK request status is converted by parseToHsError before being passed on as
                // the load error.
                onAdLoadError(parseToHsError(inMobiAdRequestStatus));
            }

            // The fetch callbacks only log; readiness and the load result come solely from
            // onAdLoadSucceeded and onAdLoadFailed.
            @Override
            public void onAdFetchSuccessful(@NonNull @NotNull InMobiBanner inMobiBanner, @NonNull @NotNull AdMetaInfo adMetaInfo) {
                SLog.i(TAG, "#onAdFetchSuccessful spotId:" + mSpotId + ", duration:" + getLoadDuration());
            }

            @Override
            public void onAdDismissed(@NonNull @NotNull InMobiBanner inMobiBanner) {
                SLog.d(TAG, "#onAdDismissed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            @Override
            public void onAdDisplayed(@NonNull @NotNull InMobiBanner inMobiBanner) {
                SLog.d(TAG, "#onAdDisplayed spotId:" + getSpotId());

            }

            @Override
            public void onAdFetchFailed(@NonNull @NotNull InMobiBanner inMobiBanner, @NonNull @NotNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                SLog.d(TAG, "#onAdFetchFailed spotId:" + mSpotId);

            }

            @Override
            public void onRewardsUnlocked(@NonNull @NotNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                SLog.d(TAG, "#onRewardsUnlocked spotId:" + getSpotId());

            }

            @Override
            public void onUserLeftApplication(@NonNull @NotNull InMobiBanner inMobiBanner) {
                SLog.d(TAG, "#onUserLeftApplication spotId:" + getSpotId());
            }

            @Override
            public void onAdClicked(@NonNull @NotNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                SLog.d(TAG, "#onAdClicked spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdImpression(@NonNull @NotNull InMobiBanner inMobiBanner) {
                SLog.d(TAG, "#onAdImpression spotId:" + getSpotId());

            }
        };
    }



    @Override
    protected void doStartLoadAd() {
        // startLoad creates and loads the SDK view, so it runs inside a UI callback task rather
        // than on the calling thread.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public boolean isAdReady() {
        // False before the first load, after a failed load, and while a load is still in flight.
        return inMobiBanner != null && mCanShowAd;
    }

    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public View getAdView() {
        SLog.d(TAG, "#getAdView spotId:" + getSpotId());
        // Each call reports one impression and one revenue event, so calling getAdView twice
        // reports both twice.
        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
        return inMobiBanner;
    }
    private void startLoad() {
        mBidToken = getBidToken();
        SLog.d(TAG, "#startLoad spotId:" + mSpotId + ", bidToken =" + mBidToken);
        // The spot id must be a decimal number; Long.parseLong throws NumberFormatException
        // otherwise. Each load replaces the previous banner reference without destroying it.
        inMobiBanner = new InMobiBanner(getContext(), Long.parseLong(getSpotId()));
        inMobiBanner.setListener(createBannerListener());
        // The size is always taken from AdSize.BANNER, not from getAdSize(), which reads the size
        // stored in getAdInfo().
        inMobiBanner.setBannerSize(AdSize.BANNER.getWidth(),AdSize.BANNER.getHeight());
        inMobiBanner.setRefreshInterval(0);
        // A null token is passed to load as null; otherwise its UTF-8 bytes are sent, for example
        // "ab" becomes two bytes.
        inMobiBanner.load(mBidToken == null ? null : mBidToken.getBytes(Charsets.UTF_8));
    }

    @Override
    protected void onBannerDestroyed() {
        SLog.d(TAG, "#onBannerDestroyed：%1s", mSpotId);
        // Outside the recycle test group this callback only logs, and the banner is left as it is.
        if (ConfigSpUtil.isBannerRecycleTestGroup()){
            SLog.d(TAG, "#onBannerDestroyed：inMobiBanner = %1s", inMobiBanner);
            if (inMobiBanner != null){
                inMobiBanner.destroy();
            }
        }

    }
}
