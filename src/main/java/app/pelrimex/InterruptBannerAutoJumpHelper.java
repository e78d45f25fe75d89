/*
 * Singleton A/B helper for the ADQA1 experiment that publishes its result through static fields.
 * Groups ADQA1_3101 to ADQA1_3104 set isEnabled31 from is_enable, rebuild whiteList from the
 * s_white_list array and set hasConfig. Other keys clear both flags but leave whiteList as it was.
 */
package app.pelrimex;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.abtest.AdQBaseAbHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class InterruptBannerAutoJumpHelper extends AdQBaseAbHelper {
    public static boolean isEnabled31 = false;
    public static boolean hasConfig = false;
    /**
     * The same list object is cleared and refilled by parseWhiteList, so readers see the entries
     * from the last matching load.
     */
    public static List<String> whiteList = new ArrayList<>();

    private InterruptBannerAutoJumpHelper() {
    }

    public static InterruptBannerAutoJumpHelper getInstance() {
        return InterruptBannerAutoJumpHelper.InstanceHolder.getInstance();
    }

    @Override
    protected String getHitKey() {
        return "ADQA1";
    }

    @Override
    protected String getExcludedWaynum() {
        return "ADQA1_3105";
    }

    @Override
    protected void onWaynumLoaded(String key, JSONObject config) {
        try {
            switch (key) {
                case "ADQA1_3101":
                case "ADQA1_3102":
                case "ADQA1_3103":
                case "ADQA1_3104":
                    isEnabled31 = config.optBoolean("is_enable");
                    // parseWhiteList catches its own errors and runs before hasConfig is set, so a
                    // malformed list still leaves hasConfig true.
                    parseWhiteList(config);
                    hasConfig = true;
                    break;

                default:
                    isEnabled31 = false;
                    hasConfig = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new StringBuilder().append("TalneTix31InterruptBannerAutoJump4Helper: isEnable31InterruptBannerAutoJump4=")
                .append(isEnabled31);
    }


    private static void parseWhiteList(JSONObject config) {
        try {
            JSONArray whiteListJson = config.optJSONArray("s_white_list");
            if (InterruptBannerAutoJumpHelper.whiteList == null) {
                InterruptBannerAutoJumpHelper.whiteList = new ArrayList();
            } else {
                // Clearing first means a config without s_white_list empties the list instead of
                // keeping old entries.
                InterruptBannerAutoJumpHelper.whiteList.clear();
            }
            if (whiteListJson != null) {
                for (int i = 0; i < whiteListJson.length(); i++) {
                    String entry = whiteListJson.getString(i);
                    // Empty entries are skipped; for example, ["a",""] yields a list holding only
                    // a.
                    if (!TextUtils.isEmpty(entry)) {
                        InterruptBannerAutoJumpHelper.whiteList.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getKeyTypeName() {
        return "AdQuality31InterruptBannerAutoJump4Helper";
    }

    private static class InstanceHolder {
        private static InterruptBannerAutoJumpHelper getInstance() {
            return INSTANCE;
        }
        private static final InterruptBannerAutoJumpHelper INSTANCE = new InterruptBannerAutoJumpHelper();
    }

}
