package cn.thinkingdata.android;

import android.content.Context;

import cn.thinkingdata.android.encrypt.TDSecreteKey;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for ThinkingData's TDConfig (its SDK and receiver can't be reached here): the settings
 * of one project (app id, receiver URL, mode, time zone), one config per app id as in the SDK.
 */
public class TDConfig {
    private static final Map<String, TDConfig> INSTANCES = new HashMap<>();

    final Context context;
    final String appId;
    final String serverUrl;
    ModeEnum mode = ModeEnum.NORMAL;
    TimeZone defaultTimeZone = TimeZone.getDefault();
    boolean multiProcess;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        synchronized (INSTANCES) {
            TDConfig config = INSTANCES.get(appId);
            if (config == null) {
                Context app = context.getApplicationContext();
                config = new TDConfig(app != null ? app : context, appId, serverUrl);
                INSTANCES.put(appId, config);
            }
            return config;
        }
    }

    /**
     * The mode is only stored here and nothing reads it, so every mode behaves alike. In
     * ThinkingData's SDK, DEBUG and DEBUG_ONLY send each event at once to the receiver's check,
     * and DEBUG_ONLY also keeps the data out of the stored project data.
     */
    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setDefaultTimeZone(TimeZone timeZone) {
        this.defaultTimeZone = timeZone;
    }

    public void setMutiprocess(boolean isSupportMutiprocess) {
        this.multiProcess = isSupportMutiprocess;
    }

    /** No encryption key is configured in this project, so events go unencrypted. */
    public TDSecreteKey getSecreteKey() {
        return null;
    }

    public enum ModeEnum {
        NORMAL,
        DEBUG,
        DEBUG_ONLY
    }
}
