// Stand-in for the BidMachine map-backed value reader: numbers, booleans and strings are converted as read
// ("true"/"false", numeric strings); a missing or unconvertible value gives the default.
package io.bidmachine.utils.data;

import io.bidmachine.Function;

import java.util.HashMap;
import java.util.Map;

public class MapDataRetriever implements DataRetriever {
    private final Map<Object, Object> map;

    public MapDataRetriever() {
        this(null);
    }

    public MapDataRetriever(Map<?, ?> map) {
        this.map = map == null ? new HashMap<>() : new HashMap<>(map);
    }

    public void put(Object key, Object value) {
        map.put(key, value);
    }

    private Double number(Object key) {
        Object v = map.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof String) {
            try {
                return Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean getBoolean(Object key, boolean defaultValue) {
        Boolean b = getBooleanOrNull(key, defaultValue);
        return b == null ? defaultValue : b;
    }

    @Override
    public Boolean getBooleanOrNull(Object key, Boolean defaultValue) {
        Object v = map.get(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof String) {
            String s = ((String) v).trim();
            if ("true".equalsIgnoreCase(s)) return Boolean.TRUE;
            if ("false".equalsIgnoreCase(s)) return Boolean.FALSE;
        }
        return defaultValue;
    }

    @Override
    public double getDouble(Object key, double defaultValue) {
        Double d = number(key);
        return d == null ? defaultValue : d;
    }

    @Override
    public Double getDoubleOrNull(Object key, Double defaultValue) {
        Double d = number(key);
        return d == null ? defaultValue : d;
    }

    @Override
    public float getFloat(Object key, float defaultValue) {
        Double d = number(key);
        return d == null ? defaultValue : d.floatValue();
    }

    @Override
    public Float getFloatOrNull(Object key, Float defaultValue) {
        Double d = number(key);
        return d == null ? defaultValue : Float.valueOf(d.floatValue());
    }

    @Override
    public int getInteger(Object key, int defaultValue) {
        Double d = number(key);
        return d == null ? defaultValue : d.intValue();
    }

    @Override
    public Integer getIntegerOrNull(Object key, Integer defaultValue) {
        Double d = number(key);
        return d == null ? defaultValue : Integer.valueOf(d.intValue());
    }

    @Override
    public Object getObjectOrNull(Object key, Object defaultValue) {
        Object v = map.get(key);
        return v == null ? defaultValue : v;
    }

    @Override
    public Object getOrNull(Object key, Object defaultValue) throws Exception {
        return getObjectOrNull(key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getOrNullSafely(Object key, Object defaultValue, Function function) {
        Object v = map.get(key);
        if (v == null) return defaultValue;
        try {
            return function.apply(v);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public String getStringOrNull(Object key, String defaultValue) {
        Object v = map.get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }
}
