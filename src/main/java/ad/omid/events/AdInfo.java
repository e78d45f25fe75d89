/*
 * Collects the url lists and ad details that a video presenter sets after construction, and serves
 * the url list for each playback event. Most getters merge the ad's own urls with the matching
 * trackers into a fresh list, so callers get a non-null list they can change without touching the
 * stored ones. The quartile getters each pick one entry from the progress list by its position.
 * Setters store lists and values as given, with no copy or check.
 */
package ad.omid.events;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ads4.AdFormat2;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.video.MediaStatsData;

/**
 * What the video presenter reports about the ad it plays: the tracking urls of each video event
 * (the ad's own urls and the VAST trackers); the funnel stats read the ad's identity from its
 * AdData. The video views build it in createController.
 */
public class AdInfo extends MediaStatsData {
    private List<String> clickUrls;
    private List<String> progressUrls;
    private List<String> closeUrls;
    private List<String> pauseUrls;
    private List<String> startUrls;
    private List<String> endUrls;
    private List<String> playUrls;

    private List<String> errorTrackers;
    private List<String> pauseTrackers;
    private List<String> resumeTrackers;
    private List<String> closeTrackers;
    private List<String> skipTrackers;
    private List<String> muteTrackers;
    private List<String> unMuteTrackers;
    private List<String> impressionPixels;

    private String requestId;
    private String networkPlacement;
    private String adUnitId;
    private String adSource;
    private String openAppLabel;
    private String creativeId;
    private String crossCampaignId;
    private JSONObject crossParams;
    private double bidPrice;
    private String networkName;
    private AdFormat2 adFormat;
    private String tagId;
    private boolean type4Ad;
    private boolean playable;

    /**
     * Hands the AdData to MediaStatsData. Every other field starts as null, false or 0 until its
     * setter runs.
     */
    public AdInfo(AdData adData) {
        super(adData);
    }

    /**
     * Builds a new list with a's items followed by b's and skips a null side, so two nulls give an
     * empty list. Duplicates across the two lists are kept, so a url present in both appears
     * twice.
     */
    private static List<String> join(List<String> a, List<String> b) {
        List<String> all = new ArrayList<>();
        if (a != null) {
            all.addAll(a);
        }
        if (b != null) {
            all.addAll(b);
        }
        return all;
    }

    /**
     * The progress urls hold the first-quartile, midpoint and third-quartile urls in that order.
     */
    private List<String> progressUrl(int index) {
        // Returns one url at most. With a two-item list, index 1 returns the second url, and index
        // 2 returns an empty list instead of throwing.
        List<String> urls = new ArrayList<>();
        if (progressUrls != null && index < progressUrls.size()) {
            urls.add(progressUrls.get(index));
        }
        return urls;
    }

    public List<String> getStartUrls() {
        // Joining with null gives the caller a fresh copy of startUrls, or an empty list when none
        // was set.
        return join(startUrls, null);
    }

    public List<String> getPlayUrls() {
        return playUrls;
    }

    public List<String> getPauseUrls() {
        // The ad's own pause urls come first, then the VAST pause trackers.
        return join(pauseUrls, pauseTrackers);
    }

    public List<String> getResumeUrls() {
        // Resume urls come only from the trackers.
        return join(resumeTrackers, null);
    }

    public List<String> getCloseUrls() {
        // Close urls come first, followed by the close trackers.
        return join(closeUrls, closeTrackers);
    }

    public List<String> getMuteUrls() {
        return join(muteTrackers, null);
    }

    public List<String> getUnmuteUrls() {
        return join(unMuteTrackers, null);
    }

    public List<String> getCompleteUrls() {
        // Complete urls are the end urls alone; no tracker list is joined to them.
        return join(endUrls, null);
    }

    public List<String> getQuarterUrls() {
        // Reads position 0 of the progress list, while getHalfUrls and getThreeQuarterUrls read 1
        // and 2, so the list's order decides which event each url serves.
        return progressUrl(0);
    }

    public List<String> getHalfUrls() {
        return progressUrl(1);
    }

    public List<String> getThreeQuarterUrls() {
        return progressUrl(2);
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    /**
     * Kept as given, so its order must match the quartile positions that progressUrl reads.
     */
    public void setProgressUrls(List<String> progressUrls) {
        this.progressUrls = progressUrls;
    }

    public void setCloseUrls(List<String> closeUrls) {
        this.closeUrls = closeUrls;
    }

    public void setPauseUrls(List<String> pauseUrls) {
        this.pauseUrls = pauseUrls;
    }

    /**
     * Stored by reference, and getStartUrls copies it on each read, so later changes to the
     * caller's list still show up there.
     */
    public void setStartUrls(List<String> startUrls) {
        this.startUrls = startUrls;
    }

    public void setEndUrls(List<String> endUrls) {
        this.endUrls = endUrls;
    }

    public void setErrorTrackers(List<String> errorTrackers) {
        this.errorTrackers = errorTrackers;
    }

    public void setPauseTrackers(List<String> pauseTrackers) {
        this.pauseTrackers = pauseTrackers;
    }

    public void setResumeTrackers(List<String> resumeTrackers) {
        this.resumeTrackers = resumeTrackers;
    }

    public void setCloseTrackers(List<String> closeTrackers) {
        this.closeTrackers = closeTrackers;
    }

    public void setSkipTrackers(List<String> skipTrackers) {
        this.skipTrackers = skipTrackers;
    }

    public void setMuteTrackers(List<String> muteTrackers) {
        this.muteTrackers = muteTrackers;
    }

    public void setUnMuteTrackers(List<String> unMuteTrackers) {
        this.unMuteTrackers = unMuteTrackers;
    }

    public void setImpressionPixels(List<String> impressionPixels) {
        this.impressionPixels = impressionPixels;
    }


    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setNetworkPlacement(String networkPlacement) {
        this.networkPlacement = networkPlacement;
    }


    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }


    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setOpenAppLabel(String openAppLabel) {
        this.openAppLabel = openAppLabel;
    }


    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }


    public void setCrossCampaignId(String crossCampaignId) {
        this.crossCampaignId = crossCampaignId;
    }


    public void setCrossParams(JSONObject crossParams) {
        this.crossParams = crossParams;
    }


    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }


    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }


    public void setAdFormat(AdFormat2 adFormat) {
        this.adFormat = adFormat;
    }


    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setType4Ad(boolean type4Ad) {
        this.type4Ad = type4Ad;
    }


    public void setPlayable(boolean playable) {
        this.playable = playable;
    }


}
