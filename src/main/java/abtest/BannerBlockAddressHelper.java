/*
 * Turns this helper's experiment layer into the static banner-block flag and also persists it in
 * AdConfigStore under "mmkv_banner_block_key". Layers ADQB2_3601 to ADQB2_3604 read "is_enable"
 * and mark the helper initialized. Any other layer clears both flags. isFeatureEnabled reports the
 * initialized flag.
 */
package abtest;

import abbase.AbHelperBase;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import org.json.JSONObject;

public class BannerBlockAddressHelper extends AbHelperBase {
    /**
     * Static and shared by all callers, and written on every initData call.
     */
    public static boolean enabled = false;
    /**
     * True only after initData has handled one of the four live layers.
     */
    public static boolean initialized;

    private BannerBlockAddressHelper() {
    }

    private static class InstanceHolder {
        private static final BannerBlockAddressHelper INSTANCE = new BannerBlockAddressHelper();

        static BannerBlockAddressHelper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static BannerBlockAddressHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return initialized;
    }

    @Override
    protected String setAbTestKey() {
        return "ADQB2";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "ADQB2_3605";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality36BannerBlockAddressHelper";
    }

    @Override
    protected void initData(String paramString, JSONObject paramJson) {
        try {
            switch (paramString){
                case "ADQB2_3601":
                case "ADQB2_3602":
                case "ADQB2_3603":
                case "ADQB2_3604":
                    enabled = paramJson.optBoolean("is_enable");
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
        // Runs after the try/catch, so a value is stored even when reading the layer data threw.
        // In that case it is whatever enabled held before the call, for example the previous
        // layer's value.
        AdConfigStore.getInstance().putBoolean2("mmkv_banner_block_key",enabled);

        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("TalneTix36BannerBlockAddressHelper: isEnableBannerBlockAddress(MMKV_BANNER_BLOCK_KEY)=");
        localStringBuilder.append(enabled);
    }
}
