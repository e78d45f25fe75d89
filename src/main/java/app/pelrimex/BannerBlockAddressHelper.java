/*
 * Singleton A/B helper for the ADQB2 experiment that publishes its result as static flags. Groups
 * ADQB2_3601 to ADQB2_3604 set isEnabled from is_enable and mark isConfigured; any other key
 * clears both. The resulting isEnabled is then written under mmkv_banner_block_key, even if the
 * switch threw.
 */
package app.pelrimex;

import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;

public class BannerBlockAddressHelper extends AdQBaseAbHelper {
    /**
     * Static, so other code can read it without the singleton; it stays false until onWaynumLoaded
     * runs.
     */
    public static boolean isEnabled = false;
    /**
     * True only when the last loaded key was one of the four listed groups, which tells a
     * configured false apart from an unset one.
     */
    public static boolean isConfigured = false;

    private BannerBlockAddressHelper() {
    }

    public static BannerBlockAddressHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getHitKey() {
        return "ADQB2";
    }

    @Override
    protected String getExcludedWaynum() {
        return "ADQB2_3605";
    }

    @Override
    protected void onWaynumLoaded(String key, JSONObject config) {
        try {
            // The key itself is the group id. For example, ADQB2_3602 with is_enable true gives
            // isEnabled=true and isConfigured=true.
            switch (key) {
                case "ADQB2_3601":
                case "ADQB2_3602":
                case "ADQB2_3603":
                case "ADQB2_3604":
                    isEnabled = config.optBoolean("is_enable");
                    isConfigured = true;
                    break;

                default:
                    isEnabled = false;
                    isConfigured = false;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is persisted so it is also available outside this helper
        AdConfigStore.getInstance().putBoolean2("mmkv_banner_block_key", isEnabled);
        new StringBuilder()
                .append("TalneTix36BannerBlockAddressHelper: isEnableBannerBlockAddress(MMKV_BANNER_BLOCK_KEY)=")
                .append(isEnabled);
    }

    @Override
    protected String getKeyTypeName() {
        return "AdQuality36BannerBlockAddressHelper";
    }

    private static class InstanceHolder {
        private static BannerBlockAddressHelper getInstance() {
            return INSTANCE;
        }
        private static final BannerBlockAddressHelper INSTANCE = new BannerBlockAddressHelper();
    }
}
