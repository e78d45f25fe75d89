/*
 * Holds the analytics state of one named instance. initModules builds seven modules over the
 * inherited preferences, and getModule returns them by ModuleType. The set of modules differs from
 * ThinkingAnalyticsDefault: login id is the only module the two have in common. A type handled
 * only by the default store gives null here.
 */
package app.analytics;

import android.content.Context;

public class ThinkingAnalyticsInstance extends ThinkingAnalyticsBase {

    private LoginIdModule loginIdModule;
    private IdentifyModule identifyModule;
    private SuperPropertiesModule superPropertiesModule;

    private OptOutModule optOutModule;
    private EnableModule enableModule;
    private PausePostModule pausePostModule;

    private SessionIdModule sessionIdModule;

    public ThinkingAnalyticsInstance(Context context, String instanceName) {
        // Example: instanceName "game" gives "com.thinkingdata.analyse_game". A null name gives
        // "com.thinkingdata.analyse_null", because Java string concatenation turns null into that
        // text.
        super(context, "com.thinkingdata.analyse_" + instanceName);
    }

    @Override
    protected void initModules() {
        // Every module gets the same preferences object, so all of them read and write one
        // per-instance store.
        loginIdModule = new LoginIdModule(preferences);
        identifyModule = new IdentifyModule(preferences);
        superPropertiesModule = new SuperPropertiesModule(preferences);

        optOutModule = new OptOutModule(preferences);
        enableModule = new EnableModule(preferences);
        pausePostModule = new PausePostModule(preferences);

        sessionIdModule = new SessionIdModule(preferences);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> AdConfig<T> getModule(ModuleType type) {
        // RANDOM_ID, LAST_INSTALL and DEVICE_ID reach the default branch here and return null,
        // unlike in ThinkingAnalyticsDefault.
        switch (type) {
            case LOGIN_ID:
                return (AdConfig<T>) loginIdModule;
            case IDENTIFY:
                return (AdConfig<T>) identifyModule;
            case SUPER_PROPERTIES:
                return (AdConfig<T>) superPropertiesModule;

            case OPT_OUT:
                return (AdConfig<T>) optOutModule;
            case ENABLE:
                return (AdConfig<T>) enableModule;
            case PAUSE_POST:
                return (AdConfig<T>) pausePostModule;

            case SESSION_ID:
                return (AdConfig<T>) sessionIdModule;

            default:
                return null;
        }
    }

}
