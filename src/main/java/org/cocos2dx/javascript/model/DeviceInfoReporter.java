/*
 * Gathers build, CPU, memory, storage and display figures into one JSON object and sends it as the
 * s_device_info event. An integer under device_info_uploaded_key in AdConfigStore's key-value
 * store gates the send: upload() arms it from 0 to 1, and the run queued by
 * scheduleDeviceInfoReport sends only if it reads 1 thirty seconds later, then stores -1. upload()
 * must therefore be called before that delay ends for a given schedule to send anything. Once -1
 * is stored, neither method sends or re-arms again.
 */
package org.cocos2dx.javascript.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AppContextHolder;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DeviceInfoReporter {

    /**
     * These are looked up once in the constructor from the application context and reused by every
     * getDeviceInfo call.
     */
    private final ActivityManager activityManager;
    private final WindowManager windowManager;

    private final Resources resources;

    /**
     * The instance is built when getInstance first touches this holder class, so the constructor
     * runs on that first call.
     */
    private static class SingletonHolder {
        private static final DeviceInfoReporter sInstance = new DeviceInfoReporter();

        static DeviceInfoReporter getInstance() {
            return sInstance;
        }
    }

    /**
     * AppContextHolder must already hold a context by the first getInstance call; a null context
     * throws here and fails the holder's class initialisation.
     */
    private DeviceInfoReporter() {
        Context context = AppContextHolder.getAppContext();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        resources = context.getResources();
    }

    private JSONObject getDeviceInfo() {
        EventParamBuilder builder = new EventParamBuilder();

        builder.putString("Brand", android.os.Build.BRAND);
        builder.putString("Model", Build.MODEL);
        builder.putString("Board", Build.BOARD);
        builder.putInt("SDK", Build.VERSION.SDK_INT);
        builder.putString("Version", Build.VERSION.RELEASE);
        builder.putString("Manufacturer", Build.MANUFACTURER);
        // Only the first entry, the device's most preferred ABI, is reported.
        builder.putString("ABI", Build.SUPPORTED_ABIS[0]);

        final int cores = Runtime.getRuntime().availableProcessors();
        builder.putInt("Cores", cores);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Integer division truncates bytes to whole MiB; 4,294,967,296 bytes gives 4096.
        builder.putLong("TotalMemory", mi.totalMem / 1024 / 1024);

        // Three divisions give whole GiB, truncated; 63,999,999,999 bytes gives 59.
        builder.putLong("InternalTotalSpace", Environment.getDataDirectory().getTotalSpace() / 1024 / 1024 / 1024);
        // The external figure is added only when storage reports mounted; otherwise the key is
        // absent.
        if (StringUtils.equals(Environment.getExternalStorageState(),
                Environment.MEDIA_MOUNTED)) {
            builder.putLong("ExternalTotalSpace", Environment.getExternalStorageDirectory().getTotalSpace() / 1024 / 1024 / 1024);
        }

        builder.putInt("densityDpi", resources.getDisplayMetrics().densityDpi);
        builder.putFloat("density", resources.getDisplayMetrics().density);
        builder.putInt("heightPixels", resources.getDisplayMetrics().heightPixels);
        builder.putInt("widthPixels", resources.getDisplayMetrics().widthPixels);
        builder.putFloat("refreshRate", windowManager.getDefaultDisplay().getRefreshRate());

        return builder.build();
    }

    public static DeviceInfoReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    // Upload state: 0 = not requested, 1 = pending upload, -1 = already uploaded
    private void reportDeviceInfo() {
        // Sends only in state 1; a run that finds 0 or -1 does nothing and is not retried.
        int deviceInfoUploadStatus = AdConfigStore.getInstance().getMmkv().getInt("device_info_uploaded_key", 0);
        if (deviceInfoUploadStatus == 1) {
            JSONObject jsonObject = getDeviceInfo();
            GlDataManager.thinking.eventTracking("s_device_info", jsonObject);

            // Written after the event is handed off, so a later run or upload call sees -1 and
            // sends nothing more.
            AdConfigStore.getInstance().getMmkv().putInt("device_info_uploaded_key", -1);
        }
    }

    /**
     * Only moves 0 to 1; calls in state 1 or -1 change nothing, so a sent report is never
     * re-armed.
     */
    public void upload() {
        int deviceInfoUploadStatus = AdConfigStore.getInstance().getMmkv().getInt("device_info_uploaded_key", 0);
        if (deviceInfoUploadStatus == 0) {
            AdConfigStore.getInstance().getMmkv().putInt("device_info_uploaded_key", 1);
        }
    }

    public void scheduleDeviceInfoReport() {
        // Each call queues one run 30 seconds ahead; the flag is read when it runs, not when
        // scheduled.
        BackgroundExecutor.getInstance().schedule(
                this::reportDeviceInfo,
                30L,
                TimeUnit.SECONDS
        );
    }

}
