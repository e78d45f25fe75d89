/*
 * Mediation types, each carrying a fixed integer code read through getType.
 */
package com.hs.common;

public enum MediationTypeEnum {
    HS(1), MAX(2), IS(3), ADMOB(4);

    private int mType;

    private MediationTypeEnum(int value) {
        mType = value;
    }

    public int getType() {
        return mType;
    }
}
