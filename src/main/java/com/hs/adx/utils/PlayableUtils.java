/*
 * Decides whether playable ad data uses the newer UI, meaning a UI version of at least 1001; null
 * data or a null playable section counts as unsupported.
 */
package com.hs.adx.utils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;

public class PlayableUtils {
    public static boolean isSupportedVersion(PlayableData playableInfo) {
        if (null != playableInfo) {
            // For example, version 1000 gives false and 1001 gives true.
            return playableInfo.getUiVer() >= 1001;
        }
        return false;
    }

    public static boolean isPlayableInfo(AdData adResponse) {
        if(adResponse != null){
            return isSupportedVersion(adResponse.getPlayable());
        }
        return false;
    }
}
