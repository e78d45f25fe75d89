package com.renmeria.adqualitysdk.analysis;

import androidx.annotation.Keep;

/**
 * 通用事件类型标识
 * 10000 其他 --ADQ_Other
 * 10001 插屏、激励 autoJump --ADQ_BANNER_AUTO_JUMP
 * 10002 游戏效果关闭声音 --ADQ_GAME_EFFECT_CLOSE_AD_VOICE
 * 10003 采集声音相关状态 --ADQ_COLLECT_SOUND_RELATED_STATUS
 * 10004 广告高点击用户切换插屏 --ADQ_AD_HIGH_CLICK
 * 10005 applovin 后台刷新飘红问题 --ADQ_COLLECT_APPLOVIN_INFO
 * 10006 插屏、激励、开屏 跳转过程监听 --ADQ_COLLECT_INTER_AND_REWARD_CLICK_ADDRESS_INFO
 * 10007 插屏、激励、开屏 展示成功但无回调跳转异常的数据统计 --ADQ_COLLECT_INTER_AND_REWARD_JUMP_EXCEPTION_DATA
 */
@Keep
public enum AdqKeyCommonType {
    /**
     * Codes run from 10000 upwards without gaps. Reports carry the code, so existing codes must
     * not change, and a new type needs an unused one.
     */
    ADQ_Other(10000), ADQ_BANNER_AUTO_JUMP(10001),ADQ_GAME_EFFECT_CLOSE_AD_VOICE(10002),
    ADQ_COLLECT_SOUND_RELATED_STATUS(10003), ADQ_AD_HIGH_CLICK(10004), ADQ_COLLECT_APPLOVIN_INFO(10005), ADQ_COLLECT_INTER_AND_REWARD_CLICK_ADDRESS_INFO(10006),
    ADQ_COLLECT_INTER_AND_REWARD_JUMP_EXCEPTION_DATA(10007);

    private final int code;

    AdqKeyCommonType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
