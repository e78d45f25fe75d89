/*
 * Base for full-screen ad views. The host must call setAdDataAndListener before any click, reward
 * or end-card query, because those read mAdData. Subclasses build the view and drive the countdown
 * callbacks. The protected perform methods send user actions to the listener, the click-handling
 * helpers, track URLs and AdFunnelStats. Closing is forwarded to the FinishListener supplied by
 * the host.
 */
package com.hs.adx.hella.fullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.CreativeType;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.helper.AFHelper;
import com.hs.adx.helper.TrackType;
import com.hs.adx.helper.TrackUrlsHelper;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ClickGuard;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.ScreenUtils;
import com.hs.adx.utils.log.Logger;

public abstract class AbsBaseFullScreenAd {
    private final static String TAG = "Hella.Full.Base";

    public interface FinishListener {
        void onClick();
    }

    protected AdFormat mAdFormat;
    private AdData mAdData;
    protected FinishListener mFinishListener;
    private FullScreenAdListener mAdListener;


    /**
     * The checks run in order and the first match wins; for example, an ad that passes the
     * pure-playable check gets "2" before the video-and-playable check is tried. An unmatched ad
     * gets an empty string.
     */
    private String getCreativeTypeForEvent() {
        String creativeType;
        if (CreativeType.isPurePlayableAd(mAdData)) {
            creativeType = "2";
        } else if (CreativeType.isVideoAndPlayableAd(mAdData)) {
            creativeType = "1";
        } else if (CreativeType.isOriginVideo(mAdData) || CreativeType.isVAST(mAdData)) {
            creativeType = "3";
        } else if (CreativeType.isPictureText(mAdData)) {
            creativeType = "4";
        } else {
            creativeType = "";
        }
        return creativeType;
    }

    public abstract void countDownFinish();

    public abstract void countDownOnTick(String time);

    public abstract void countDownStart(String time);

    public AdData getAdData() {
        return mAdData;
    }

    protected AdFormat getAdFormat() {
        return mAdFormat;
    }

    @Nullable
    public FullScreenAdListener getAdListener() {
        return mAdListener;
    }

    /**
     * For MRAID ads this is the playable's end-card type as a string, or empty when there is no
     * playable. Other ads get "1" without an image URL and "2" with one, the same split
     * EndCardAdFactory uses to choose its CTA or big-image view.
     */
    protected String getEndCardType() {
        String endCardType = "";
        if (CreativeType.isMRAID(mAdData)) {
            PlayableData playableData = mAdData.getPlayable();
            if (playableData != null) {
                endCardType = String.valueOf(playableData.getEndcardType());
                Logger.d(TAG, "getEndCardType endCardType =" + endCardType);
            }
        } else {
            endCardType = TextUtils.isEmpty(mAdData.getImageUrl()) ? "1" : "2";
        }
        return endCardType;
    }

    public abstract int getLayoutView();

    public View initView(Context context) {
        return initView(context, null);
    }

    public abstract View initView(Context context, @Nullable MraidWebView webView);

    public boolean onBackPressed() {
        // By default the back press is not handled here; subclasses may override.
        return false;
    }

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    /**
     * The listener is told about the click even when mAdData is null. After that check, a cross ad
     * is reported through AFHelper and any other ad goes through AdClickHelper. Click URLs and the
     * funnel event follow in both cases.
     */
    protected void performAdClick(String clickPosition, String clickType, String interactType) {
        ClickGuard clickGuard = new ClickGuard();
        // A click that the guard reports as too frequent returns before anything is notified or
        // tracked.
        if (clickGuard.isDoubleBackPressed()) {
            Logger.w(TAG, "#performAdClick too frequent and return!");
            return;
        }

        if (mAdListener != null) {
            mAdListener.onFullScreenAdClicked(mAdData);
        }

        if (mAdData == null) {
            Logger.w(TAG, "#performAdClick mAdData is null return!");
            return;
        }

        if (mAdData.isCrossAd()) {
            AFHelper.reportAFClick(ContextUtils.getContext(), mAdData);
        } else {
            AdClickHelper.triggerClickAction(mAdData);
        }

        TrackUrlsHelper.reportTrack(mAdData.getClickUrls(), TrackType.CLICK, mAdData);

        final String creativeTypeForEvent = getCreativeTypeForEvent();
        AdFunnelStats.collectAdClick(mAdData, clickPosition, clickType, interactType, creativeTypeForEvent);
    }

    protected void performAdReward() {
        // The listener is notified first, then the reward is recorded even when no listener is
        // set.
        if (mAdListener != null) {
            mAdListener.onFullScreenAdRewarded(mAdData);
        }

        AdFunnelStats.collectAdRewarded(mAdData);
    }

    protected void performCloseClick() {
        if (mFinishListener != null) {
            mFinishListener.onClick();
        }
    }

    public void setAdDataAndListener(AdData adData, FullScreenAdListener fullScreenAdListener) {
        mAdData = adData;
        mAdListener = fullScreenAdListener;
    }

    public void setAdFormat(AdFormat adFormat) {
        mAdFormat = adFormat;
    }

    public void setFinishListener(FinishListener finishListener) {
        mFinishListener = finishListener;
    }

    /**
     * Sets the optional top_margin view to the status bar height so the content starts below it.
     * Layouts without that view are left as they are.
     */
    protected void setTopMargin(View rootView) {
        View topMarginView = rootView.findViewById(R.id.top_margin);
        if (topMarginView != null) {
            ScreenUtils.setViewHeight(topMarginView, ScreenUtils.getStatusBarHeight(rootView.getContext()));
        }
    }
}
