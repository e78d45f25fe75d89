// Stand-in for the app's wrapper library's remote settings (the ADX SDK in com/hs/adx has none of its
// own): keeps the decision value the app sets before a load; the ad wrappers report it with each show.
package adsdk;

public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private volatile String decisionValue = "";

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDecisionValue(String decisionValue) {
        this.decisionValue = decisionValue == null ? "" : decisionValue;
    }

    public String getDecisionValue() {
        return decisionValue;
    }
}
