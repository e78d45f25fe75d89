package com.google.android.gms.ads.rewarded;

/** Stand-in for Google Mobile Ads (no network here): the reward a rewarded ad grants. */
public interface RewardItem {
    RewardItem DEFAULT_REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 0;
        }

        @Override
        public String getType() {
            return "";
        }
    };

    int getAmount();

    String getType();
}
