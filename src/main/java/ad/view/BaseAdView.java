/*
 * Base class for full-screen ad views. It holds the ad data and event listener given to setData,
 * plus an optional display listener and click callback, and leaves preparing, showing the end
 * card, pausing, resuming and releasing to subclasses. Clicks through openUrl or reportClick first
 * notify the listener's onAdClick and then defer to BaseAdComponent. reportShow tells the listener
 * that the end card is shown and records a stat. setData must run before getEndCardType, which
 * reads adData.
 */
package ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import base.BaseAdComponent;
import com.hs.ads.R;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ClickFrequencyChecker;
import com.hs.adx.utils.ViewUtils;

import display.DisplayListener;
import log.AdLog;
import com.hs.adx.hella.internal.AdData;
import model.AdTypeUtils;
import model.EndCardInfo;
import stats.AdStats;

/**
 * 全屏广告 View 基类。
 */
public abstract class BaseAdView extends BaseAdComponent {
    protected DisplayListener displayListener;
    protected ClickCallback clickCallback;

    public interface ClickCallback {
        void onClick();
    }

    private AdEventListener listener;

    public abstract void onPrepare();

    public abstract void showEndCard(String baseUrl);

    public abstract void onError(String reason);

    public abstract View createEndCardView(Context context, @Nullable MraidWebView webView);

    public boolean isAutoSkip() {
        return false;
    }

    public abstract void pause();

    public abstract void resume();

    /**
     * The URL is handled even when the frequency check suppresses the onAdClick callback.
     */
    public void openUrl(String url) {
        handleAdClick();
        super.handleClick(url);
    }

    public abstract void release();

    public void setData(AdData adData, AdEventListener eventListener) {
        this.adData = adData;
        this.listener = eventListener;
    }

    protected DisplayListener getDisplayListener() {
        return displayListener;
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Sets the top_margin view's height to the status bar height so that the content starts below
     * the bar. Layouts without that id are left unchanged.
     */
    protected void adjustTopMargin(View endCardRootView) {
        View topMarginView = endCardRootView.findViewById(R.id.top_margin);
        if (topMarginView != null) {
            ViewUtils.setViewHeight(topMarginView, ViewUtils.getStatusBarHeight(endCardRootView.getContext()));
        }
    }

    /**
     * Template ads return their end card type as text, or "" without end card info. Other ads
     * return "1" without an image URL and "2" with one.
     */
    protected String getEndCardType() {
        if (AdTypeUtils.isTemplate(adData)) {
            EndCardInfo endCardInfo = adData.getEndCardInfo();
            if (endCardInfo != null) {
                int endCardType = endCardInfo.getEndCardType();
                AdLog.d("Hella.Full.Base", "getEndCardType endCardType =" + endCardType);
                return endCardType + "";
            }
            return "";
        } else {
            return TextUtils.isEmpty(adData.getImageUrl()) ? "1" : "2";
        }
    }

    /**
     * Builds the end card view without an MRAID web view.
     */
    public View createView(Context context) {
        return createEndCardView(context, null);
    }

    protected void reportShow() {
        if (listener != null) {
            listener.onEndCardShow(adData);
        }
        AdStats.reportEndCardShow(adData);
    }

    protected void notifyClick() {
        if (clickCallback != null) {
            clickCallback.onClick();
        }
    }

    /**
     * When the checker reports clicking as too frequent, only the listener callback is skipped;
     * the caller still goes on to handle or report the click.
     */
    private void handleAdClick() {
        ClickFrequencyChecker c = new ClickFrequencyChecker();
        if (c.isTooFrequent()) {
            AdLog.w("Hella.Full.Base", "#performAdClick too frequent and return!");
            return;
        }
        if (listener != null) {
            listener.onAdClick(adData);
        }
    }

    protected void reportClickDefault(String clickId, String bannerId, String extraInfo) {
        reportClick(clickId, bannerId, extraInfo, "");
    }

    @Override
    protected void reportClick(String click_id, String region_id, String bannerId,
                               String departureInfo) {
        // Runs before the base report, so the listener hears of the click first.
        handleAdClick();
        super.reportClick(click_id, region_id, bannerId, departureInfo);
    }

    public AdData getAdData() {
        return adData;
    }

    @Nullable
    public AdEventListener getListener() {
        return listener;
    }
}
