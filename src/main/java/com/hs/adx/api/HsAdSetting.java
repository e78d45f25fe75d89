/*
 * Carries optional init settings: an app id, a user id, a stats hook and the top activity, all set
 * through a chained Builder. The built object keeps a reference to its Builder and reads every
 * getter from it, so setters called on that Builder after build still change what the getters
 * return. Fields never set come back as null.
 */
package com.hs.adx.api;

import android.app.Activity;

import com.hs.adx.common.IStats;

import java.lang.ref.WeakReference;

public class HsAdSetting {
    private Builder builder;

    public String getHsAppId() {
        return builder.hsAppId;
    }

    public String getSSUserId() {
        return builder.ssUserId;
    }

    public WeakReference<Activity> getTopActivity() {
        return builder.activity;
    }

    public IStats getStatsInjection() {
        return builder.statsInjection;
    }

    private HsAdSetting(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        private String hsAppId;

        private String ssUserId;
        private IStats statsInjection;
        private WeakReference<Activity> activity;

        public HsAdSetting build() {
            return new HsAdSetting(this);
        }


        public Builder setHsAppId(String hsAppId) {
            this.hsAppId = hsAppId;
            return this;
        }

        public Builder setSSId(String SSUserId) {
            this.ssUserId = SSUserId;
            return this;
        }

        public Builder setStatsInjection(IStats iStats) {
            this.statsInjection = iStats;
            return this;
        }

        /**
         * Held weakly so the setting does not keep the activity alive; getTopActivity returns null
         * if this was never called, and get() on the reference may be null once the activity is
         * collected.
         */
        public Builder setTopActivity(Activity activity) {
            this.activity = new WeakReference<>(activity);
            return this;
        }
    }

}
