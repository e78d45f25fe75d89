package com.applovin.mediation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the AppLovin MAX SDK (no network here): one targeting segment, a key and its values. */
public class MaxSegment {
    private final int key;
    private final List<Integer> values;

    public MaxSegment(int key, List<Integer> values) {
        this.key = key;
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public int getKey() {
        return key;
    }

    public List<Integer> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "MaxSegment{key=" + key + ", values=" + values + "}";
    }
}
