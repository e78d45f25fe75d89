/*
 * Tracks one ad load for a unit id and holds an AdRecord built in the constructor. setState starts
 * the session, with a random id and a start time, the first time the state changes to START_LOAD
 * or a later stage. setStatus ends it for certain status values. Each transition runs at most
 * once, guarded by its timestamp.
 */
package app.ad.session;

import android.text.TextUtils;

import app.ads4.AdFormat2;
import app.ads4.AdRecord;
import com.hs.adx.ad.core.AdLoadStrategy.AdLoadTiming;

import java.util.UUID;

/**
 * 单次广告加载会话。
 */
public class AdSession2 {

    private final String adUnitId;

    private AdFormat2 adType;
    private AdRecord loader;

    private long startTime;
    private long endTime;
    protected AdLoadTiming state = AdLoadTiming.DEFAULT;
    protected int status = -1;
    private String sessionId;
    private String tag = "nil";

    public AdSession2(String adUnitId, AdFormat2 adType, boolean bidding) {
        this.adUnitId = adUnitId;
        this.adType = adType;
        createLoader(adType, bidding);
    }

    // ==================== 状态机 ====================

    private void beginSession() {
        // Only the first call has an effect, so later state changes keep the original id and start
        // time.
        if (startTime > 0) return;
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
        loader.setNetworkName(sessionId);
    }

    private void endSession() {
        // Like beginSession, this runs at most once. It calls markNotified on the loader before
        // recording the end time.
        if (endTime > 0) return;
        loader.markNotified();
        endTime = System.currentTimeMillis();
    }

    private void createLoader(AdFormat2 adType, boolean bidding) {
        try {
            // If the constructor fails, loader stays null, which makes isValid false so the
            // factory drops the session.
            loader = new AdRecord(adUnitId, adType, bidding);
        } catch (Exception ignored) {
        }
    }

    public AdLoadTiming getState() {
        return state;
    }

    // ==================== Getter ====================

    public AdRecord getLoader() {
        return loader;
    }

    public boolean isLoaderMissing() {
        return loader == null;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(adUnitId) && loader != null;
    }

    public void setAdType(AdFormat2 adFormat) {
        this.adType = adFormat;
    }

    // ==================== 状态相关 ====================

    public void setStatus(int value) {
        if (status != value && value == 2 || value == 3) {
            endSession();
        }
        this.status = value;
    }

    public void setState(AdLoadTiming value) {
        boolean isStart = state != value;
        // Setting the current state again never restarts anything. Only a change to a stage at or
        // beyond START_LOAD begins the session.
        if (isStart && value.getIntValue() >= AdLoadTiming.START_LOAD.getIntValue()) {
            beginSession();
        }
        this.state = value;
    }


}
