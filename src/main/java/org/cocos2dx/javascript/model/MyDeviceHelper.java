/*
 * Collects hardware, storage and display details and sends them as an "s_device_info" tracking
 * event, gated by an integer flag in MMKV storage. The flag is 0 when the upload was never
 * requested, 1 when it is pending, and -1 when it is done. setUploadDeviceInfoOnNextAppStart moves
 * the flag from 0 to 1, and uploadDeviceInfoIfNeed, 30 seconds later, sends the event and sets it
 * to -1. Because nothing moves the flag back from -1, a device sends the event at most once.
 */
package org.cocos2dx.javascript.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import com.zaldetec.juggle.common.utils.ContextUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 设备信息收集
 */
public class MyDeviceHelper {
    private final Resources mResources;

    /**
     * The JVM initialises this holder class on the first getInstance call, so the singleton and
     * its system services are created lazily, once.
     */
    private static class InstanceHolder {
        private static final MyDeviceHelper instance = new MyDeviceHelper();
    }

    public static MyDeviceHelper getInstance() {
        return MyDeviceHelper.InstanceHolder.instance;
    }

    private final ActivityManager mActivityManager;
    private final WindowManager mWindowManager;
    private static final String DEVICE_INFO_UPLOADED_KEY = "device_info_uploaded_key";

    /**
     * Requires ContextUtils to already hold the application context before the first getInstance
     * call.
     */
    private MyDeviceHelper() {
        Context context = ContextUtils.getApplicationContext();
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mResources = context.getResources();
    }

    private JSONObject buildDeviceInfo(){
        JsonBuilder builder = new JsonBuilder();
        builder.put("Brand", Build.BRAND);
        builder.put("Model", Build.MODEL);
        builder.put("Board", Build.BOARD);
        builder.put("SDK", Build.VERSION.SDK_INT);
        builder.put("Version", Build.VERSION.RELEASE);
        builder.put("Manufacturer", Build.MANUFACTURER);
        // Takes only the first entry of the supported ABI list, which is the device's preferred
        // ABI.
        builder.put("ABI", Build.SUPPORTED_ABIS[0]);
        builder.put("Cores", Runtime.getRuntime().availableProcessors());
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to MiB with integer division; for example 4294967296 bytes gives 4096.
        builder.put("TotalMemory", memoryInfo.totalMem / 1024 / 1024);
        // Converts bytes to GiB and truncates; for example 64,000,000,000 bytes gives 59.
        builder.put("InternalTotalSpace", Environment.getDataDirectory().getTotalSpace() / 1024 / 1024 / 1024);
        // The ExternalTotalSpace key is present only when external storage is mounted.
        if (StringUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            builder.put("ExternalTotalSpace", Environment.getExternalStorageDirectory().getTotalSpace() / 1024 / 1024 / 1024);
        }
        builder.put("densityDpi", mResources.getDisplayMetrics().densityDpi);
        builder.put("density", mResources.getDisplayMetrics().density);
        builder.put("heightPixels", mResources.getDisplayMetrics().heightPixels);
        builder.put("widthPixels", mResources.getDisplayMetrics().widthPixels);
        builder.put("refreshRate", mWindowManager.getDefaultDisplay().getRefreshRate());
        return builder.builder();
    }

    /**
     * 标记在应用下次启动时执行设备信息收集
     */
    public void setUploadDeviceInfoOnNextAppStart() {
        int status = VSPUtils.getInstance().getMMKV().getInt(DEVICE_INFO_UPLOADED_KEY, 0);
        if (status == 0) {
            VSPUtils.getInstance().getMMKV().putInt(DEVICE_INFO_UPLOADED_KEY, 1);
        }
    }

    /**
     * The flag is read when the delayed task runs, not when this method is called, so a mark set
     * within those 30 seconds still triggers the upload in this run.
     */
    public void uploadDeviceInfoIfNeed() {
        // 延迟30秒执行收集
        ThreadPoolUtils.getInstance().schedule(() -> {
            int status = VSPUtils.getInstance().getMMKV().getInt(DEVICE_INFO_UPLOADED_KEY, 0);
            if (status == 1) {
                // The flag becomes -1 only after eventTracking returns; if building or sending
                // throws, it stays 1 and the next run tries again.
                GlDataManager.thinking.eventTracking("s_device_info", buildDeviceInfo());
                VSPUtils.getInstance().getMMKV().putInt(DEVICE_INFO_UPLOADED_KEY, -1);
            }
        }, 30, TimeUnit.SECONDS);
    }
}
