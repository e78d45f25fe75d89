/*
 * Holds the event-name strings used for reporting. EVENT_S_ADQ_USER_ESCAPE_TIME is the name under
 * which the shown init code reports the escape-time payload when setEscapeTimeUploadEvent leaves
 * the send to the default path.
 */
package com.fenletra.sdk.analysis;

import androidx.annotation.Keep;

/**
 * 事件名称
 */
@Keep
public class EventName {
    public static final String EVENT_XXX = "s_adq_name_xxx";

    public static final String EVENTS_S_ADQ_NAME_AUDIO_STATE = "s_adq_name_audio_state_2";

    public static final String EVENTS_S_ADQ_GAME_REVIVE_STATE = "s_adq_name_game_revive_state";

    //通用事件
    public static final String EVENT_S_ADQ_COMMON_EVENT = "s_adq_common_event";

    //广告关闭声音上报
    public static final String EVENTS_S_ADQ_AD_CLOSE_VOICE = "s_adq_ad_close_voice";

    //展示广告关闭声音后事件
    public static final String EVENTS_S_ADQ_SHOW_AD_CLOSE_VOICE_AFTER = "s_adq_show_ad_close_voice_after";

    /**
     * [清理广告缓存](s_adq_clean_ad_cache)事件
     */
    public static final String EVENT_S_ADQ_CLEAN_AD_CACHE = "s_adq_clean_ad_cache";

    /**
     * [上报逃逸时间](s_adq_user_escape_time)事件
     */
    public static final String EVENT_S_ADQ_USER_ESCAPE_TIME = "s_adq_user_escape_time";
}
