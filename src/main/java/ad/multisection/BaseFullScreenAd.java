/*
 * Base for full-screen ad views that share click handling, end-card type selection and listener
 * wiring, while subclasses supply view creation, preparation, playback and lifecycle. bind must
 * run first, because getEndCardType, the click paths and reportImpression all read the adData and
 * listener it stores. Both click entry points call handleAdClick and then always continue to the
 * parent class's click handling.
 */
package ad.multisection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.hella.internal.PlayableData;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ClickGuard;
import com.hs.adx.utils.ScreenUtils;

import app.ads4.AdFormat2;
import app.log.AdxLogger;
import ad.stats.AdFunnelStats;
import ad.hella.BaseHellaAdClick;

/**
 * Unified full-screen ad container.
 * <p>
 * Handles end-card type lookup, click handling and listener callbacks
 * for full-screen ad formats.
 */
public abstract class BaseFullScreenAd extends BaseHellaAdClick {
    private static final String TAG = "Hella.Full.Base";
    protected AdFormat2 mediaView;
    protected ClickCallback clickCallback;

    private AdLifecycleListener listener;

    /**
     * adjust top margin
     */
    protected void adjustTopMargin(View view) {
        // top_margin is optional in a layout; when present, its height is set to the status bar
        // height so content starts below the bar.
        View topMargin = view.findViewById(R.id.top_margin);
        if (topMargin != null) {
            ScreenUtils.setHeight(topMargin, ScreenUtils.getStatusBarHeight(view.getContext()));
        }
    }

    @Override
    protected void performExtendedAdClick(String clickLocation, String from, String act, String clickLocationPstn2) {
        // Runs before the parent handling so the listener hears the click first; trackClick
        // arrives here with an empty fourth location.
        handleAdClick();
        super.performExtendedAdClick(clickLocation, from, act, clickLocationPstn2);
    }


    public AdData getAdData() {
        return adData;
    }

    protected AdFormat2 getMediaView() {
        return mediaView;
    }

    @Nullable
    public AdLifecycleListener getEndCardListener() {
        return listener;
    }

    /**
     * Playable ads return the playable's end-card type as a string, or "" when they have no
     * playable data. Other ads return "2" when they carry an image URL and "1" otherwise, so the
     * initial "1" is always replaced.
     */
    protected String getEndCardType() {
        String endCardType = "1";
        if (AdTypeUtils.isType4Ad(adData)) {
            PlayableData pd = adData.getPlayable();
            if (pd != null) {
                int type = pd.getEndcardType();
                AdxLogger.logDebug(TAG, "getEndCardType endCardType =" + type);
                endCardType = String.valueOf(type);
            } else {
                endCardType = "";
            }
        } else {
            if (TextUtils.isEmpty(adData.getImageUrl())) {
                endCardType = "1";
            } else {
                endCardType = "2";
            }
        }
        return endCardType;
    }

    public View createView(Context context) {
        // No MRAID web view is passed, so createContentView implementations must accept null.
        return createContentView(context, null);
    }

    /**
     * The listener gets onAdRewarded first, then funnel stats record a rewarded event; the stats
     * call runs even when no listener is bound.
     */
    protected void reportImpression() {
        if (listener != null) {
            listener.onAdRewarded(adData);
        }
        AdFunnelStats.collectAdRewarded(adData);
    }

    protected void dispatchClickListener() {
        if (clickCallback != null) {
            clickCallback.onClick();
        }
    }

    protected void trackClick(String clickLocation, String from, String act) {
        performExtendedAdClick(clickLocation, from, act, "");
    }

    // Click protection
    private void handleAdClick() {
        // The early return only skips the listener call, because both callers still run the parent
        // click handling afterwards.
        if (new ClickGuard().isDoubleBackPressed()) {
            AdxLogger.logWarning(TAG, "#performAdClick too frequent and return!");
            return;
        }
        if (listener != null) {
            listener.onAdLoaded(adData);
        }
    }

    public void clickAd(String clickLocation) {
        handleAdClick();
        super.performAdClick(clickLocation);
    }

    public void bind(AdData adData, AdLifecycleListener listener) {
        this.adData = adData;
        this.listener = listener;
    }

    public void setMediaView(AdFormat2 mediaView) {
        this.mediaView = mediaView;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public abstract void prepareAd();

    public abstract void showAd(String source);

    public abstract void playVideo(String source);

    public abstract View createContentView(Context context, @Nullable MraidWebView mraidWebView);

    public interface ClickCallback {
        void onClick();
    }

    public boolean shouldShowEndCard() {
        // No end card unless a subclass overrides this.
        return false;

    }

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

}
