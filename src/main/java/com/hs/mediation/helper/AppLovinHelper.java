package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.hs.ads.base.AdInitListener;
import com.hs.ads.base.MediationNotifier;
import com.hs.api.HsAdSdk;

import i2.Reporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import m2.TraceLog;

import w1.AdLog;
import w1.Task;
import w1.TaskRunner;

/**
 * Pending listeners are flushed only through the MediationNotifier listener; the SDK init callback
 * itself only notifies other networks.
 */
public class AppLovinHelper {
  private static final List<AdInitListener> initListeners = new CopyOnWriteArrayList<>();
  private static volatile boolean initialized = false;
  private static volatile long startTime;

  static void handleInitFinished() {
    notifyOtherNetworks();
  }

  private static void notifyInitListeners() {
    final List<AdInitListener> cached = initListeners;
    AdLog.v("AppLovinHelper", "notifyInitFinished sInitListeners size=" + cached.size());
    // Extra MediationNotifier listeners from repeated initialize calls land here with an empty
    // list and return without work.
    if (cached.isEmpty()) {
      AdLog.v("AppLovinHelper", "notifyInitFinished sInitListeners is empty return");
      return;
    }
    // Snapshot then clear, so each listener fires at most once.
    final ArrayList<AdInitListener> temp = new ArrayList<>(cached);
    cached.clear();
    for (AdInitListener listener : temp) {
      listener.onInitFinished();
    }
  }

  private static void notifyOtherNetworks() {
    TraceLog.log("AppLovinHelper", "notifyOtherNetworkWithApplovinSDK");
    MediationNotifier.notifyNetworks();
  }

  // listeners are notified once the shared AppLovin SDK reports a successful init
  private static void registerInitCallback() {
    MediationNotifier.addInitListener(new MediationNotifier.Listener() {
      @Override
      public void onInitSuccess() {
        AdLog.v("AppLovinHelper", "onInitSuccess");
        notifyInitSuccess();
      }
    });
  }

  static void notifyInitSuccess() {
    notifyInitListeners();
  }

  public static void initialize(Context context) {
    initialize(context, null);
  }

  public static void initialize(Context context, AdInitListener initListener) {
    if (initListener != null) {
      initListeners.add(initListener);
    }

    // An AppLovin SDK that is already enabled counts as initialized even if this helper never
    // started it, and pending listeners flush at once.
    if (initialized || AppLovinSdk.getInstance(context).isEnabled()) {
      notifyInitListeners();
      return;
    }

    AdLog.v("AppLovinHelper", "#initialize");

    // A new MediationNotifier listener is added on every call that reaches this point.
    registerInitCallback();

    AppLovinSdk.getInstance(context).setMediationProvider("unknown");

    // The SDK init runs on the UI thread via TaskRunner, so startTime is taken when the task runs,
    // not at the call.
    TaskRunner.getInstance().post(new Task.UiCallback() {
      @Override
      public void callBackOnUIThread() {
        if (!initialized && startTime == 0) {
          startTime = SystemClock.elapsedRealtime();
        }
        AppLovinSdk.getInstance(context).initializeSdk(configuration -> onSdkInit(configuration));
        AppLovinPrivacySettings.setHasUserConsent(HsAdSdk.canCollectUserInfo(), context);
      }

      private void onSdkInit(AppLovinSdkConfiguration configuration) {
        AdLog.d("AppLovinHelper", "initialize finish");
        // Only notifies other networks; initListeners are not flushed here.
        AppLovinHelper.handleInitFinished();

        // The elapsed time is reported once, always as success.
        if (!initialized) {
          initialized = true;
          long realtime = SystemClock.elapsedRealtime();
          Reporter.report("AppLovin", realtime - startTime, true);
        }
      }
    });
  }
}
