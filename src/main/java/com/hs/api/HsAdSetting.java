/*
 * Holds SDK settings collected through a fluent Builder: a user id, a stats reporting hook and the
 * top activity. The built object keeps a reference to the builder itself rather than copies of its
 * values. Setter calls made on the builder after build therefore change what an already built
 * setting returns.
 */
package com.hs.api;

import android.app.Activity;

import com.hs.ads.base.IStats;

import java.lang.ref.WeakReference;

public class HsAdSetting {

    private Builder builder;

    private HsAdSetting(Builder builder) {
        this.builder = builder;
    }

    public String getSSUserId() {
        return builder.ssUserId;
    }

    public IStats getStatsInjection() {
        return builder.statsInjection;
    }

    public WeakReference<Activity> getTopActivity() {
        return builder.activity;
    }

    public static class Builder {
        private String ssUserId;
        private IStats statsInjection;
        private WeakReference<Activity> activity;

        public HsAdSetting build() {
            return new HsAdSetting(this);
        }

        public Builder setSSId(String ssUserId) {
            this.ssUserId = ssUserId;
            return this;
        }

        /**
         * 用于填充上报的接口
         */
        public Builder setStatsInjection(IStats statsInjection) {
            this.statsInjection = statsInjection;
            return this;
        }

        public Builder setTopActivity(Activity activity) {
            // The activity is stored weakly, so the settings do not keep it alive, and callers may
            // find the reference cleared.
            this.activity = new WeakReference<>(activity);
            return this;
        }
    }
}
