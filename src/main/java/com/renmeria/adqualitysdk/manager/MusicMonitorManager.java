/*
 * A single MusicDetector sits behind a lazily created process-wide instance, and each audio query
 * is forwarded to it. Every query reads the volatile field once into a local, so a concurrent
 * release cannot null it between the check and the call. The volume percentage comes from the
 * detector's AudioManager. The network white-list check does not use the detector at all.
 */
package com.renmeria.adqualitysdk.manager;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.renmeria.adqualitysdk.monitor.MusicDetector;

/**
 * 音乐监听管理：one {@link MusicDetector} for the process, made by init. Before init (or after
 * release) every query answers false / 0.
 */
public class MusicMonitorManager {

    /**
     * Networks whose ads the ad-quality layer leaves alone, matched by lowercase substring (the
     * same list the overlong-page countdown skips).
     */
    private static final String[] CLOSE_VOICE_WHITE_LIST = {"google", "facebook", "admob", "admanager", "meta"};

    /**
     * Replaced by each init and cleared by release. It is volatile so that a querying thread sees
     * the latest detector.
     */
    private volatile MusicDetector musicDetector;

    private MusicMonitorManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes this thread-safe without locking.
     */
    private static class Holder {
        private static final MusicMonitorManager INSTANCE = new MusicMonitorManager();
    }

    public static MusicMonitorManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Takes a new snapshot of whether music was playing each time it is called.
     */
    public void init(Context context) {
        if (context == null) return;
        // Prefers the application context so the detector does not keep an activity alive, and
        // falls back to the given context when that is null.
        musicDetector = new MusicDetector(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void release() {
        musicDetector = null;
    }

    public boolean isMusicActiveForInit() {
        MusicDetector detector = musicDetector;
        return detector != null && detector.isMusicActiveForInit();
    }

    public boolean isMusicActive() {
        MusicDetector detector = musicDetector;
        return detector != null && detector.isMusicActive();
    }

    public boolean isOtherMusicActiveForAndroid8() {
        MusicDetector detector = musicDetector;
        return detector != null && detector.isOtherMusicActiveForAndroid8();
    }

    public boolean isHeadsetPlugged() {
        MusicDetector detector = musicDetector;
        return detector != null && detector.isHeadsetPlugged();
    }

    public boolean isBluetoothA2dpOn() {
        MusicDetector detector = musicDetector;
        return detector != null && detector.isBluetoothA2dpOn();
    }

    public boolean isLikelyListeningToMusic() {
        MusicDetector detector = musicDetector;
        return detector != null && detector.isLikelyListeningToMusic();
    }

    /**
     * The media stream's volume as a percentage of its maximum (0 when unknown).
     */
    public int getMediaVolumePercentage() {
        MusicDetector detector = musicDetector;
        if (detector == null) return 0;
        try {
            AudioManager audioManager = detector.getAudioManager();
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Guards the division below, because a zero maximum would throw ArithmeticException.
            if (max <= 0) return 0;
            // Integer arithmetic truncates: volume 7 with a maximum of 15 gives 700 / 15 = 46.
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
        } catch (Exception e) {
            // Any failure from the audio service is read as 0 and never reaches the caller.
            return 0;
        }
    }

    public boolean isCloseVoiceInWhiteList(String network) {
        // A null or empty name is never white-listed.
        if (TextUtils.isEmpty(network)) return false;
        String lowerNetwork = network.toLowerCase();
        for (String name : CLOSE_VOICE_WHITE_LIST) {
            // This is a substring match, so "AdMob Native", lowercased to "admob native", matches
            // "admob".
            if (lowerNetwork.contains(name)) return true;
        }
        return false;
    }
}
