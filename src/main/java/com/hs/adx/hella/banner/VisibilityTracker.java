/*
 * Watches how much of a view is on screen and tells a listener when each of two exposure levels
 * has lasted long enough. Every pre-draw of the root view's tree schedules a single delayed
 * VisibilityChecker run, and each run also reschedules itself a bounded number of times. The first
 * level needs 1 visible pixel for 100 ms and calls onVisibility once. The second level, set by the
 * constructor, calls onEffectiveVisibility and then removes the pre-draw listener and any pending
 * check. The constructor must run on a thread with a Looper, because it builds a default Handler.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import video.ViewHierarchyUtils;
import app.log.AdxLogger;

import java.lang.ref.WeakReference;

public class VisibilityTracker {

  private static final String TAG = "Hella.VisibilityTracker";

  /**
   * Counts checker runs; once it passes 20, runs stop rescheduling themselves and only pre-draw
   * events schedule more.
   */
  private int checkCount = 0;

  /**
   * Keeps at most one checker post pending; the checker clears it at the start of a run.
   */
  private boolean checkScheduled;

  private boolean effectivelyExposed;

  private boolean fullyExposed;

  @NonNull
  private final ExposureTracker effectiveExposure;

  @NonNull
  private final ExposureTracker fullExposure;

  @NonNull
  private final Handler handler;

  @NonNull
  private final VisibilityChecker checker;

  @NonNull
  final ViewTreeObserver.OnPreDrawListener preDrawListener;

  /**
   * Held weakly and empty until attachObserver succeeds; stopTracking clears it.
   */
  @NonNull
  WeakReference<ViewTreeObserver> observerRef;

  @NonNull
  private final View trackedView;

  @NonNull
  private final View anchorView;

  @Nullable
  private VisibilityListener listener;

  private int delay;

  public VisibilityTracker(@NonNull final Context context,
      @NonNull final View anchorView,
      @NonNull final View trackedView,
      final Integer effectiveExposureMinPixel,
      final Integer fullExposureMinPixel,
      final int fullExposureMinMillis,
      final int delay
  ) {
    this.anchorView = anchorView;
    this.trackedView = trackedView;
    this.delay = delay;
    // Fixed at 1 pixel for 100 ms. The constructor arguments set only fullExposure:
    // effectiveExposureMinPixel becomes its pixel minimum and fullExposureMinPixel its area
    // percent.
    effectiveExposure =
        new ExposureTracker(1, 100);
    fullExposure =
        new ExposureTracker(effectiveExposureMinPixel, fullExposureMinPixel, fullExposureMinMillis);
    handler = new Handler();
    checker = new VisibilityChecker();
    preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        scheduleCheck();
        // Returning true lets the frame draw.
        return true;
      }
    };
    observerRef = new WeakReference<>(null);
    attachObserver(context, trackedView);
  }

  private void attachObserver(@Nullable final Context context,
      @Nullable final View view) {
    ViewTreeObserver observer = observerRef.get();
    // Already attached to a live observer, so the listener is not added again.
    if (observer != null && observer.isAlive()) {
      return;
    }

    final View rootView = ViewHierarchyUtils.getRootView(context, view);
    if (rootView == null) {
      AdxLogger.logDebug(TAG,
          "Unable to set Visibility Tracker due to no available root view.");
      return;
    }

    final ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
    if (!viewTreeObserver.isAlive()) {
      AdxLogger.logDebug(TAG,
          "Visibility Tracker was unable to track views because the root view tree observer was not alive");
      return;
    }
    observerRef = new WeakReference<>(viewTreeObserver);
    viewTreeObserver.addOnPreDrawListener(preDrawListener);
  }

  void scheduleCheck() {
    if (checkScheduled) {
      return;
    }

    checkScheduled = true;
    handler.postDelayed(checker, delay);
  }

  private void stopTracking() {
    handler.removeCallbacks(checker);
    final ViewTreeObserver observer = observerRef.get();
    if (observer != null && observer.isAlive()) {
      observer.removeOnPreDrawListener(preDrawListener);
    }
    observerRef.clear();
  }

  public void setListener(@Nullable VisibilityListener listener) {
    this.listener = listener;
  }

  public interface VisibilityListener {

    void onVisibility();

    void onEffectiveVisibility();

  }

  static class ExposureTracker {

    /**
     * Long.MIN_VALUE marks a timer that has not started.
     */
    private long startTime = Long.MIN_VALUE;
    private Integer minPixels;
    private final int minDurationMs;
    private final Rect rect = new Rect();
    private Integer areaPercent;


    ExposureTracker(final Integer minPixels, final int minDurationMs) {
      this.minPixels = minPixels;
      this.minDurationMs = minDurationMs;
    }

    ExposureTracker(final Integer minPixels, final Integer areaPercent,
        final int minDurationMs) {
      this.minPixels = minPixels;
      this.areaPercent = areaPercent;
      this.minDurationMs = minDurationMs;
    }

    boolean isStarted() {
      return startTime != Long.MIN_VALUE;
    }

    boolean isVisibleLongEnough() {
      if (!isStarted()) {
        return false;
      }
      // Example: started at uptime 5000 with a 100 ms minimum, a check at 5100 returns true.
      final boolean result =
          (SystemClock.uptimeMillis() - startTime >= minDurationMs);
      return result;
    }

    boolean isViewable(@Nullable final View anchorView,
        @Nullable final View currentView) {

      if (currentView == null || currentView.getVisibility() != View.VISIBLE) {
        return false;
      }

      if (anchorView == null || anchorView.getParent() == null) {
        return false;
      }

      if (currentView.getWidth() <= 0 || currentView.getHeight() <= 0) {
        return false;
      }
      if (!currentView.getGlobalVisibleRect(rect)) {
        return false;
      }
      // Areas are computed as long so that large views cannot overflow int.
      final long visibleArea = (long) rect.height() * rect.width();
      final long totalArea =
          (long) currentView.getHeight() * currentView.getWidth();
      if (totalArea <= 0) {
        return false;
      }

      // A positive pixel minimum takes precedence, so areaPercent is compared only when minPixels
      // is null or not positive.
      if (minPixels != null && minPixels > 0) {
        return visibleArea >= minPixels;
      } else {
        // isViewable within minimum percentage exposure.
        return (100L * visibleArea) >= ((long) areaPercent * totalArea);
      }
    }

    void markStart() {
      startTime = SystemClock.uptimeMillis();
    }
  }

  class VisibilityChecker implements Runnable {

    @Override
    public void run() {
      if (fullyExposed) {
        return;
      }
      checkScheduled = false;

      if (!effectivelyExposed && effectiveExposure
          .isViewable(anchorView, trackedView)) {
        // The timer starts at the first viewable check and is not restarted afterward.
        if (!effectiveExposure.isStarted()) {
          effectiveExposure.markStart();
        }
        // Without a listener the flag stays false, so checks keep trying.
        if (effectiveExposure.isVisibleLongEnough() && listener != null) {
          listener.onVisibility();
          effectivelyExposed = true;
        }
      }

      if (fullExposure.isViewable(anchorView, trackedView)) {
        if (!fullExposure.isStarted()) {
          fullExposure.markStart();
        }
        if (fullExposure.isVisibleLongEnough() && listener != null) {
          listener.onEffectiveVisibility();
          fullyExposed = true;
          // Full exposure ends all tracking, so onEffectiveVisibility fires once.
          stopTracking();
        }
      }
      checkCount++;
      // With delay 100, self-scheduling alone gives 21 runs about 100 ms apart.
      if (!fullyExposed && checkCount <= 20) {
        scheduleCheck();
      }
    }
  }
}
