/*
 * Holds in static fields whether the banner auto-jump interruption is enabled, plus a white list
 * of string entries, for the current experiment layer. initData handles layers ADQA1_3101 to
 * ADQA1_3104 by reading "is_enable", refilling the white list from "s_white_list", and then
 * marking the helper initialized. Other layers clear both flags but leave the list alone. The list
 * object is cleared and refilled rather than replaced, so holders of the same reference see the
 * new contents.
 */
package abtest;

import android.text.TextUtils;

import abbase.AbHelperBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterruptBannerAutoJumpHelper extends AbHelperBase {
    public static boolean enabled = false;
    public static boolean initialized;
    /**
     * Refilled only when a live layer arrives. A non-live layer keeps the entries from the
     * previous live one.
     */
    public static List<String> whiteList = new ArrayList<>();

    private InterruptBannerAutoJumpHelper() {
    }

    private static class InstanceHolder {
        private static final InterruptBannerAutoJumpHelper INSTANCE = new InterruptBannerAutoJumpHelper();
        static InterruptBannerAutoJumpHelper getInstance() {
            return INSTANCE;
        }
    }

    public static InterruptBannerAutoJumpHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Clears the list before reading, so a live layer without an "s_white_list" array ends up with
     * an empty list. Empty entries are skipped; for example, ["a", "", "b"] yields [a, b].
     */
    private static void getWhiteListData(JSONObject paramJson){
        try {
            JSONArray whiteList_array = paramJson.optJSONArray("s_white_list");
            // Covers the case where the public field was set to null from outside.
            if(whiteList == null){
                whiteList = new ArrayList<>();
            }else{
                whiteList.clear();
            }
            if(whiteList_array != null){
                for (int i = 0; i < whiteList_array.length(); i++) {
                    String entry = whiteList_array.getString(i);
                    if(!TextUtils.isEmpty(entry)){
                        whiteList.add(entry);
                    }
                }
            }
        } catch (Exception e) {
            // An exception in the middle of the loop leaves only the entries added before it.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return initialized;
    }

    @Override
    protected String setAbTestKey() {
        return "ADQA1";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "ADQA1_3105";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality31InterruptBannerAutoJump4Helper";
    }

    @Override
    protected void initData(String paramString, JSONObject paramJson) {
        try {
            switch (paramString){
                case "ADQA1_3101":
                case "ADQA1_3102":
                case "ADQA1_3103":
                case "ADQA1_3104":
                    enabled = paramJson.optBoolean("is_enable");
                    // getWhiteListData catches its own errors, so initialized is still set to true
                    // even if the list could not be read.
                    getWhiteListData(paramJson);
                    initialized = true;
                    break;
                default:
                    enabled = false;
                    initialized = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("TalneTix31InterruptBannerAutoJump4Helper: isEnable31InterruptBannerAutoJump4=");
        localStringBuilder.append(enabled);
    }

}
