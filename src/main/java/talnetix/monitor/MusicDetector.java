/*
 * Answers whether audio is playing, using the system AudioManager. The constructor fetches the
 * service and takes a one-time snapshot of isMusicActive into musicActive. The other queries read
 * live state and return false on any exception, including when the service lookup gave null.
 */
package talnetix.monitor;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.os.Build;

import com.fenletra.sdk.utils.L;

import java.util.List;

public class MusicDetector {

    /**
     * Set once in the constructor; no method here updates it later.
     */
    public boolean musicActive = false;

    private AudioManager audioManager;

    public MusicDetector(Context context) {
        try {
            audioManager = this.obtainAudioManager(context);
            musicActive = audioManager.isMusicActive();
        } catch (Exception e) {
            L.d("MusicDetector audioManager：Exception=" + e.getMessage());
        }
    }

    public AudioManager getAudioManager() {
        return this.audioManager;
    }

    public AudioManager obtainAudioManager(Context context) {
        if (audioManager == null) {
            // The service is cached, so later calls ignore the context they are given.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    public boolean isBluetoothA2dpActive() {
        try {
            return audioManager.isBluetoothA2dpOn();
        } catch (Exception e) {
            L.e("isBluetoothA2dpOn：Exception=" + e.getMessage());
        }
        return false;
    }

    public boolean isMusicPlaying() {
        try {
            return audioManager.isMusicActive();
        } catch (Exception e) {
            L.e("isMusicActive：Exception=" + e.getMessage());
        }
        return false;
    }


    public boolean wasMusicActive() {
        return musicActive;
    }


    /**
     * 此函数主要判断是否有音频媒体播放
     */
    public boolean hasAudioContentPlayback() {
        try {
            // Playback configurations need API 26, so older devices return false. Only the MUSIC
            // content type counts; speech or movie playback does not.
            if (Build.VERSION.SDK_INT >= 26) {
                List<AudioPlaybackConfiguration> cards = audioManager.getActivePlaybackConfigurations();
                for (AudioPlaybackConfiguration card : cards) {
                    AudioAttributes audioAttributes = card.getAudioAttributes();
                    if (audioAttributes != null) {
                        if (AudioAttributes.CONTENT_TYPE_MUSIC == audioAttributes.getContentType()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.d("isMusicActive：Exception=" + e.getMessage());
        }
        return false;
    }

}
