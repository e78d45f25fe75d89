/*
 * Stores the eCPM of each shown ad under its unit id, replacing the earlier one. A null AdInfo
 * leaves the stored value as it is.
 */
package com.hs.config;

import com.hs.ads.base.AdInfo;
import com.hs.common.AdSettingHelper;

/**
 * Keeps the eCPM of the last shown ad per unit.
 */
public class UserValueHelper {

    public static void saveShowAdEcpm(String unitId, AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        AdSettingHelper.setLastShowAdEcpm(unitId, adInfo.getEcpm());
    }
}
