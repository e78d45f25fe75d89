/*
 * Starts the Google Mobile Ads SDK with the same listener queue, initialized flag and one-time
 * timing report as AdMobHelper, but always passes the given context. The SDK's completion callback
 * drains the queued listeners, reports elapsed time under its own label and then logs each
 * adapter's state. When an adapter whose key contains "applovin" in any letter case reports READY,
 * it also signals ALInitBaseHelper, which is the same signal AppLovinHelper sends after its own
 * SDK init.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.hs.ads.base.InitListener;
import com.hs.ads.base.ALInitBaseHelper;

import com.hs.stats.AdFunnelStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;


import com.hs.ads.SLog;

public class AdMobMediationHelper {

  private static final List<InitListener> initListeners = new CopyOnWriteArrayList<>();
  private static volatile boolean initialized = false;
  private static volatile long startTime;

  private static void onInitComplete(InitializationStatus initializationStatus) {
    // Listeners fire before the adapter map is inspected, so the AppLovin signal comes after them.
    notifyInitFinished();
    if(!initialized) {
      initialized = true;
      long realtime = SystemClock.elapsedRealtime();
      AdFunnelStats.collectSdkInitEvent("AdMobMediation", realtime - startTime, true);
    }
    logInitStatus(initializationStatus);
  }

  private static void logInitStatus(InitializationStatus status) {
    SLog.d("AdMobMediationHelper","#initialize finished");
    try{
      // Failures while reading the map are caught below and only logged, so a bad adapter entry
      // never stops the notification.
      Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
      if(!statusMap.isEmpty()) {
        for (String key : statusMap.keySet()) {
          AdapterStatus adapterStatus = statusMap.get(key);
          if(adapterStatus != null) {
            // The state is compared as text, so the READY check matches on the enum constant's
            // string form.
            String initStatus = adapterStatus.getInitializationState().toString();
            SLog.d("AdMobMediationHelper","#initialized key:" + key + ",status =" + initStatus);
            // a ready AppLovin adapter means the AppLovin SDK is usable by the other networks
            if(key.toLowerCase().contains("applovin")) {
              // Any other state, such as an adapter still starting, sends no signal; a later
              // completion callback can still send it.
              if(AdapterStatus.State.READY.toString().equals(initStatus))
                  notifyOtherNetworks();
            }
          }else {
            SLog.d("AdMobMediationHelper","#initialized adapterStatus is null");
          }
        }
      }
    }catch (Exception e) {
      SLog.d("AdMobMediationHelper","#logInitFinishInfo exception:" + e.getMessage());
    }
  }

  private static void notifyInitFinished() {
    final ArrayList<InitListener> snapshot = new ArrayList<>(initListeners);
    initListeners.clear();
    for (InitListener listener : snapshot) {
      listener.onInitFinished();
    }
  }

  private static void notifyOtherNetworks() {
    SLog.d("AdMobMediationHelper", "notifyOtherNetworkWithApplovinSDK");
    ALInitBaseHelper.notifyALInitSucceed();
  }

  public static void initialize(Context context) {
    initialize(context, null);
  }

  public static void initialize(Context context, InitListener initListener) {
    if(initListener != null) {
      initListeners.add(initListener);
    }

    // An already set flag means the SDK is done, so the new listener is drained at once and
    // MobileAds is not called again.
    if(initialized) {
      notifyInitFinished();
      return;
    }

    SLog.v("AdMobMediationHelper","#initialize start");
    if(!initialized && startTime == 0) {
      startTime = SystemClock.elapsedRealtime();
    }
    MobileAds.initialize(context, AdMobMediationHelper::onInitComplete);
  }
}
