// Stand-in for the ironSource custom-adapter ad data: the configuration values the mediation hands over.
package com.ironsource.mediationsdk.adunit.adapter.utility;

import java.util.HashMap;
import java.util.Map;

public class AdData {
    private final String serverData;
    private final Map<String, Object> configuration;
    private final Map<String, Object> adUnitData;

    public AdData(String serverData, Map<String, Object> configuration, Map<String, Object> adUnitData) {
        this.serverData = serverData;
        this.configuration = configuration == null ? new HashMap<>() : new HashMap<>(configuration);
        this.adUnitData = adUnitData == null ? new HashMap<>() : new HashMap<>(adUnitData);
    }

    public String getServerData() {
        return serverData;
    }

    public Map<String, Object> getConfiguration() {
        return configuration;
    }

    public Map<String, Object> getAdUnitData() {
        return adUnitData;
    }

    /** The configuration value for the key when it is a string, else null. */
    public String getString(String key) {
        Object value = configuration.get(key);
        return value instanceof String ? (String) value : null;
    }
}
