/*
 * A FrameLayout that shows one banner ad view at a time. refreshBanner tells the previous
 * wrapper's ad that its banner was destroyed, stores the new wrapper, hands it the action listener
 * held at that moment, clears any old child and then adds the new ad view. The view is sized from
 * the wrapper's ad size and centred. Because the listener is copied during refreshBanner,
 * setAdActionListener must be called before the refresh it should apply to.
 */
package com.hs.ads.base;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.ScreenUtils;
import com.hs.utils.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerViewController extends FrameLayout {
    private static final String TAG = "BannerController";

    /**
     * Becomes true after the first banner view is added. No method here sets it back to false, so
     * it stays true across later refreshes.
     */
    private AtomicBoolean mHasShowBanner = new AtomicBoolean(false);

    private BannerAdWrapper tempBannerWrapper;
    private BannerWindowStatusListener bannerWindowStatusListener;
    private IAdListener.AdActionListener adActionListener;

    public BannerViewController(@NonNull Context context) {
        super(context);
        mHasShowBanner.set(false);
    }

    public BannerViewController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mHasShowBanner.set(false);
    }

    /**
     * Compares references, so a different wrapper object with the same content counts as changed.
     * Passing null before any wrapper is set reports no change.
     */
    public boolean hasAdWrapperChanged(AdWrapper adWrapper) {
        return adWrapper != tempBannerWrapper;
    }

    public boolean hasShowBanner() {
        return mHasShowBanner.get();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(TAG, "#onAttachedToWindow");

    }

    public void setBannerAdWrapper(BannerAdWrapper adWrapper) {
        this.tempBannerWrapper = adWrapper;
    }

    public void refreshBanner(BannerAdWrapper newBanner) {
        // The old ad is notified before the field is overwritten; after setBannerAdWrapper the old
        // wrapper is no longer reachable from here.
        if (tempBannerWrapper != null && tempBannerWrapper.getHsAd() != null) {
            tempBannerWrapper.getHsAd().onBannerDestroyed();
        }
        setBannerAdWrapper(newBanner);
        // newBanner must be non-null, because it is dereferenced here.
        tempBannerWrapper.setAdActionListener(adActionListener);
        // Either check alone detects existing children; removing them keeps only the new ad view
        // inside the container.
        if (getChildAt(0) != null || getChildCount() > 0) {
            removeAllViews();

        } else {
            Logger.d(TAG, "#updateBannerView no need removeAllViews");
        }
        updateBannerView();
    }

    public void setAdActionListener(IAdListener.AdActionListener adActionListener) {
        this.adActionListener = adActionListener;
    }

    private void updateBannerView() {
        // Views may only be changed on the main thread. Off it, the add is posted as a UI
        // callback, so it may happen after refreshBanner has already returned.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            addBannerView();
        } else {
            TaskHelper.getInstance().run(new Task.UICallBackTask() {
                @Override
                public void callBackOnUIThread() {
                    addBannerView();
                }
            });
        }
    }

    private void addBannerView() {
        int width = tempBannerWrapper.getAdSize().getWidth();
        int height = tempBannerWrapper.getAdSize().getHeight();

        // The ad size is treated as dp and converted to pixels for a fixed layout size; for
        // example, a 320 by 50 dp banner gets a box 320 by 50 dp in screen pixels.
        int dpWidth = ScreenUtils.dpToPx(width);
        int dpHeight = ScreenUtils.dpToPx(height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpWidth, dpHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        addView(tempBannerWrapper.getAdView(), params);
        // compareAndSet only moves false to true, so repeated adds leave the flag unchanged.
        mHasShowBanner.compareAndSet(false, true);
    }


    public void setBannerWindowStatusListener(BannerWindowStatusListener bannerWindowStatusListener) {
        this.bannerWindowStatusListener = bannerWindowStatusListener;
    }


    public interface BannerWindowStatusListener {
        void onVisibility();

        void onInvisible();
    }
}
