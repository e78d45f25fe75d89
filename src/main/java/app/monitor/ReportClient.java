/*
 * Each public method forwards one value to the AthenaApmManager setter it calls. That setter, not
 * the method name, tells what is reported.
 */
package app.monitor;

import com.hs.athenaapm.api.AthenaAPM;

import org.cocos2dx.javascript.apm.AthenaApmManager;
import org.json.JSONObject;

/**
 * The APM client as the game code calls it: each call hands the app and ad state on to
 * AthenaApmManager, which passes it to the APM while its switch is on.
 */
public class ReportClient {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final ReportClient INSTANCE = new ReportClient();

    private ReportClient() {
    }

    public static ReportClient getInstance() {
        return INSTANCE;
    }

    private static AthenaApmManager apm() {
        return AthenaApmManager.getInstance();
    }

    public boolean isEnabled() {
        // Only recordLaunch checks this switch itself. The other calls leave the check to
        // AthenaApmManager.
        return apm().isApmOpen();
    }

    /** Whether ads are shown at all. */
    public void setRecording(boolean isADShow) {
        apm().setIsADShow(isADShow);
    }

    /** The ad platform ("max", "admob"). */
    public void setTag(String platformType) {
        apm().setPlatformType(platformType);
    }

    /** Whether interstitials are shown. */
    public void setLogEnabled(boolean isInsertShow) {
        apm().setInsertShow(isInsertShow);
    }

    /** Whether banners are shown. */
    public void setDebugMode(boolean isBannerShow) {
        apm().setBannerShow(isBannerShow);
    }

    /** The banner refresh time. */
    public void recordLevel(int bannerFreshTime) {
        apm().setBannerFreshTime(bannerFreshTime);
    }

    /** The business (ad way) number. */
    public void recordCount(int adwaynum) {
        apm().setBusinessNum(adwaynum);
    }

    /** The user's device/optimisation group. */
    public void recordError(String userTag) {
        apm().setUserTag(userTag);
    }

    /** The game's A/B way number. */
    public void recordStatus(int gameWayNum) {
        // The number is sent as text and added to the list, not set.
        apm().addAbTestNum(String.valueOf(gameWayNum));
    }

    /** The ad scene (e.g. "preShowReward", "adClosed"). */
    public void logScreen(String adScene) {
        apm().setAdScene(adScene);
    }

    /** The app scene (e.g. "appstartEnd", "hideLoading"). */
    public void recordAccount(String appScene) {
        apm().setAppScene(appScene);
    }

    /** The loading screen is gone: the user is in the game. */
    public void recordSessionEnd() {
        apm().setAppScene("game");
    }

    /** A user whose first open is less than a day ago counts as new. */
    public void recordDuration(long firstOpenTime) {
        // A firstOpenTime of 0 or less counts as not new. A first open 23 hours ago gives new, and
        // one 25 hours ago gives not new.
        apm().setNewUser(firstOpenTime > 0 && System.currentTimeMillis() - firstOpenTime < DAY_MS);
    }

    /** Window focus of the game: the app is in the foreground while it has focus. */
    public void recordLaunch(boolean hasFocus) {
        if (isEnabled()) {
            // Goes to the APM library directly, so the switch is checked here.
            AthenaAPM.getAppState().setForeground(hasFocus);
        }
    }

    public void logEvent(String name) {
        // Events without data are sent with an empty JSON object.
        apm().sendDataTracking(name, new JSONObject());
    }

    public void logEventWithData(String name, JSONObject data) {
        // Null data is replaced by an empty object so the event still goes out.
        apm().sendDataTracking(name, data == null ? new JSONObject() : data);
    }
}
