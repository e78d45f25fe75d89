package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Google Mobile Ads (no network here): the app-wide request settings (test devices). */
public class RequestConfiguration {
    /**
     * Only test device ids are kept; the SDK's configuration also carries the child-directed and
     * under-age tags and the maximum ad content rating, which this stub has no setters for.
     */
    private final List<String> testDeviceIds;

    private RequestConfiguration(Builder b) {
        this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(b.testDeviceIds));
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public static class Builder {
        private List<String> testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> ids) {
            this.testDeviceIds = ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
