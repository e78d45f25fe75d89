package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.hs.ads.base.InitListener;
import com.hs.ads.base.ALInitBaseHelper;
import com.hs.api.HsAdSdk;

import com.hs.stats.AdFunnelStats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;

public class AppLovinHelper {
  private static final List<InitListener> initListeners = new CopyOnWriteArrayList<>();
  private static volatile boolean initialized = false;
  private static volatile long startTime;

  /**
   * Starts the AppLovin SDK on the UI thread and hands out readiness in two ways. After the SDK's
   * own init callback it signals ALInitBaseHelper for other networks; its queued listeners are
   * drained by a listener registered with ALInitBaseHelper, or by a later initialize call once the
   * SDK is marked initialized or reports itself enabled.
   */
  static void handleInitFinished() {
    notifyOtherNetworks();
  }

  private static void notifyInitListeners() {
    // The queue is drained only by notifyInitSuccess or by initialize, never straight from the SDK
    // callback.
    final List<InitListener> cached = initListeners;
    SLog.v("AppLovinHelper", "notifyInitFinished sInitListeners size=" + cached.size());
    // An empty queue returns early after logging its size of zero.
    if (cached.isEmpty()) {
      SLog.v("AppLovinHelper", "notifyInitFinished sInitListeners is empty return");
      return;
    }
    // Copying and then clearing means each listener fires once.
    final ArrayList<InitListener> snapshot = new ArrayList<>(cached);
    cached.clear();
    for (InitListener listener : snapshot) {
      listener.onInitFinished();
    }
  }

  private static void notifyOtherNetworks() {
    SLog.d("AppLovinHelper", "notifyOtherNetworkWithApplovinSDK");
    ALInitBaseHelper.notifyALInitSucceed();
  }

  // listeners are notified once the shared AppLovin SDK reports a successful init
  private static void registerInitCallback() {
    ALInitBaseHelper.registerAlInitListener(new ALInitBaseHelper.ALInitListener() {
      @Override
      public void onInitSuccess() {
        SLog.v("AppLovinHelper", "onInitSuccess");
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

  public static void initialize(Context context, InitListener initListener) {
    if (initListener != null) {
      initListeners.add(initListener);
    }

    // An SDK that already reports enabled counts as ready even when this helper's own init never
    // finished.
    if (initialized || AppLovinSdk.getInstance(context).isEnabled()) {
      notifyInitListeners();
      return;
    }

    SLog.v("AppLovinHelper", "#initialize");

    // Each call that gets this far registers another ALInitBaseHelper listener, and each one
    // drains whatever is queued when it fires.
    registerInitCallback();

    AppLovinSdk.getInstance(context).setMediationProvider("unknown");

    TaskHelper.getInstance().run(new Task.UICallBackTask() {
      @Override
      public void callBackOnUIThread() {
        // The start time is taken when the UI-thread task runs, not when initialize was called,
        // and only on the first run.
        if (!initialized && startTime == 0) {
          startTime = SystemClock.elapsedRealtime();
        }
        AppLovinSdk.getInstance(context).initializeSdk(configuration -> onSdkInit(configuration));
        // Consent is set right after initialization is requested, from the SDK's
        // canCollectUserInfo answer.
        AppLovinPrivacySettings.setHasUserConsent(HsAdSdk.canCollectUserInfo(), context);
      }

      private void onSdkInit(AppLovinSdkConfiguration configuration) {
        SLog.d("AppLovinHelper", "initialize finish");
        // The signal goes out before the flag is set and the elapsed time is reported.
        AppLovinHelper.handleInitFinished();

        // The flag check reports the timing once; for example, a start at 2000 ms and completion
        // at 2600 ms report 600 ms.
        if (!initialized) {
          initialized = true;
          long realtime = SystemClock.elapsedRealtime();
          AdFunnelStats.collectSdkInitEvent("AppLovin", realtime - startTime, true);
        }
      }
    });
  }
}
