package com.hs.adx.ad.base;

import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;

import java.util.Map;

/**
 * Callback contracts and action names shared by the ad loading and display code.
 */
public class IAdListener {

    public interface AdLoadListener {
        void onAdLoaded(HellaAd ad);

        void onAdLoadError(AdError error);
    }

    /**
     * Same shape as AdLoadListener, but hands back the AdWrapper instead of the public HellaAd.
     */
    public interface AdLoadInnerListener {
        void onAdLoaded(AdWrapper adWrapper);

        void onAdLoadError(AdError error);
    }

    public interface AdActionListener {

        void onAdImpression(HellaAd ad);

        void onAdImpressionError(AdError adError);

        void onAdClicked(HellaAd ad);

        /**
         * isByClick tells whether the close followed a click.
         */
        void onAdClosed(boolean isByClick, HellaAd ad);

        void onAdRevenue(HellaAd ad);

        void onAdRewarded(HellaAd ad);
    }


    /**
     * Each constant is one shared instance. Every constant here uses the one-argument constructor,
     * so getExtraParams returns null for all of them.
     */
    public enum AdAction {

        /**
         * Notify that an ad loaded.
         */
        AD_ACTION_AD_LOADED("loaded"),

        /**
         * Notify that an ad failed to load.
         */
        AD_ACTION_AD_LOAD_ERROR("load_error"),

        /**
         * Notify that an ad failed to impression
         */
        AD_ACTION_IMPRESSION_ERROR("impression_error"),

        /**
         * Notify that an ad has been displayed.
         */
        AD_ACTION_IMPRESSION("impression"),

        /**
         * Notify that an ad has been clicked.
         */
        AD_ACTION_CLICKED("clicked"),

        /**
         * Notify that an ad has been rewarded.
         */
        AD_ACTION_REWARDED("rewarded"),


        /**
         * Notify that an ad has been closed.
         */
        AD_ACTION_CLOSED("closed"),

        /**
         * Notify revenue data.
         */
        AD_ACTION_REVENUE("revenue");

        /**
         * A name for this action.
         */
        private final String mActionName;

        /**
         * Extra parameters for this action.
         */
        private Map<String, Object> mExtras;

        /**
         * Constructs a new action with the given name.
         *
         * @param actionName A name for this action.
         */
        AdAction(String actionName) {
            mActionName = actionName;
        }

        /**
         * Gets the name for this action.
         *
         * @return A string name for this action.
         */
        public String getActionName() {
            // The lower-case action string, e.g. "load_error" for AD_ACTION_AD_LOAD_ERROR.
            return mActionName;
        }

        public Map<String, Object> getExtraParams() {
            return mExtras;
        }

        /**
         * Constructs a new action with the given name and extra parameters.
         *
         * @param actionName A name for this action.
         * @param extras     Extra parameters for this action.
         */
        AdAction(String actionName, Map<String, Object> extras) {
            mActionName = actionName;
            mExtras = extras;
        }
    }
}
