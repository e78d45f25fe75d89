/*
 * Shared base for banner types. bind stores the ad data in the inherited field and holds the
 * listener only weakly. Clicks are dropped when ClickGuard flags them as too frequent; otherwise
 * the listener's onVideoEnd runs before the parent class handles the click URL.
 */
package app.banner;

import android.content.Context;

import androidx.annotation.Nullable;

import ad.hella.BaseHellaAdClick;
import ad.video.VideoAdListener;
import com.hs.adx.ad.base.AdSize;
import app.log.AdxLogger;
import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.ClickGuard;

import java.lang.ref.WeakReference;

public abstract class BaseBanner extends BaseHellaAdClick {

    /**
     * Weak reference so the banner does not keep the listener alive; getListener returns null
     * before bind is called or once the listener is collected.
     */
    private WeakReference<VideoAdListener> listener;

    @Override
    public void performAdClick(String clickUrl) {
        if (new ClickGuard().isDoubleBackPressed()) {
            AdxLogger.logWarning("Hella.Banner.Base", "#performBannerAdClick too frequent and return!");
            return;
        }
        if (getListener() != null) {
            getListener().onVideoEnd();
        }
        super.performAdClick(clickUrl);
    }

    @Nullable
    public VideoAdListener getListener() {
        return listener == null ? null : listener.get();
    }

    /**
     * Binds the ad data and the listener.
     */
    public void bind(AdData adData, VideoAdListener listener) {
        // Assigns the field inherited from the parent class, which WebBanner reads during loading
        // and in its page callbacks.
        this.adData = adData;
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Loads the banner into the given view.
     */
    public abstract void loadBanner(Context context, AdSize adSize, HellaBannerView adView);
}
