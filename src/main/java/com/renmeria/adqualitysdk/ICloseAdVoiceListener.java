package com.renmeria.adqualitysdk;

import androidx.annotation.Keep;

/**
 * Called synchronously by closeAdVoice before isCloseAdVoiceStatus becomes true.
 */
@Keep
public interface ICloseAdVoiceListener {
    /**
     * 关闭语音配置回调
     * 在该方法内请修改语音状态
     * 该方法回调后游戏中声音状态请不要随意开启，如果无法监听用户游戏过程中随意开启语音
     * 可在广告开始展示时通过 {@link TalneTixManager#isCloseAdVoiceStatus()}；进行判断
     */
    void onCloseAdVoice();
}
