/*
 * Builds JSON payloads about ad audio, revive and common events, and sends each one through
 * UploadEvent.report under a fixed event name. Every payload starts from
 * AdJsonBuilder.getJsonBuilder(), so it carries the SDK version. Audio fields are read live from
 * the MusicMonitorManager singleton, and s_ad_id is read from VSPUtils. Each upload method simply
 * pairs an event name with the JSON from its matching get method, so changing a payload means
 * changing its get method.
 */
package com.renmeria.adqualitysdk.analysis;

import android.os.Build;

import androidx.annotation.Keep;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;

import org.json.JSONObject;

/**
 * ADQ数据埋点
 */
@Keep
public class AdQEventReport {

    /**
     * Shared by the close-voice payloads. A failure is only printed: if a later put throws, the
     * builder returned holds just the fields put before it.
     */
    private static JsonBuilder getAdCloseVoiceJsonBuilder(AdCloseVoiceType voiceType, boolean isCloseVoiceWhite,
                                                  String adPlatformGroup) {
        JsonBuilder builder = null;
        try {
            builder = AdJsonBuilder.getJsonBuilder();
            // The enum constant itself is passed to the builder, not its name.
            builder.put("s_adq_close_ad_type", voiceType);
            builder.put("s_adq_is_music_active_init", getMusicActiveState());
            builder.put("s_adq_media_volume_percent_age",
                    MusicMonitorManager.getInstance().getMediaVolumePercentage());
            builder.put("s_adq_need_close_ad_voice", isCloseVoiceWhite);
            builder.put("s_adq_platform_type", adPlatformGroup);
            builder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * commonType must be non-null because its numeric code, e.g. 10002 for
     * ADQ_GAME_EFFECT_CLOSE_AD_VOICE, is read directly.
     */
    private JSONObject getAdqCommonEventObj(AdqKeyCommonType commonType, String commonName,
                                            String commonSummary, String commonContent, String commonMoreInfo) {
        JsonBuilder builder = AdJsonBuilder.getJsonBuilder();
        builder.put("s_adq_key_common_type", commonType.getCode());
        builder.put("s_adq_key_common_name", commonName);
        builder.put("s_adq_key_common_summary", commonSummary);
        builder.put("s_adq_key_common_content", commonContent);
        builder.put("s_adq_key_common_more_info", commonMoreInfo);
        return builder.builder();
    }

    /**
     * API 26 and above uses the Android 8 check for other apps' audio, while older devices fall
     * back to the state captured at init.
     */
    private static boolean getMusicActiveState() {
        boolean isMusicActive = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isMusicActive = MusicMonitorManager.getInstance().isOtherMusicActiveForAndroid8();
        } else {
            isMusicActive = MusicMonitorManager.getInstance().isMusicActiveForInit();
        }
        return isMusicActive;
    }

    public JSONObject getAdCloseVoice(AdCloseVoiceType closeVoiceType, boolean isCloseVoiceWhite,
                                      String adPlatformGroup) {
        return getAdCloseVoiceJsonBuilder(closeVoiceType, isCloseVoiceWhite, adPlatformGroup).builder();
    }

    /**
     * s_adq_is_music_active is always false here. The init-time flag is read with
     * isMusicActiveForInit on every API level, unlike getMusicActiveState.
     */
    public JSONObject getAudioStateJson() {
        JsonBuilder builder = AdJsonBuilder.getJsonBuilder();
        builder.put("s_adq_is_music_active", false);
        builder.put("s_adq_is_wired_headset_on", MusicMonitorManager.getInstance().isHeadsetPlugged());
        builder.put("s_adq_is_likely_listening_to_music",
                MusicMonitorManager.getInstance().isLikelyListeningToMusic());
        builder.put("s_adq_media_volume_percent_age",
                MusicMonitorManager.getInstance().getMediaVolumePercentage());
        builder.put("s_adq_is_music_active_init", MusicMonitorManager.getInstance().isMusicActiveForInit());
        builder.put("s_adq_is_bluetooth_a2dp_on", MusicMonitorManager.getInstance().isBluetoothA2dpOn());
        builder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        return builder.builder();
    }

    public JSONObject getGameReviveState(boolean isEarned, String networkName, String adUnitId,
                                         String adPlatformGroup, long adShowTime) {
        JsonBuilder builder = AdJsonBuilder.getJsonBuilder();
        builder.put("s_adq_is_earned", isEarned);
        builder.put("s_adq_network_name", networkName);
        builder.put("s_adq_ad_unit_id", adUnitId);
        builder.put("s_adq_platform_type", adPlatformGroup);
        // A zero adShowTime means the show time is unknown, so the duration field is left out.
        if (adShowTime != 0) {
            // This assumes adShowTime is in wall-clock milliseconds: shown at 1000 and called at
            // 31000, it gives 30000.
            long adDuration = System.currentTimeMillis() - adShowTime;
            builder.put("s_adq_ad_duration", adDuration);
        }
        builder.put("s_ad_id", VSPUtils.getInstance().getsAdId());
        return builder.builder();
    }

    public JSONObject getShowAdCloseVoiceAfter(AdCloseVoiceType closeVoiceType, String adType,
                                               String adPlatformGroup, String networkName) {
        // Instead of taking it as a parameter, the white-list flag is looked up from
        // TalneTixManager for this network.
        JsonBuilder builder =
                getAdCloseVoiceJsonBuilder(closeVoiceType, TalneTixManager.getInstance().isCloseVoiceInWhiteList(networkName),
                        adPlatformGroup);
        builder.put("s_adq_ad_type", adType);
        builder.put("s_adq_network_name", networkName);
        return builder.builder();
    }

    public void uploadAdCloseVoice(AdCloseVoiceType closeVoiceType, boolean isCloseVoiceWhite,
                                   String adPlatformGroup) {
        // Each upload method builds its JSON synchronously on the caller's thread before handing
        // it to UploadEvent.
        UploadEvent.report("s_adq_ad_close_voice",
                getAdCloseVoice(closeVoiceType, isCloseVoiceWhite, adPlatformGroup));
    }

    public void uploadAdqCommonEvent(AdqKeyCommonType commonType, String commonName,
                                     String commonSummary, String commonContent, String commonMoreInfo) {
        UploadEvent.report("s_adq_common_event",
                getAdqCommonEventObj(commonType, commonName, commonSummary, commonContent, commonMoreInfo));
    }

    public void uploadAudioStateData() {
        UploadEvent.report("s_adq_name_audio_state_2", getAudioStateJson());
    }

    public void uploadGameReviveState(boolean isEarned, String networkName, String adUnitId,
                                      String adPlatformGroup, long adShowTime) {
        UploadEvent.report("s_adq_name_game_revive_state",
                getGameReviveState(isEarned, networkName, adUnitId, adPlatformGroup, adShowTime));
    }

    public void uploadShowAdCloseVoiceAfter(AdCloseVoiceType closeVoiceType, String adType,
                                            String adPlatformGroup, String networkName) {
        UploadEvent.report("s_adq_show_ad_close_voice_after",
                getShowAdCloseVoiceAfter(closeVoiceType, adType, adPlatformGroup, networkName));
    }
}
