/*
 * Handles revenue events for one ad format. onAdRevenue saves per-type session stats as
 * keyWordsType selects, then hands the unit id and ratio to aeCorridor, or to each of aeCorridors,
 * with the subclass's reportRevenue as the callback. Subclasses set those fields beforehand. They
 * also supply getJsonKey for the config lookup and getAdType for tagging the saved stats.
 */
package ad.adapter;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdSdkSettings;
import ad.model.AdSdkSettings.AdType;
import ad.pricing.AeCorridor;
import ad.segment.AdSessionStats;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public abstract class AdAdapterBase {

    /**
     * Replaced by AdSessionStats.addEcpmAndCount on each counted event; BannerAdapter updates this
     * same field.
     */
    protected String ecpmAndCount = "0:0";
    protected Activity activity;
    protected AeCorridor aeCorridor;
    protected AeCorridor[] aeCorridors;
    protected int keyWordsType;
    /**
     * Starts at 0, so only a ratio above 0 is ever saved; ratios 0.5, 0.3, 0.8 save 0.5 and then
     * 0.8.
     */
    private double maxEcpm;

    public AdAdapterBase(Activity activity) {
        this.activity = activity;
    }

    public void onAdRevenue(AdSdkSettings adConfig) {
        if (adConfig == null) return;
        if (AdFlags.adEnabled) {
            new StringBuilder().append("adRevenue ----adConfig.adUnitId：").append(adConfig.bannerId).append(" adType:").append(adConfig.adType.name()).append(" keyWordsType:").append(keyWordsType).append("  \naeCorridor：").append(aeCorridor).append("  aeCorridors：").append(aeCorridors);
        }

        // 1: accumulate ecpm and count, 2: keep the highest ecpm seen
        if (keyWordsType == 1) {
            // Banner events from BiddingDeBannerAdAdapter.primaryUnitId are left out, while other
            // ad types are always counted.
            if (AdType.bannerAd != getAdType() || !StringUtils.isEqual(adConfig.bannerId, BiddingDeBannerAdAdapter.primaryUnitId)) {
                ecpmAndCount = AdSessionStats.addEcpmAndCount(ecpmAndCount, adConfig.ratio);
                AdSessionStats.saveSessionCountByType(ecpmAndCount, getAdType());
            }
        } else if (keyWordsType == 2) {
            if (adConfig.ratio > maxEcpm) {
                maxEcpm = adConfig.ratio;
                AdSessionStats.saveBannerEcpmMax(maxEcpm, getAdType());
            }
        }
        String unitId = adConfig.bannerId;
        if (StringUtils.isNotEmpty(unitId)) {
            // aeCorridor wins, and the array is used only when it is null; an empty unit id skips
            // dispatch but not the stats above.
            if (aeCorridor != null) {
                aeCorridor.dispatch(unitId, adConfig.ratio, this::reportRevenue);
            } else if (aeCorridors != null && aeCorridors.length > 0) {
                for (AeCorridor item : aeCorridors) {
                    item.dispatch(unitId, adConfig.ratio, this::reportRevenue);
                }
            }
        }
    }

    /**
     * Returns null when the section or key is missing or a JSONException is thrown; a null
     * configData throws an uncaught NullPointerException.
     */
    protected String getAdUnitByKey(String key, JSONObject configData) {
        try {
            if (configData.has(getJsonKey())) {
                JSONObject config = configData.getJSONObject(getJsonKey());
                if (config.has(key)) {
                    new StringBuilder().append(getJsonKey()).append("-getAdUnit---  adUnit:").append(config.getString(key));
                    return config.getString(key);
                }
            }
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return null;
    }

    protected String getAdUnit(JSONObject configData) {
        return getAdUnitByKey("adunit", configData);
    }

    protected abstract String getJsonKey();

    protected abstract AdType getAdType();

    public abstract void reportRevenue(String unitId, double ecpm, double revenueFilter);

}
