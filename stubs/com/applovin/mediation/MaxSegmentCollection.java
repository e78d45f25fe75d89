package com.applovin.mediation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the AppLovin MAX SDK (no network here): the segments set for the app's ad requests. */
public class MaxSegmentCollection {
    private final List<MaxSegment> segments;

    private MaxSegmentCollection(List<MaxSegment> segments) {
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<MaxSegment> getSegments() {
        return segments;
    }

    @Override
    public String toString() {
        return "MaxSegmentCollection{segments=" + segments + "}";
    }

    public static class Builder {
        private final List<MaxSegment> segments = new ArrayList<>();

        Builder() {
        }

        public Builder addSegment(MaxSegment segment) {
            segments.add(segment);
            return this;
        }

        public MaxSegmentCollection build() {
            return new MaxSegmentCollection(segments);
        }
    }
}
