// Stand-in for the offline/decision ad SDK's remote settings: keeps the decision value the app
// sets before a load; the ad wrappers send it with each request.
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
