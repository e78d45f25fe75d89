/*
 * Holds one video creative: the URL, raw data and size parsed from JSON, an optional double end
 * card, and six lists of tracking URLs that callers fill through the add methods. It also records
 * playback state reported by the player, such as the furthest position reached, volume, buffer
 * percentage and whether playback ended. It also keeps a duration and a flag set once the markup
 * is processed.
 */
package com.hs.adx.hella.internal;

import app.log.AdxLogger;
import com.hs.adx.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频素材json字段数据
 */

public class VideoData {
    // 视频地址
    private String url;
    // 视频原始数据
    private String data;
    // 视频宽
    public float width;
    // 视频高
    public float height;

    /**
     * The lists are final and created empty, so their getters never return null. Getters hand out
     * these same list objects, so changes callers make show up here, and duplicates are kept.
     */
    private final List<String> startUrls = new ArrayList<>();
    private final List<String> endUrls = new ArrayList<>();
    private final List<String> clickUrls = new ArrayList<>();
    private final List<String> progressUrls = new ArrayList<>();
    private final List<String> closeUrls = new ArrayList<>();
    private final List<String> pauseUrls = new ArrayList<>();

    private boolean ended = false;
    // VAST 解析出的视频时长(秒)
    private long duration;
    // VAST 是否已解析
    private boolean parsed;
    // 视频最大播放时长
    public long maxPlayedMs;
    public int volume;
    public int bufferPercent;

    /* 双结尾页, 默认为空, 需要进行 空检查 */
    private DoubleEndCardData doubleEndcard;

    public VideoData(JSONObject videoJsonObject) {
        if (videoJsonObject != null) {
            try {
                url = CommonUtils.getJsonString(videoJsonObject, "url");
                data = CommonUtils.getJsonString(videoJsonObject, "data");
                // optInt truncates fractional JSON values before they widen to float, so 720.6
                // becomes 720.0, and a missing key gives 0.
                width = videoJsonObject.optInt("width");
                height = videoJsonObject.optInt("height");

                // A failure here is only logged, leaving doubleEndcard null and keeping the fields
                // read before it.
                if (videoJsonObject.has("double_ec")) {
                    JSONObject jobj = videoJsonObject.optJSONObject("double_ec");
                    if (jobj != null) {
                        doubleEndcard = new DoubleEndCardData(jobj);
                    }
                }
            } catch (Exception e) {
                AdxLogger.logThrowable("VideoData", e);
            }
        }
    }

    public void addPauseUrl(String url) {
        pauseUrls.add(url);
    }

    public void addProgressUrl(String url) {
        progressUrls.add(url);
    }

    public void addClickUrl(String url) {
        clickUrls.add(url);
    }

    public void addEndUrl(String url) {
        endUrls.add(url);
    }

    public void addCloseUrl(String closeUrl) {
        closeUrls.add(closeUrl);
    }

    public DoubleEndCardData getDoubleEndcard() {
        return doubleEndcard;
    }

    public List<String> getPauseUrls() {
        return pauseUrls;
    }

    public List<String> getProgressUrls() {
        return progressUrls;
    }

    public List<String> getStartUrls() {
        return startUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getEndUrls() {
        return endUrls;
    }

    public List<String> getCloseUrls() {
        return closeUrls;
    }

    public String getData() {
        return data;
    }

    public long getMaxPlayedMs() {
        return maxPlayedMs;
    }

    public String getUrl() {
        return url;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * A one-way flag that nothing in this class clears.
     */
    public void markEnded() {
        this.ended = true;
    }

    /**
     * Keeps the largest time seen, so seeking back never lowers it; calls with 5000 then 3000
     * leave 5000.
     */
    public void updateMaxPlayedMs(long currTime) {
        maxPlayedMs = Math.max(currTime, maxPlayedMs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The player's volume, 0..100, as last changed. */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    /** How much of the video the player has buffered, in percent. */
    public void updateBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void addStartUrl(String url) {
        startUrls.add(url);
    }

    /**
     * Stores seconds, while maxPlayedMs is kept in milliseconds.
     */
    public void setDuration(long durationSec) {
        this.duration = durationSec;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Marks the VAST markup of this video as parsed into its urls and trackers.
     */
    public void markParsed() {
        this.parsed = true;
    }

    public boolean isParsed() {
        return parsed;
    }
}
