/*
 * Answers questions about the device's audio state through an AudioManager that is fetched once
 * and then reused. Every query returns false when the manager is missing or the call throws. The
 * constructor records whether music was playing when the object was created.
 * isLikelyListeningToMusic combines that snapshot with live wired and Bluetooth headset checks.
 */
package com.renmeria.adqualitysdk.monitor;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;

import java.util.List;

/**
 * 音乐检测
 */
public class MusicDetector {
    private AudioManager audioManager;
    /**
     * Snapshot taken once in the constructor; it stays false if getting the manager or the query
     * failed.
     */
    public boolean isMusicActiveForInit = false;

    public MusicDetector(Context context) {
        try {
            audioManager = getAudioManager(context);
            // If getSystemService returned null, this call throws and the exception is swallowed.
            // The snapshot then stays false, getAudioManager() returns null, and each later query
            // catches its own exception and returns false.
            isMusicActiveForInit = audioManager.isMusicActive();
        } catch (Exception e) {
        }
    }

    /**
     * 获取音频管理器
     */
    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * 是否连接蓝牙耳机
     */
    public boolean isBluetoothA2dpOn() {
        boolean isBluetoothA2dpOn = false;
        try {
            isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        } catch (Exception e) {
        }
        return isBluetoothA2dpOn;
    }

    /**
     * 是否佩戴耳机狀態
     */
    public boolean isHeadsetPlugged() {
        boolean isHeadsetPlugged = false;
        try {
            isHeadsetPlugged = audioManager.isWiredHeadsetOn();
        } catch (Exception e) {
        }
        return isHeadsetPlugged;
    }

    /**
     * 是否大概率在播放音乐
     */
    public boolean isLikelyListeningToMusic() {
        // Uses the snapshot from creation rather than isMusicActive, so music started afterwards
        // does not count here. Either headset check alone makes the result true.
        return isMusicActiveForInit || isHeadsetPlugged() || isBluetoothA2dpOn();

    }

    /**
     * 是否有其他APP在播放音乐
     */
    public boolean isMusicActive() {
        boolean isMusicActive = false;
        try {
            isMusicActive = audioManager.isMusicActive();
        } catch (Exception e) {
        }
        return isMusicActive;
    }

    public boolean isMusicActiveForInit() {
        return isMusicActiveForInit;
    }

    /**
     * 是否有其他APP在播放音乐(Android 8.0)
     */
    public boolean isOtherMusicActiveForAndroid8() {
        try {
            // getActivePlaybackConfigurations exists only from API 26; on older devices the method
            // returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<AudioPlaybackConfiguration> configurations = audioManager.getActivePlaybackConfigurations();
                for (AudioPlaybackConfiguration config : configurations) {
                    AudioAttributes attributes = config.getAudioAttributes();
                    // Only playbacks tagged CONTENT_TYPE_MUSIC count; speech, movie or untagged
                    // content does not.
                    if (attributes != null && AudioAttributes.CONTENT_TYPE_MUSIC == attributes.getContentType()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取音频管理器
     */
    public AudioManager getAudioManager(Context context) {
        // Caches the first manager obtained; later calls ignore the context passed in.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }
}
