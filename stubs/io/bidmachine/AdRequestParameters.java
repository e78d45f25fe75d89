// Stand-in for the BidMachine ad request parameters handed to a mediation adapter: the values by key.
package io.bidmachine;

import java.util.HashMap;
import java.util.Map;

public class AdRequestParameters {
    private final Map<String, Object> values;

    public AdRequestParameters(Map<String, Object> values) {
        this.values = values == null ? new HashMap<>() : new HashMap<>(values);
    }

    public Object get(String key) {
        return values.get(key);
    }
}
