/*
 * Finds a network's entry in a unit's config and wraps it in BidResponseBean to read the bid
 * fields. The win and loss urls come from the first "wfs" item whose nid matches, or an empty
 * string when the unit has no config or no such item. The bid token search walks every requested
 * unit instead, also matches placement_id, and returns the first hit.
 */
package com.hs.config;

import android.text.TextUtils;

import com.hs.ads.base.BidResponseBean;
import com.hs.common.AdSettingHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bid response fields (bid_token, win_url, loss_url) that the server put on a unit's "wfs"
 * items, read through BidResponseBean.
 */
public class ConfigBidResponseHelper {

    private static BidResponseBean getBidResponse(String unitId, int nid) {
        JSONObject item = ConfigParseHelper.getNetworkConfig(ConfigParseHelper.getUnitConfig(unitId), nid);
        // Null when the unit has no parsable config, has no "wfs" array, or has no item for nid.
        return item == null ? null : new BidResponseBean(item);
    }

    public static String getWinUrl(String unitId, int nid) {
        BidResponseBean bean = getBidResponse(unitId, nid);
        return bean == null ? "" : bean.getWin_url();
    }

    public static String getLoseUrl(String unitId, int nid) {
        BidResponseBean bean = getBidResponse(unitId, nid);
        return bean == null ? "" : bean.getLoss_url();
    }

    /**
     * The bid token for a placement of network nid, looked up across the requested units.
     */
    public static String getBiddingTokenFromServer(String cloudNetworkId, int nid) {
        String requested = AdSettingHelper.getRequestedAdUnitId();
        if (TextUtils.isEmpty(requested) || TextUtils.isEmpty(cloudNetworkId)) {
            return "";
        }
        // The requested units come as one string joined with "-". For example, "a-b" checks unit
        // a, then unit b.
        for (String unitId : requested.split("-")) {
            JSONObject unitConfig = ConfigParseHelper.getUnitConfig(unitId);
            JSONArray wfs = unitConfig == null ? null : unitConfig.optJSONArray("wfs");
            if (wfs == null) {
                continue;
            }
            for (int i = 0; i < wfs.length(); i++) {
                JSONObject item = wfs.optJSONObject(i);
                // optInt gives 0 for a missing nid, so an item without nid matches only nid 0.
                // Both the nid and the placement must match.
                if (item != null && item.optInt("nid") == nid
                        && TextUtils.equals(cloudNetworkId, item.optString("placement_id"))) {
                    return new BidResponseBean(item).getBid_token();
                }
            }
        }
        // An empty string, not null, when no requested unit has a matching item.
        return "";
    }
}
