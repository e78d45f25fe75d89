// Stand-in for the BidMachine mediation params an adapter reads: typed reads by key.
package io.bidmachine.unified;

import io.bidmachine.Function;

public interface UnifiedMediationParams {
    boolean getBoolean(Object key);

    Boolean getBooleanOrNull(Object key);

    double getDouble(Object key);

    Double getDoubleOrNull(Object key);

    float getFloat(Object key);

    Float getFloatOrNull(Object key);

    int getInteger(Object key);

    Integer getIntegerOrNull(Object key);

    Object getObjectOrNull(Object key);

    Object getOrNull(Object key) throws Exception;

    Object getOrNullSafely(Object key, Function function);

    Object getOrNullSafely(Object key, Object defaultValue, Function function);

    String getStringOrNull(Object key);
}
