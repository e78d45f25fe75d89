package com.renmeria.adqualitysdk.analysis;

import androidx.annotation.Keep;

/**
 * 关闭广告声音的方式
 */
@Keep
public enum AdCloseVoiceType {
    /**
     * 听歌模式
     */
    TYPE_LISTENER_MUSIC,
    /**
     * 80%音量即可
     */
    TYPE_VOLUME_80,
    /**
     * 游戏设置关闭声音
     */
    TYPE_GAME_CLOSE_SOUND,
    /**
     * 勿扰模式
     */
    TYPE_DND_MODE,

    /**
     * 未知的方案
     */
    TYPE_UN_KNOW,
}
