package com.hs.common;

/**
 * Type values match the "ad_format" field of bid config. BANNER (2) selects the fixed 320x50 size
 * in BidTokenThreadHelper.
 */
public enum AdTypeEnum {
    INTER(1),
    BANNER(2),
    REWARD(3);

    private int mType;

     AdTypeEnum(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
