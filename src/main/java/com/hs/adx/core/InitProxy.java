/*
 * Performs SDK startup once and keeps its process-wide results, the distinct id and the init time,
 * in static fields. init returns at once when the atomic flag is already set. Otherwise it records
 * the time, starts the UA fetch and bumps a stored launch counter on a TaskHelper task. It then
 * starts the basic SDK, loads config, installs the stats listener and initialises the data
 * reporter with the distinct id, and finally clears cached ad sources. A separate routine
 * registers a broadcast receiver on a background task.
 */
package com.hs.adx.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.hs.adx.api.HsAdSetting;
import com.hs.adx.base.BasicSdkProxy;
import com.hs.adx.common.IStats;
import com.hs.adx.common.source.dl.SourceManager;
import com.hs.adx.config.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.hs.adx.receiver.ThickDoor;
import com.hs.adx.stats.AdStatsHelper;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.CommonConfigHelper;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitProxy {
    private static final String TAG = "InitProxy";
    static ThickDoor mThickDoor;
    /**
     * Set to true before the remaining startup steps run, so later calls stop at the check at the
     * top of init; nothing in this class sets it back to false.
     */
    private static final AtomicBoolean hasInitialized = new AtomicBoolean(false);
    /**
     * Null until initFuncWithParam runs; afterwards it holds the user id from the setting, or a
     * random UUID string when that id is missing or empty.
     */
    private static String mDistinctId;
    /**
     * Wall-clock milliseconds taken in init; 0 until init has passed its checks.
     */
    private static long initTime;

    public static String getDistinctId() {
        return mDistinctId;
    }

    public static long getInitTime() {
        return initTime;
    }

    public static boolean hasInitialized() {
        return hasInitialized.get();
    }

    /**
     * Reads the stored launch count and writes it back plus one inside a TaskHelper task, so
     * neither the read nor the write runs on the caller's thread; a stored 4 becomes 5.
     */
    private static void increaseLaunchTime() {
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() {
                CommonConfigHelper.setLaunchTime((CommonConfigHelper.getLaunchTimeFromSp() + 1));
            }
        });
    }

    /**
     * Repeat calls return immediately once the flag is set, so the steps below run at most once
     * unless the flag is cleared elsewhere.
     */
    public static void init(Context context, String appId, HsAdSetting setting) {
        if (hasInitialized.get()) {
            return;
        }

        Context appContext = context.getApplicationContext();
        try {
            if (!(appContext instanceof Application)) {
                throw new Exception("Should init HsAdsSdk in Application or Activity");
            }
        } catch (Exception ignored) {

        }
        try {
            if (TextUtils.isEmpty(appId)) {
                throw new Exception("Init parameter appId is null,please check your passed in");
            }
        } catch (Exception ignored) {
        }

        hasInitialized.set(true);

        initTime = System.currentTimeMillis();
        CommonUtils.initFetchUA();
        increaseLaunchTime();
        initBasicSdk(appContext);
        initFuncWithParam(appContext, setting);
        SourceManager.clearAdSource(appContext);
        Logger.out("Successful initialisation.");
    }

    private static void initBasicSdk(Context context) {
        BasicSdkProxy.init(context);
    }

    /**
     * Loads config tagged sdk_init, then takes the stats listener and the user id from the setting
     * when a setting is given. A null setting leaves the id empty, which leads to the UUID
     * fallback.
     */
    private static void initFuncWithParam(Context context, HsAdSetting setting) {
        ConfigManager.getInstance().loadConfig("sdk_init");
        if (setting != null) {
            IStats iStats = setting.getStatsInjection();
            if (iStats != null) {
                AdStatsHelper.setIStatsListener(iStats);
            }
            mDistinctId = setting.getSSUserId();
        }
        // Fall back to a random id when no user id was supplied
        if (TextUtils.isEmpty(mDistinctId)) {
            mDistinctId = UUID.randomUUID().toString();
        }

        // Must stay after the fallback above so that the data reporter never receives an empty id.
        GlDataManager.init(context, mDistinctId);

    }

    /**
     * Registers ThickDoor for the door action on a TaskHelper task. From TIRAMISU on,
     * registerReceiver needs an explicit export flag, and RECEIVER_EXPORTED is passed; on older
     * versions the two-argument form is used. Any exception is logged and swallowed.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private static void initPuppy(Context context) {

        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() {
                try {
                    IntentFilter filter = new IntentFilter("door");
                    mThickDoor = new ThickDoor(context);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(mThickDoor, filter, Context.RECEIVER_EXPORTED);
                    } else {
                        context.registerReceiver(mThickDoor, filter);
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "init puppy exception=" + e.getMessage());
                }
            }
        });

    }
}
