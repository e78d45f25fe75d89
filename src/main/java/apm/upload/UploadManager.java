/*
 * Singleton that drains stored records in batches through HttpUploader. upload sends the next
 * batch, deletes it on success and keeps going while full batches succeed. A short batch instead
 * stores a timestamp that makes the connectivity receiver wait out disposeInterval. register
 * installs that receiver, which schedules an upload after uploadDelay.
 */
package apm.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.task.ApmManager;

import apm.storage.ApmStorageManager;

import apmconfig.ApmConfig;

import apmutil.AdParamFour;
import apmutil.SpUtils;
import apmutil.TaskHelper;

import java.util.List;

import org.json.JSONObject;

public class UploadManager {
    public final String tag = "UploadManager";

    private static UploadManager instance;
    private Context context;

    //降频标志
    private boolean throttled = false;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }
    

    // 检查限流配置时间
    private boolean isDisposeTimeElapsed() {
        // A missing timestamp reads as 0, so the first check passes. After a store at time T with
        // an interval of 600000 ms, this stays false until more than 600000 ms past T.
        long lastTime = SpUtils.getLong(ApmManager.getContext(), "sp_key_dispose_time",0L);
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastTime;
        return (timeDifference > ApmConfig.getInstance().getConfig().disposeInterval);
    }

    private void uploadWithRetry(int time) {
        List<String> recordList = ApmStorageManager.getInstance().getRecords(ApmConfig.getInstance().getConfig().uploadBatchSize);
        if (recordList == null || recordList.size() == 0) {
            return;
        }
        // 限流
        if (recordList.size() < ApmConfig.getInstance().getConfig().uploadBatchSize) {
            // A batch shorter than uploadBatchSize marks this round throttled; a full batch clears
            // the flag.
            throttled = true;
        }else{
            throttled = false;
        }
        // Batches below minUploadCount stay stored and are not sent, though the throttled flag is
        // already updated.
        if (recordList.size() < ApmConfig.getInstance().getConfig().minUploadCount) {
            return;
        }
        boolean result;
        JSONObject json = UploadDataFormatter.toJson(recordList);
        HttpUploader httpUploader = new HttpUploader();
        // Tries once, plus up to time retries, with the same payload; upload() passes 2, so a
        // batch gets at most three attempts.
        while (true) {
            result = httpUploader.upload(json);
            if (time > 0 && !result) {
                time--;
            } else {
                break;
            }
        }
        if (result) {
            // Deletes as many records as were sent. On failure nothing is deleted or timestamped,
            // so the batch is sent again on a later upload.
            ApmStorageManager.getInstance().cleanByCount(recordList.size());
            // A short batch records the time so the receiver waits. A full batch calls upload
            // again on the same thread, one nested call per full batch.
            if (throttled) {
                //降频
                SpUtils.putLong(ApmManager.getContext(), "sp_key_dispose_time", System.currentTimeMillis());
            }else {
                // 发送成功，继续上传
                upload();
            }
        }
    }

    public void register(Context context){
        // If the context is null or registration fails, no receiver is installed, and uploads then
        // happen only through direct upload calls.
        this.context = context;
        if (this.context == null) return;
        try {
            this.context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }catch (Exception e){
            // 注册失败时忽略
        }
    }

    public void upload(){
        uploadWithRetry(2);
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        private boolean isNetworkAllowed() {
            // Only this receiver checks the dispose interval; direct upload calls skip it.
            if (!isDisposeTimeElapsed()) {
                return false;
            }
            // With networkMode 1, AdParamFour.isWifiConnected must also be true; other modes skip
            // that check.
            if(ApmConfig.getInstance().getConfig().networkMode == 1 && !(AdParamFour.isWifiConnected())) {
                return false;
            }
            return true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action makes equalsIgnoreCase return false, so such intents are ignored.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
                if(isNetworkAllowed()){
                    TaskHelper.runDelayed(() -> {
                        upload();
                    },ApmConfig.getInstance().getConfig().getTaskConfig().uploadDelay);
                }
            }
        }
    };

}
