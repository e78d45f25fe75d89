/*
 * Singleton experiment that decides whether the ad test applies and builds a string of option
 * letters for reporting. isAdTestPassed first requires AppActivity.isADShow, then reads the stored
 * way from ConfigManager once. A non-empty stored way sets hasSavedWay and appends "Z" through
 * appendOpt. appendOpt keeps a static string of distinct letters and sends it under "s_opt_public"
 * through RemoteConfigLoader.reportMap.
 */
package app.abtest3;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

public class AdShowTest extends ExperimentBase {

    /**
     * Instance flag beside static values; with the single instance it limits loadOptWay to one
     * ConfigManager read, even when that read returns an empty string.
     */
    private boolean loaded = false;
    private static String optWay;
    private static String accumulatedOpt = "";
    private static boolean hasSavedWay = false;

    private AdShowTest() { }

    public static AdShowTest getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    protected String configKey() {
        return "s_opt_49_7";
    }

    @Override
    protected String fieldKey() {
        return "opt_way_num";
    }

    @Override
    protected String eventKey() {
        return "layertype_0626_optY";
    }

    private String loadOptWay() {
        if (loaded) return optWay;
        loaded = true;
        optWay = ConfigManager.getInstance().getString2("opt_way_49_7", "");
        if (!TextUtils.isEmpty(optWay)) {
            // Also triggers the "Z" append, so the first ad-test check that finds a saved way
            // reports it.
            hasSavedWay = true;
            reportOptIfEnabled();
        }
        return optWay;
    }

    public void appendOpt(String opt) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            if (TextUtils.isEmpty(accumulatedOpt)) {
                accumulatedOpt = opt;
            } else {
                // Substring test: with "AZ" accumulated, appending "Z" leaves "AZ", and a
                // multi-letter opt already present anywhere is skipped as well.
                if (!accumulatedOpt.contains(opt)) {
                    accumulatedOpt = accumulatedOpt + opt;
                }
            }
            params.put("s_opt_public", accumulatedOpt);
            RemoteConfigLoader.reportMap(params);
        } catch (Throwable ignored) { }
    }

    public boolean isAdTestPassed() {
        if (!AppActivity.isADShow) return false;
        loadOptWay();
        // Only the exact stored value "4962" passes; an empty or any other value fails.
        return "4962".equals(optWay);
    }

    public void reportOptIfEnabled() {
        if (hasSavedWay) {
            appendOpt("Z");
        }
    }

    private static class SingletonHolder {
        private static final AdShowTest instance = new AdShowTest();

        static AdShowTest getInstance() {
            return instance;
        }
    }
}
