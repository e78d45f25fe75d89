/*
 * Defines the default analytics store, which builds four identity and install modules over the
 * inherited preferences and returns them by ModuleType. initModules creates the modules and
 * getModule returns the one matching the requested type, cast to the caller's AdConfig type.
 */
package app.analytics;

import android.content.Context;

public class ThinkingAnalyticsDefault extends ThinkingAnalyticsBase {

    private LoginIdModule loginIdModule;
    private RandomIdModule randomIdModule;
    private LastInstallModule lastInstallModule;
    private DeviceIdModule deviceIdModule;

    public ThinkingAnalyticsDefault(Context context) {
        // The per-instance class ThinkingAnalyticsInstance passes this same prefix plus an
        // underscore and the instance name.
        super(context, "com.thinkingdata.analyse");
    }

    @Override
    protected void initModules() {
        // All four modules are built on the same preferences object, so they share one backing
        // store.
        randomIdModule = new RandomIdModule(preferences);
        loginIdModule = new LoginIdModule(preferences);
        lastInstallModule = new LastInstallModule(preferences);
        deviceIdModule = new DeviceIdModule(preferences);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> AdConfig<T> getModule(ModuleType type) {
        // Types with no module in this class, such as IDENTIFY or SESSION_ID, reach the default
        // branch and return null, so callers must check for null.
        switch (type) {
            case LOGIN_ID:
                return (AdConfig<T>) loginIdModule;
            case RANDOM_ID:
                return (AdConfig<T>) randomIdModule;
            case LAST_INSTALL:
                return (AdConfig<T>) lastInstallModule;
            case DEVICE_ID:
                return (AdConfig<T>) deviceIdModule;

            default:
                return null;
        }
    }

}
