/*
 * Static holder of ids: the distinct id is read live from InitProxy on every call, while the
 * program ids and ad config are strings kept by the setters. Each field is volatile, but
 * setProgramIds writes its two fields one after the other, so a reader may briefly see one new
 * value and one old.
 */
package identity;

import com.hs.adx.core.InitProxy;

/**
 * Ids the offline ADX requests and tracking macros send: the SDK's distinct id, the program ids
 * the game hands over, and the ad config JSON object (server_url, app_id, session_id) that
 * CommonParams reads fields from. Values not handed over yet read as null.
 */
public class DeviceIds {
    private static volatile String programId;
    private static volatile String gameProgramId;
    private static volatile String adConfig;

    public static String getDistinctId() {
        return InitProxy.getDistinctId();
    }

    public static String getProgramId() {
        return programId;
    }

    public static String getGameProgramId() {
        return gameProgramId;
    }

    public static String getAdConfig() {
        return adConfig;
    }

    public static void setProgramIds(String programId, String gameProgramId) {
        DeviceIds.programId = programId;
        DeviceIds.gameProgramId = gameProgramId;
    }

    public static void setAdConfig(String adConfig) {
        DeviceIds.adConfig = adConfig;
    }
}
