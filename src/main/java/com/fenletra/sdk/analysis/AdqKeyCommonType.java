/*
 * Fixed numeric codes for AdQ_key_common event types, from 10000 for the general case up to 10007,
 * each read back through getCode.
 */
package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

/**
 * AdQ_key_common事件type枚举
 */
@Keep
public enum AdqKeyCommonType {
    ADQ_Other(10000),
    ADQ_BANNER_AUTO_JUMP(10001),
    ADQ_GAME_EFFECT_CLOSE_AD_VOICE(10002),
    ADQ_COLLECT_SOUND_RELATED_STATUS(10003),
    ADQ_AD_HIGH_CLICK(10004),
    ADQ_COLLECT_APPLOVIN_INFO(10005),
    ADQ_COLLECT_INTER_AND_REWARD_CLICK_ADDRESS_INFO(10006),
    ADQ_COLLECT_INTER_AND_REWARD_JUMP_EXCEPTION_DATA(10007);

    private final int code;
    AdqKeyCommonType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
