/*
 * Starts the Google Mobile Ads SDK and tells waiting callers when it is ready. Each initialize
 * call queues its optional listener; once the initialized flag is set the queue is drained at
 * once, otherwise MobileAds.initialize runs and its callback, onInitComplete, drains the queue,
 * sets the flag and reports the start-to-finish time.
 */
package com.hs.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.hs.ads.base.InitListener;

import com.hs.stats.AdFunnelStats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;

public class AdMobHelper {

  private static final List<InitListener> initListeners = new CopyOnWriteArrayList<>();
  private static volatile boolean initialized = false;
  private static volatile long startTime;

  private static void onInitComplete(InitializationStatus initializationStatus) {
    // Listeners run before the flag is set and before the timing is reported.
    notifyInitFinished();
    if(!initialized) {
      initialized = true;
      long realtime = SystemClock.elapsedRealtime();
      // With startTime at 1000 ms and completion at 1450 ms, 450 ms is reported; the flag check
      // reports it only once.
      AdFunnelStats.collectSdkInitEvent("AdMob", realtime - startTime, true);
    }
    logInitStatus(initializationStatus);
  }

  private static void logInitStatus(InitializationStatus status) {
    SLog.d("AdMobHelper","#initialize finished");
    if(!status.getAdapterStatusMap().isEmpty()) {
      for (String key : status.getAdapterStatusMap().keySet()) {
        SLog.d("AdMobHelper","#initialized key:" + key);
      }
    }
  }

  private static void notifyInitFinished() {
    // Copying and then clearing means each queued listener fires once.
    final ArrayList<InitListener> snapshot = new ArrayList<>(initListeners);
    initListeners.clear();
    for (InitListener listener : snapshot) {
      listener.onInitFinished();
    }
  }

  public static void initialize(Context context) {
    initialize(context, null);
  }

  public static void initialize(Context context, InitListener initListener) {
    if(initListener != null) {
      initListeners.add(initListener);
    }

    if(initialized) {
      notifyInitFinished();
      return;
    }

    Activity current = CommonActivityLifecycle.getInstance().getRunningTopActivity();
    SLog.v("AdMobHelper","#initialize start");
    // Only the first call sets startTime, so repeated calls before completion still measure from
    // the earliest start.
    if(!initialized && startTime == 0) {
      startTime = SystemClock.elapsedRealtime();
    }
    // The top running activity is used when there is one, else the given context.
    MobileAds.initialize(current != null ? current : context, AdMobHelper::onInitComplete);
  }
}
