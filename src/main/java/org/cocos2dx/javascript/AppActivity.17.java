package org.cocos2dx.javascript;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.hs.csr.CsrUtils;

import org.cocos2dx.javascript.model.CsrInfoModel;
import org.cocos2dx.javascript.model.CsrModel;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public static String csr_bundle_id;
    public static String csr_dispose_id;
    public static int csrwaynumcount;
    public static String csrwaynum;
	/**
	 * Returns the top inset in pixels for the banner, or 0 when no cutout is found. The Huawei
	 * branch returns early, so on such devices the OPPO check is never reached.
	 */
	public int getBannerTop() {
        int bannerTop = 0;
        // 检查是否有刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Android 9.0
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout != null) {
					// Only the bottom edge of the first bounding rect is used; an empty list
					// leaves the result at 0.
					for (Rect rect : displayCutout.getBoundingRects()) {
						bannerTop = rect.bottom;
						new StringBuilder().append("Bottom: ").append(rect.bottom);
						break; // Only the first cutout is used
					}
                }
            }
        } else {
            /* 华为适配刘海屏 */
            if (DeviceUtils.hasNotchInScreenForHuawei()) {
                int[] notchSizeForHuawei = DeviceUtils
                        .getNotchSizeForHuawei();
                if (notchSizeForHuawei != null && notchSizeForHuawei.length > 1) {
                    // "width;height"
                    int addition = 20;
                    // Index 1 is the notch height. A 20 px margin is added, so a height of 80
                    // gives 100.
                    return notchSizeForHuawei[1] + addition;
                }
            }

            /* OPPO适配刘海屏 */
            if (DeviceUtils.hasNotchInScreenForOPPO(app)) {
                // Replaces the 0 default only when the OPPO check reports a notch.
                bannerTop = DeviceUtils.getNotchHeightForOPPO();
            }
        }
        return bannerTop;
    }

    /**
     * Requests the CSR group at most once per day and reports the result.
     */
    public void getCSRInfo() {
        CsrUtils.init(AdFlags.adEnabled);
        //判断是否是一天
        long lastreporttime = ConfigManager.getInstance().getLong("SP_KEY_REPORT_CSR_TIME", System.currentTimeMillis());
        boolean isdayTime = CsrUtils.isSameDay(lastreporttime, System.currentTimeMillis());
        boolean canreport = ConfigManager.getInstance().getBooleanConfig("SP_KEY_REPORT_CSR", false);
        boolean shouldReport;
        // On a new day the stored time is moved to now and the flag is cleared before reporting,
        // so the day's first call always sends a request.
        if (!isdayTime) {
            ConfigManager.getInstance().putLong("SP_KEY_REPORT_CSR_TIME", System.currentTimeMillis());
            //如果不是同一个天，重置为false从新上报
            ConfigManager.getInstance().putBoolean("SP_KEY_REPORT_CSR", false);
            shouldReport = true;
        } else {
            // Within the same day, a request goes out only until a success has set the flag.
            shouldReport = !canreport;
        }
        new StringBuilder().append("==csr-------\u4e0a\u4e00\u6b21\u4e0a\u62a5\u65f6\u95f4 -----").append(DateUtils.formatDateTime(lastreporttime));
        new StringBuilder().append("==csr-------\u5f53\u524d\u65f6\u95f4 -----").append(DateUtils.formatDateTime(System.currentTimeMillis()));

        new StringBuilder().append("==csr==sameDay=").append(isdayTime);
        new StringBuilder().append("==csr==\u662f\u5426\u53ef\u4ee5\u91cd\u590d\u4e0a\u62a5=").append(canreport);
        //判断是否可以重复上报
        if (!shouldReport) {
            return;
        }
        final int currentDaySinceInstall = getCurrentDaySinceInstall();
        CsrUtils.recordInstallDay(this, currentDaySinceInstall);
        CsrModel csrModel = new CsrModel();
        csrwaynum = "10";
        csrwaynumcount = 12;
        csr_bundle_id = getPackageName();
        int g = CsrUtils.getGroup(this);
        // The dispose id is the prefix, an underscore, then the group number, e.g. group 3 gives
        // "<prefix>_3".
        csr_dispose_id=CsrUtils.getDisposePrefix(this)+"_"+g;

        new StringBuilder().append("==csr_dispose_id=").append(csr_dispose_id);
        csrModel.bundleId = csr_bundle_id;
        csrModel.group = csrwaynum;
        csrModel.disposeId = csr_dispose_id;
       csrModel.count = csrwaynumcount;
        csrModel.request(app, new CsrModel.CsrCallback() {
            @Override
            public void onFailure(JSONObject json) {
                if (json != null) {
                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("s_abtest_status", "n");
                        eventJson.put("s_abtest_hitway", "9999");
                        eventJson.put("s_abtest_dispose", csr_dispose_id);
                        GlDataManager.thinking.eventTracking("s_abtest_hit0627", eventJson);
                        // Failure keeps the flag false, so a later call on the same day retries. A
                        // null response skips this and changes nothing.
                        ConfigManager.getInstance().putBoolean("SP_KEY_REPORT_CSR", false);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                String waynum = "9999";
                try {
                    JSONObject eventJson = new JSONObject();
                    if (json.has("data")) {
                        // Without "data" the hit way stays "9999", the same value used for
                        // failures.
                        waynum = json.getInt("data") + "";
                    }
                    eventJson.put("s_abtest_status", "y");
                    eventJson.put("s_abtest_hitway", waynum);
                    eventJson.put("s_abtest_dispose", csr_dispose_id);
                    GlDataManager.thinking.eventTracking("s_abtest_hit0627", eventJson);

                    //这里直接设置true 解析异常不在上报
                    ConfigManager.getInstance().putBoolean("SP_KEY_REPORT_CSR", true);
                    //并记录上报的时间
                    ConfigManager.getInstance().putLong("SP_KEY_REPORT_CSR_TIME", System.currentTimeMillis());
                } catch (Exception e) {

                }
                new StringBuilder().append("----NetworkClient-----result----getCSRInfo--").append(json.toString());
            }
        });
    }

    public static String csrHitWaynum;
    public static String gameCsrData;

    /**
     * Requests the CSR hit way and game CSR data, then reports them.
     */
    public void getCSRInfo_0814() {
        final long starttime = System.currentTimeMillis();
        CsrInfoModel csrInfoModel = new CsrInfoModel();
        // Sends the hit way kept from the previous successful response; before any success it is
        // null.
        csrInfoModel.hitWay=csrHitWaynum;
        csrInfoModel.request(app, new CsrInfoModel.CsrInfoCallback() {
            @Override
            public void onFailure(JSONObject json) {
                if (json != null) {
                    try {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("s_abtest_status", "n");
                        eventJson.put("s_abtest_hitway", "9999");
                        // Elapsed milliseconds since the request started.
                        eventJson.put("s_abtest_hit_time", System.currentTimeMillis() - starttime);
                        GlDataManager.thinking.eventTracking("s_abtest_hit0814", eventJson);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onSuccess(JSONObject json) {
                String waynum = "9999";
                try {
                    JSONObject eventJson = new JSONObject();
                    if (json.has("data")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        waynum = jsonObject.getString("csr_num");
                        // Static fields keep the latest values for other readers. They are only
                        // overwritten when "data" is present.
                        csrHitWaynum = waynum;
                        gameCsrData = jsonObject.getJSONObject("csr_json").toString();
                        new StringBuilder().append("----NetworkClient-----result---gameCsrData----getCSRInfo0814--").append(gameCsrData);
                        new StringBuilder().append("----NetworkClient-----result---csrHitWaynum----getCSRInfo0814--").append(csrHitWaynum);
                    }
                    eventJson.put("s_abtest_status", "y");
                    eventJson.put("s_abtest_hitway", waynum);
                    eventJson.put("s_abtest_hit_time", System.currentTimeMillis() - starttime);
                    GlDataManager.thinking.eventTracking("s_abtest_hit0814", eventJson);
                    // The raw csr_num text is wrapped in brackets and parsed, e.g. "12" becomes
                    // [12]. If parsing throws, the append is skipped.
                    JSONArray jsonArray = new JSONArray("[" + csrHitWaynum + "]");
                    JSONObject props = new JSONObject();
                    props.put("s_csrHitwaynum", jsonArray);
                    GlDataManager.thinking.user_uniqAppend(props);
                } catch (Exception e) {
                }
                new StringBuilder().append("----NetworkClient-----result----getCSRInfo0814--").append(json.toString());
            }
        });
    }
}
