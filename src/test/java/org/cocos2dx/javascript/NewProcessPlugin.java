package org.cocos2dx.javascript;

import android.os.Looper;

import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.setting.SpSetting;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.TimeUtil;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;

import app.ads.interstitial.MaxInterstitialManager;
import core.state.AdRetryState;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Each test's Application starts as a new process does (registered in META-INF/services): the
 * process-wide background pool holds no task that an earlier test's start scheduled, such as
 * AppActivity's default ad SDK start 15 s after a returning user's launch, which would otherwise
 * apply its ad config in a later test. A task that an earlier test started, such as an ad's revenue
 * reports, ends before the test begins (waited for up to 3 s), so what it hands to JS is not
 * taken for the new test's. The ADX SDK's process-wide context (ContextUtils) and SpSetting's cache
 * of preference files start empty, so the new Application's start opens no file of an earlier
 * test's Application, and a value written there is not lost when the garbage collector clears that
 * weakly held entry and a read opens this test's file. TimeUtil's cached install time starts
 * unread and its counts at 0, so the days and hours since install are those of this test's
 * Application, and the reporting platforms (ADataSDKContext) start again with none that an
 * earlier test's start switched off. The "one" interstitial manager (MaxInterstitialManager, a
 * process-wide singleton) holds no MAX ad object, and AdRetryState.needRecreate is off: the
 * manager reuses its object for every later load whatever unit it then names, so an object an
 * earlier test made for its unit would load and show that unit in this test. No game surface has
 * been made yet (AppActivity ends the game at a second one in a process).
 */
public class NewProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field files = SpSetting.class.getDeclaredField("mSPHashMap");
            files.setAccessible(true);
            ((Map<?, ?>) files.get(null)).clear();
            Field context = ContextUtils.class.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, null);
            for (String name : new String[] {"installTime", "nextDayUpdateTime", "nextHourUpdateTime"}) {
                Field time = TimeUtil.class.getDeclaredField(name);
                time.setAccessible(true);
                time.set(null, -1L);
            }
            for (String name : new String[] {"cachedDaysSinceInstall", "cachedHourSinceInstall"}) {
                Field count = TimeUtil.class.getDeclaredField(name);
                count.setAccessible(true);
                count.set(null, 0);
            }
            Field reporting = ADataSDKContext.class.getDeclaredField("instance");
            reporting.setAccessible(true);
            reporting.set(null, null);
            // before the first test there is no main looper yet, nor a manager (its handler needs it)
            if (Looper.getMainLooper() != null) {
                Field oneInterstitial = MaxInterstitialManager.class.getDeclaredField("interstitialAd");
                oneInterstitial.setAccessible(true);
                oneInterstitial.set(MaxInterstitialManager.getInstance(), null);
            }
            AdRetryState.needRecreate = false;
            Field surfaces = AppActivity.class.getDeclaredField("mSurfaceCreatedCount");
            surfaces.setAccessible(true);
            surfaces.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BackgroundExecutor pool = BackgroundExecutor.getInstance();
        for (Runnable task : pool.getQueue()) {
            ((Future<?>) task).cancel(false);
        }
        pool.purge();
        long end = System.currentTimeMillis() + 3000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
