/*
 * Singleton that drains stored APM records to the server. init registers a connectivity receiver;
 * on each change, if the throttle interval has passed and the network type is allowed,
 * uploadAPMData runs after uploadDelayTime. Each pass reads up to uploadOnceCount records, posts
 * them with retries, deletes that many on success, and either moves on to the next batch or, when
 * the batch was short, stamps sp_key_dispose_time to restart the throttle.
 */
package com.hs.athenaapm.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hs.athenaapm.cloudconfig.APMConfigManager;
import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.utils.AsyncThreadTask;
import com.hs.athenaapm.utils.PreferenceUtils;
import com.hs.athenaapm.utils.SystemUtils;

import java.util.List;

import org.json.JSONObject;

public class UploadManager {
    private static UploadManager mInstance;

    public final String SUB_TAG = "UploadManager";

    private Context mContext;

    /**
     * Set when a read returns fewer than uploadOnceCount records, meaning storage is drained after
     * this batch.
     */
    private boolean isDbEnd = false;

    public static UploadManager getInstance() {
        if (mInstance == null) {
            synchronized (UploadManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadManager();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        this.mContext = context;
        if (mContext == null) {
            return;
        }

        try {
            // Registration failures are swallowed, so uploads then only happen through direct
            // uploadAPMData calls.
            mContext.registerReceiver(receiver,
                    new IntentFilter(
                            UploadConfig.ACTION_CONNECTIVITY_CHANGE));
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (UploadConfig.ACTION_CONNECTIVITY_CHANGE
                    .equalsIgnoreCase(intent.getAction())) {
                // 通过判断网络连接类型, 手机网络数据连接和wifi无线连接两种状态
                if (isNetworkAllowed()) {
                    AsyncThreadTask.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadAPMData();
                        }
                    }, APMConfigManager.getInstance().getAPMConfigData().getTaskControlData().uploadDelayTime);
                }
            }
        }

        private boolean isNetworkAllowed() {
            if (!checkTime()) {
                return false;
            }
            boolean result;
            // 设置了只允许Wifi下才能上传
            if (APMConfigManager.getInstance().getAPMConfigData()
                    .netType == 1) {
                // netType 1 limits uploads to Wi-Fi; any other value allows every network.
                result = SystemUtils.isWifiConnected();
            }
            // 所有网络都允许上传
            else {
                result = true;
            }
            return result;
        }
    };

    /**
     * Example: stamp T and uploadInterval 1,800,000 allow uploads only once now exceeds T +
     * 1,800,000; with no stamp stored, the default 0 makes the check pass.
     */
    private boolean checkTime() {
        long now = System.currentTimeMillis();
        if (now - PreferenceUtils.getLong(Manager.getInstance().getContext(),
                "sp_key_dispose_time", 0L) > APMConfigManager.getInstance().
                getAPMConfigData().uploadInterval) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 开始上传
     */
    public void uploadAPMData() {
        uploadAPMData(UploadConfig.RETRY_COUNT);
    }

    private void uploadAPMData(int retryCount) {
        List<String> logList;
        logList = StorageManager.getInstance().readDataFromStorage(APMConfigManager.getInstance().getAPMConfigData().uploadOnceCount);
        if (logList == null || logList.size() == 0) {
            return;
        } else {
            // Example: uploadOnceCount 1000 and 250 records read sets isDbEnd, so this is the last
            // batch.
            if (logList.size() < APMConfigManager.getInstance().getAPMConfigData().uploadOnceCount) {
                isDbEnd = true;
            } else {
                isDbEnd = false;
            }
            // 日志数量达到条件才会上传
            if (logList.size() < APMConfigManager.getInstance().getAPMConfigData().uploadOnceCountMin) {
                // Too few records: nothing is sent and the data stays stored for a later trigger.
                return;
            }
        }

        boolean res;
        JSONObject uploadData = UploadDataFormatter.parseDataToJson(logList);

        // 失败重试两次
		while (true) {

			// With RETRY_COUNT 2 this tries at most three times and stops at the first success.
			res = new UploadDataNetWork().realUpload(uploadData);
			if (retryCount > 0 && !res) {
				retryCount--;
			} else {
				break;
			}
		}

        if (res) {
            // Passes the batch size so storage drops that many records.
            StorageManager.getInstance().deleteDataFromStorage(logList.size());
            if (isDbEnd) {
                PreferenceUtils.setLong(Manager.getInstance().getContext(),
                        "sp_key_dispose_time", System.currentTimeMillis());
            } else {
                // The next batch starts with a fresh retry count and continues until a short batch
                // or a failed upload ends the chain.
                uploadAPMData();
            }
        }
    }
}
