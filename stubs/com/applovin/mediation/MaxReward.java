package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): the reward a rewarded ad grants. */
public interface MaxReward {
    String DEFAULT_LABEL = "";
    int DEFAULT_AMOUNT = 0;

    String getLabel();

    int getAmount();
}
