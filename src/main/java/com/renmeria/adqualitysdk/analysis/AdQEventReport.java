package com.renmeria.adqualitysdk.analysis;

import android.os.Build;

import androidx.annotation.Keep;

import com.zaldetec.juggle.common.utils.n_2;
import com.zaldetec.juggle.common.utils.x_2;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;

import org.json.JSONObject;

/**
 * ADQ数据埋点
 */
@Keep
public class AdQEventReport {

    /**
     * If a put throws, the builder comes back with the fields added so far, and the error is only
     * printed.
     */
    private static n_2 getAdCloseVoiceJsonBuilder(AdCloseVoiceType voiceType, boolean isCloseVoiceWhite,
                                                  String adPlatformGroup) {
        n_2 builder = null;
        try {
            builder = AdJsonBuilder.getJsonBuilder();
            builder.e("s_adq_close_ad_type", voiceType);
            builder.g("s_adq_is_music_active_init", getMusicActiveState());
            builder.c("s_adq_media_volume_percent_age",
                    MusicMonitorManager.getInstance().getMediaVolumePercentage());
            builder.g("s_adq_need_close_ad_voice", isCloseVoiceWhite);
            builder.f("s_adq_platform_type", adPlatformGroup);
            builder.f("s_ad_id", x_2.F().o0());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    private JSONObject getAdqCommonEventObj(AdqKeyCommonType commonType, String commonName,
                                            String commonSummary, String commonContent, String commonMoreInfo) {
        // The numeric code is reported, not the constant name.
        n_2 builder = AdJsonBuilder.getJsonBuilder();
        builder.c("s_adq_key_common_type", commonType.getCode());
        builder.f("s_adq_key_common_name", commonName);
        builder.f("s_adq_key_common_summary", commonSummary);
        builder.f("s_adq_key_common_content", commonContent);
        builder.f("s_adq_key_common_more_info", commonMoreInfo);
        return builder.a();
    }

    /**
     * From API 26 (Android 8) on, isOtherMusicActiveForAndroid8 decides. Below it,
     * isMusicActiveForInit decides.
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
        return getAdCloseVoiceJsonBuilder(closeVoiceType, isCloseVoiceWhite, adPlatformGroup).a();
    }

    public JSONObject getAudioStateJson() {
        n_2 builder = AdJsonBuilder.getJsonBuilder();
        // This field is always sent as false.
        builder.g("s_adq_is_music_active", false);
        builder.g("s_adq_is_wired_headset_on", MusicMonitorManager.getInstance().isHeadsetPlugged());
        builder.g("s_adq_is_likely_listening_to_music",
                MusicMonitorManager.getInstance().isLikelyListeningToMusic());
        builder.c("s_adq_media_volume_percent_age",
                MusicMonitorManager.getInstance().getMediaVolumePercentage());
        builder.g("s_adq_is_music_active_init", MusicMonitorManager.getInstance().isMusicActiveForInit());
        builder.g("s_adq_is_bluetooth_a2dp_on", MusicMonitorManager.getInstance().isBluetoothA2dpOn());
        builder.f("s_ad_id", x_2.F().o0());
        return builder.a();
    }

    public JSONObject getGameReviveState(boolean isEarned, String networkName, String adUnitId,
                                         String adPlatformGroup, long adShowTime) {
        n_2 builder = AdJsonBuilder.getJsonBuilder();
        builder.g("s_adq_is_earned", isEarned);
        builder.f("s_adq_network_name", networkName);
        builder.f("s_adq_ad_unit_id", adUnitId);
        builder.f("s_adq_platform_type", adPlatformGroup);
        // Zero means the show time is unknown, and s_adq_ad_duration is left out. adShowTime must
        // be in System.currentTimeMillis() milliseconds: shown at 1,000,000 and now 1,030,000
        // gives 30,000.
        if (adShowTime != 0) {
            long adDuration = System.currentTimeMillis() - adShowTime;
            builder.d("s_adq_ad_duration", adDuration);
        }
        builder.f("s_ad_id", x_2.F().o0());
        return builder.a();
    }

    public JSONObject getShowAdCloseVoiceAfter(AdCloseVoiceType closeVoiceType, String adType,
                                               String adPlatformGroup, String networkName) {
        // Here the white-list flag comes from networkName, unlike getAdCloseVoice, where the
        // caller passes it in.
        n_2 builder =
                getAdCloseVoiceJsonBuilder(closeVoiceType, TalneTixManager.getInstance().isCloseVoiceInWhiteList(networkName),
                        adPlatformGroup);
        builder.f("s_adq_ad_type", adType);
        builder.f("s_adq_network_name", networkName);
        return builder.a();
    }

    /**
     * Each upload method sends the matching getter's JSON under a fixed event name. The getters
     * alone build the data without sending it.
     */
    public void uploadAdCloseVoice(AdCloseVoiceType closeVoiceType, boolean isCloseVoiceWhite,
                                   String adPlatformGroup) {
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
