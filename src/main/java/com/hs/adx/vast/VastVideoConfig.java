/*
 * Holds the parsed result of a VAST ad for the player. Package-private setters and addTracker fill
 * it, and the player reads it through the public getters. Tracking events are sorted by kind as
 * they arrive: start and progress events keep a millisecond offset, and quartiles keep a fraction
 * of the video. Every list field is final and created empty, so no getter returns a null list. The
 * list getters return the internal lists themselves, so anything a caller adds to or removes from
 * them changes this config.
 */
package com.hs.adx.vast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What a VAST document says about its video ad: the media files and the one chosen to play, the
 * trackers by event, texts, click-through, companions and verification scripts.
 */
public class VastVideoConfig implements Serializable {
    /**
     * Kept explicit, so a serialized copy is matched by this number rather than by a hash computed
     * from the class's shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Every media file the ad offers; the one chosen to play is recorded separately as a url.
     */
    private final List<MediaFile> mMediaFiles = new ArrayList<>();
    private String mNetworkMediaFileUrl;
    private String mDiskMediaFileUrl;
    private final List<VastTracker> mImpressionTrackers = new ArrayList<>();
    /**
     * Quartile trackers, each holding the fraction of the video at which it belongs: 0.25, 0.5 or
     * 0.75.
     */
    private final List<VastTracker> mFractionalTrackers = new ArrayList<>();
    /**
     * Start and progress trackers, each holding a millisecond offset; start is stored at 0 ms.
     */
    private final List<VastTracker> mAbsoluteTrackers = new ArrayList<>();
    /**
     * addTracker never adds click, impression or error trackers, so these lists are filled through
     * the returned lists.
     */
    private final List<VastTracker> mClickTrackers = new ArrayList<>();
    private final List<VastTracker> mCloseTrackers = new ArrayList<>();
    private final List<VastTracker> mCompleteTrackers = new ArrayList<>();
    private final List<VastTracker> mErrorTrackers = new ArrayList<>();
    private final List<VastTracker> mMuteTrackers = new ArrayList<>();
    private final List<VastTracker> mUnMuteTrackers = new ArrayList<>();
    private final List<VastTracker> mPauseTrackers = new ArrayList<>();
    private final List<VastTracker> mResumeTrackers = new ArrayList<>();
    private final List<VastTracker> mSkipTrackers = new ArrayList<>();
    private final List<VastCompanionAd> mCompanionAds = new ArrayList<>();
    private final ArrayList<VastVerification> mVerifications = new ArrayList<>();
    private final List<String> mStartTrackUrls = new ArrayList<>();
    private final List<String> mQuarterTrackUrls = new ArrayList<>();
    private final List<String> mHalfTrackUrls = new ArrayList<>();
    private final List<String> mThreeQuarterTrackUrls = new ArrayList<>();
    private final List<String> mEndTrackUrls = new ArrayList<>();
    private String mDuration;
    private Long mVideoDuration;
    private String mAdTitle;
    private String mDescription;
    private String mClickThroughUrl;

    public List<MediaFile> getMediaFiles() {
        return mMediaFiles;
    }

    public String getNetworkMediaFileUrl() {
        return mNetworkMediaFileUrl;
    }

    void setNetworkMediaFileUrl(String url) {
        mNetworkMediaFileUrl = url;
    }

    /**
     * The media file saved on disk; null while it is played from the network.
     */
    public String getDiskMediaFileUrl() {
        return mDiskMediaFileUrl;
    }

    public List<VastTracker> getImpressionTrackers() {
        return mImpressionTrackers;
    }

    /**
     * The impression pixel urls, each once, in document order.
     */
    public Set<String> getImpressionPixelsCode() {
        // A LinkedHashSet drops repeated urls but keeps first-seen order, so trackers with urls a,
        // b, a give {a, b}.
        Set<String> pixels = new LinkedHashSet<>();
        for (VastTracker tracker : mImpressionTrackers) {
            // Null entries in the list are skipped instead of failing the whole set.
            if (tracker != null) {
                pixels.add(tracker.getContent());
            }
        }
        return pixels;
    }

    public List<VastTracker> getFractionalTrackers() {
        return mFractionalTrackers;
    }

    public List<VastTracker> getAbsoluteTrackers() {
        return mAbsoluteTrackers;
    }

    public List<VastTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public List<VastTracker> getCloseTrackers() {
        return mCloseTrackers;
    }

    public List<VastTracker> getCompleteTrackers() {
        return mCompleteTrackers;
    }

    public List<VastTracker> getErrorTrackers() {
        return mErrorTrackers;
    }

    public List<VastTracker> getMuteTrackers() {
        return mMuteTrackers;
    }

    public List<VastTracker> getUnMuteTrackers() {
        return mUnMuteTrackers;
    }

    public List<VastTracker> getPauseTrackers() {
        return mPauseTrackers;
    }

    public List<VastTracker> getResumeTrackers() {
        return mResumeTrackers;
    }

    public List<VastTracker> getSkipTrackers() {
        return mSkipTrackers;
    }

    /**
     * Sorts a Linear tracking event into the list of its kind.
     */
    void addTracker(String event, String url, String offset) {
        // A tracker without a url or an event name is dropped; an empty event name still reaches
        // fromName.
        if (url == null || url.isEmpty() || event == null) {
            return;
        }
        TrackingEvent trackingEvent = TrackingEvent.fromName(event);
        // Event names that TrackingEvent does not know are ignored instead of throwing.
        if (trackingEvent == null) {
            return;
        }
        switch (trackingEvent) {
            case START:
                // Start becomes an absolute tracker at 0 ms and shares its list with the timed
                // progress events.
                mAbsoluteTrackers.add(new VastAbsoluteProgressTracker(url, 0, event));
                break;
            case PROGRESS:
                // The offset text gives the time, so "00:00:10" becomes 10000 ms; a missing or
                // unreadable offset falls to 0, the same as start.
                mAbsoluteTrackers.add(new VastAbsoluteProgressTracker(url, offsetMillis(offset), event));
                break;
            case FIRST_QUARTILE:
                mFractionalTrackers.add(new VastFractionalProgressTracker(url, 0.25f, event));
                break;
            case MIDPOINT:
                mFractionalTrackers.add(new VastFractionalProgressTracker(url, 0.5f, event));
                break;
            case THIRD_QUARTILE:
                mFractionalTrackers.add(new VastFractionalProgressTracker(url, 0.75f, event));
                break;
            case COMPLETE:
                mCompleteTrackers.add(new VastTracker(url, event));
                break;
            case CLOSE:
            // Both close events go to one list, so the player reads either kind from
            // getCloseTrackers.
            case CLOSE_LINEAR:
                mCloseTrackers.add(new VastTracker(url, event));
                break;
            case MUTE:
                mMuteTrackers.add(new VastTracker(url, event));
                break;
            case UNMUTE:
                mUnMuteTrackers.add(new VastTracker(url, event));
                break;
            case PAUSE:
                mPauseTrackers.add(new VastTracker(url, event));
                break;
            case RESUME:
                mResumeTrackers.add(new VastTracker(url, event));
                break;
            case SKIP:
                mSkipTrackers.add(new VastTracker(url, event));
                break;
            // Every other event that fromName knows is dropped here.
            default:
                break;
        }
    }

    /** "HH:MM:SS(.mmm)" as milliseconds; a bad offset counts as 0. */
    static int offsetMillis(String offset) {
        if (offset == null) {
            return 0;
        }
        try {
            // Each colon-separated part multiplies the total so far by 60: "01:02:03.5" gives
            // (1*60+2)*60+3.5 = 3723.5 s, which is 3723500 ms, and "90" alone is 90 s.
            String[] parts = offset.trim().split(":");
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            // Math.round keeps fractional seconds, so 5.5 s becomes 5500 ms instead of being cut
            // to whole seconds.
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDuration() {
        return mDuration;
    }

    void setDuration(String duration) {
        mDuration = duration;
    }

    public Long getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(Long videoDuration) {
        mVideoDuration = videoDuration;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    void setDescription(String description) {
        mDescription = description;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    void setClickThroughUrl(String clickThroughUrl) {
        mClickThroughUrl = clickThroughUrl;
    }

    List<VastCompanionAd> getCompanionAds() {
        return mCompanionAds;
    }

    /**
     * The companion for the orientation: 1 portrait (taller than wide), else landscape; the first
     * companion when none fits.
     */
    public VastCompanionAd getVastCompanionAd(int orientation) {
        for (VastCompanionAd ad : mCompanionAds) {
            // A square counts as portrait: 300x300 matches orientation 1, and 480x320 matches any
            // other value.
            boolean portrait = ad.getHeight() >= ad.getWidth();
            if ((orientation == 1) == portrait) {
                return ad;
            }
        }
        // With no match, the first companion is used whatever its shape; only an empty list gives
        // null.
        return mCompanionAds.isEmpty() ? null : mCompanionAds.get(0);
    }

    /**
     * Returns the internal ArrayList itself, not a copy.
     */
    public ArrayList<VastVerification> getOmidVerificationResources() {
        return mVerifications;
    }

    public void appendStartTrackUrl(String url) {
        mStartTrackUrls.add(url);
    }

    public void appendQuarterTrackUrl(String url) {
        mQuarterTrackUrls.add(url);
    }

    public void appendHalfTrackUrl(String url) {
        mHalfTrackUrls.add(url);
    }

    public void appendThreeQuarterUrl(String url) {
        mThreeQuarterTrackUrls.add(url);
    }

    public void appendEndTrackUrl(String url) {
        mEndTrackUrls.add(url);
    }
}
