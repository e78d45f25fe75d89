// Stand-in for the BidMachine typed value reader: each read falls back to the default given.
package io.bidmachine.utils.data;

import io.bidmachine.Function;

public interface DataRetriever {
    boolean getBoolean(Object key, boolean defaultValue);

    Boolean getBooleanOrNull(Object key, Boolean defaultValue);

    double getDouble(Object key, double defaultValue);

    Double getDoubleOrNull(Object key, Double defaultValue);

    float getFloat(Object key, float defaultValue);

    Float getFloatOrNull(Object key, Float defaultValue);

    int getInteger(Object key, int defaultValue);

    Integer getIntegerOrNull(Object key, Integer defaultValue);

    Object getObjectOrNull(Object key, Object defaultValue);

    Object getOrNull(Object key, Object defaultValue) throws Exception;

    Object getOrNullSafely(Object key, Object defaultValue, Function function);

    String getStringOrNull(Object key, String defaultValue);
}
