/*
 * Derives a unit label by hashing the analytics distinct id, so the same id always maps to the
 * same label. PushSpStore.resetLocalWayNum stores the result as the local scheme code.
 */
package org.cocos2dx.javascript.model.push;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

public class GoogleUnitListBuilder {
    /**
     * Math.abs is applied after the modulo, so the index lies in 0..5 even for negative hashes.
     * For example "ab" hashes to 3105, and 3105 % 6 = 3, giving "dqyls04".
     */
    private static String pickUnit(String deviceId) {
        int hash = deviceId.hashCode();
        int idx = Math.abs(hash % 6);
        switch (idx) {
            case 0: return "dqyls01";
            case 1: return "dqyls02";
            case 2: return "dqyls03";
            case 3: return "dqyls04";
            case 4: return "dqyls05";
            case 5: return "dqyls06";
            default: return "dqyls06";
        }
    }

    private static String getDistinctId() {
        return GlDataManager.thinking.distinctId();
    }

    private static boolean isExcluded(String deviceId) {
        int hash = deviceId.hashCode();
        // 比例阈值为0，当前不会命中任何设备
        if (Math.abs(hash % 100) < 0) {
            return true;
        }
        return false;
    }

    /**
     * Starts from "" and replaces it with pickUnit's label only when isExcluded returns true.
     */
    public static String getGoogleUnit() {
        String deviceId = getDistinctId();
        String unit = "";
        if (isExcluded(deviceId)) {
            unit = pickUnit(deviceId);
        }
        return unit;
    }
}
