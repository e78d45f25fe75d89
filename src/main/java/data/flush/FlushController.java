/*
 * Decides once per install whether this device flushes tracking data immediately, then applies
 * that choice. flush reads or creates a stored bucket number and calls the thinking flush only
 * when the bucket is 1000 and s_optimize_userwaynum equals "normal". When a bucket is first
 * created, it is also appended to the user's sdkflushnum property.
 */
package data.flush;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlushController {

    /**
     * Zero means not yet assigned, 1000 enables immediate flushing and 1001 disables it.
     */
    static int flushNumber = 0;

    public static void flush() {
        boolean normal = StringUtils.isEqual(AppActivity.s_optimize_userwaynum, "normal");
        initFlushNumber();
        boolean use = (flushNumber == 1000) ? true : false;
        if (normal && use) {
            GlDataManager.thinking.flush();
        }
    }

    static void initFlushNumber() {
        flushNumber = ConfigManager.getInstance().getMmkv().getInt("key_flush_immediate", 0);
        if (0 == flushNumber) {
            long now = System.currentTimeMillis();
            // Picks the bucket from the parity of the current millisecond time, which splits
            // installs roughly in half: an odd time such as 1701 gives 1000, and an even one gives
            // 1001.
            if ((now % 2) == 1) {
                flushNumber = 1000;
            } else {
                flushNumber = 1001;
            }
            // Once a nonzero value is stored, later calls read it back and skip both assignment
            // and reporting.
            ConfigManager.getInstance().getMmkv().putInt("key_flush_immediate", flushNumber);
            reportFlushNumber();
        }
    }

    static void reportFlushNumber() {
        if (0 != flushNumber) {
            try {
                // Builds a one-element array such as [1000] as the value to append.
                JSONArray entry = new JSONArray("[" + flushNumber + "]");
                JSONObject json = new JSONObject();
                json.put("sdkflushnum", entry);
                GlDataManager.thinking.user_uniqAppend(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
