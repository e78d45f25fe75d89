package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.hs.ads.base.AdInitListener;
import com.hs.ads.base.MediationNotifier;

import i2.Reporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import m2.TraceLog;

import w1.AdLog;

public class AdMobMediationHelper {

  private static final List<AdInitListener> initListeners = new CopyOnWriteArrayList<>();
  private static volatile boolean initialized = false;
  private static volatile long startTime;

  /**
   * Listeners are flushed on every completion callback, but the elapsed time is reported only once
   * and always as success.
   */
  private static void onInitComplete(InitializationStatus initializationStatus) {
    notifyInitFinished();
    if(!initialized) {
      initialized = true;
      long realtime = SystemClock.elapsedRealtime();
      Reporter.report("AdMobMediation", realtime - startTime, true);
    }
    logInitStatus(initializationStatus);
  }

  private static void logInitStatus(InitializationStatus status) {
    AdLog.d("AdMobMediationHelper","#initialize finished");
    // Errors while reading adapter states are only logged, so they never propagate out of the
    // MobileAds completion callback.
    try{
      Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
      if(!statusMap.isEmpty()) {
        for (String key : statusMap.keySet()) {
          AdapterStatus adapterStatus = statusMap.get(key);
          if(adapterStatus != null) {
            String initStatus = adapterStatus.getInitializationState().toString();
            AdLog.d("AdMobMediationHelper","#initialized key:" + key + ",status =" + initStatus);
            // a ready AppLovin adapter means the AppLovin SDK is usable by the other networks
            if(key.toLowerCase().contains("applovin")) {
              // States are compared by their string form; this runs once per READY adapter whose
              // key contains "applovin", so one completion can notify other networks more than
              // once.
              if(AdapterStatus.State.READY.toString().equals(initStatus))
                  notifyOtherNetworks();
            }
          }else {
            AdLog.d("AdMobMediationHelper","#initialized adapterStatus is null");
          }
        }
      }
    }catch (Exception e) {
      AdLog.d("AdMobMediationHelper","#logInitFinishInfo exception:" + e.getMessage());
    }
  }

  private static void notifyInitFinished() {
    // Snapshot then clear, so each listener fires at most once per registration.
    final ArrayList<AdInitListener> temp = new ArrayList<>(initListeners);
    initListeners.clear();
    for (AdInitListener listener : temp) {
      listener.onInitFinished();
    }
  }

  private static void notifyOtherNetworks() {
    TraceLog.log("AdMobMediationHelper", "notifyOtherNetworkWithApplovinSDK");
    MediationNotifier.notifyNetworks();
  }

  public static void initialize(Context context) {
    initialize(context, null);
  }

  public static void initialize(Context context, AdInitListener initListener) {
    if(initListener != null) {
      initListeners.add(initListener);
    }

    if(initialized) {
      notifyInitFinished();
      return;
    }

    AdLog.v("AdMobMediationHelper","#initialize start");
    // A repeated call before completion calls MobileAds.initialize again but keeps the first start
    // time.
    if(!initialized && startTime == 0) {
      startTime = SystemClock.elapsedRealtime();
    }
    // The caller's context is used directly; no current Activity is looked up here.
    MobileAds.initialize(context, AdMobMediationHelper::onInitComplete);
  }
}
