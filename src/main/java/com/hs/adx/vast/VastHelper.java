/*
 * Turns the VAST XML held by a video material into ad data. parseVast checks its inputs and passes
 * the XML to a VastLoader. When the loader calls back with a VastVideoConfig, applyVastConfig
 * copies the chosen media URL, tracker URLs, text fields, companion image and verification
 * resources into the AdData, the video material and the config itself. A listener, if one is
 * given, then gets either the video URL or an error message. Duration strings are converted by
 * parseDuration during that copy.
 */
package com.hs.adx.vast;

import android.content.Context;
import android.text.TextUtils;

import app.log.AdxLogger;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdxTemplateData;

import java.util.ArrayList;
import java.util.List;

public class VastHelper {
    /**
     * True for any non-empty value that begins with "http", which already covers "https" values.
     * The quartile, start and complete trackers below are filtered with it.
     */
    private static boolean isHttpUrl(String value) {
        return !TextUtils.isEmpty(value) && (value.startsWith("http") || value.startsWith("https"));
    }

    /**
     * Runs the whole copy inside one try. Any exception thrown by a step, including a for-each
     * over a null list, stops the remaining steps and is reported through onVastParseError instead
     * of onVastParseSuccess. Some values may already have been written to adData or videoMaterial
     * by then.
     */
    private static void applyVastConfig(AdxTemplateData.VideoMaterial videoMaterial, AdData adData, VastParseListener listener, VastVideoConfig vastVideoConfig) {
        try {
            AdxLogger.logWarning("AD.VastHelper", "tryParseVastXml result vastVideoConfig = " + vastVideoConfig);
            if (vastVideoConfig != null) {
                //video url
                List<MediaFile> videoList = vastVideoConfig.getMediaFiles();
                // Only the media file whose URL equals the config's network media file URL is
                // used, and the loop stops at the first match. If none match, videoMaterial keeps
                // whatever URL it already had, and that value is the one passed to
                // onVastParseSuccess.
                for (MediaFile vastMediaXmlManager : videoList) {
                    if (vastMediaXmlManager == null) {
                        continue;
                    }
                    AdxLogger.logDebug("AD.VastHelper", "vastMediaXmlManager.getMediaUrl() = " + vastMediaXmlManager.getMediaUrl() + " getType() = " + vastMediaXmlManager.getType() +
                            " getWidth() = " + vastMediaXmlManager.getWidth() + " getHeight() = " + vastMediaXmlManager.getHeight() + " vastVideoConfig.getNetworkMediaFileUrl() = " + vastVideoConfig.getNetworkMediaFileUrl());
                    if (vastMediaXmlManager.getMediaUrl() != null && vastMediaXmlManager.getMediaUrl().equals(vastVideoConfig.getNetworkMediaFileUrl())) {
                        videoMaterial.setUrl(vastMediaXmlManager.getMediaUrl());
                        AdxLogger.logDebug("AD.VastHelper", "vastMediaXmlManager.getMediaUrl() = " + vastMediaXmlManager.getMediaUrl() + " getType() = " + vastMediaXmlManager.getType());
                        break;
                    }
                }

                //impressionUrl
                List<VastTracker> impressionTrackers = vastVideoConfig.getImpressionTrackers();
                // Each non-empty impression URL is prepended, so the last tracker in this list
                // ends up first among the URLs it was prepended to.
                for (VastTracker vastTracker : impressionTrackers) {
                    if (vastTracker == null) {
                        continue;
                    }
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.getImpressionTrackers Event = " + vastTracker.getEvent() + "  content = " + vastTracker.getContent());
                    if (!TextUtils.isEmpty(vastTracker.getContent())) {
                        adData.prependAdmImpressionUrl(vastTracker.getContent());
                    }
                }

                List<VastTracker> fractionalTrackers = vastVideoConfig.getFractionalTrackers();
                // Each fractional tracker is checked against all three quartile event names. Each
                // HTTP URL is appended to the config's own list for that quartile, so the config
                // both supplies these trackers and stores the sorted result.
                for (VastTracker tracker : fractionalTrackers) {
                    if (tracker == null) {
                        continue;
                    }
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.getFractionalTrackers() Event = " + tracker.getEvent() + "  content = " + tracker.getContent());
                    //track url
                    if (TrackingEvent.FIRST_QUARTILE.getName().equals(tracker.getEvent()) && isHttpUrl(tracker.getContent())) {
                        vastVideoConfig.appendQuarterTrackUrl(tracker.getContent());
                    }
                    if (TrackingEvent.MIDPOINT.getName().equals(tracker.getEvent()) && isHttpUrl(tracker.getContent())) {
                        vastVideoConfig.appendHalfTrackUrl(tracker.getContent());
                    }
                    if (TrackingEvent.THIRD_QUARTILE.getName().equals(tracker.getEvent()) && isHttpUrl(tracker.getContent())) {
                        vastVideoConfig.appendThreeQuarterUrl(tracker.getContent());
                    }
                }

                //ClickUrl
                List<VastTracker> clickTrackers = vastVideoConfig.getClickTrackers();
                // Non-empty click tracker URLs are prepended, in the same way as the impression
                // URLs.
                for (VastTracker tracker : clickTrackers) {
                    if (tracker == null) {
                        continue;
                    }
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.getClickTrackers() Event = " + tracker.getEvent() + "  content = " + tracker.getContent());
                    if (!TextUtils.isEmpty(tracker.getContent())) {
                        adData.prependClickUrl(tracker.getContent());
                    }
                }

                //absoluteTracker
                List<VastTracker> absoluteTrackers = vastVideoConfig.getAbsoluteTrackers();
                // Only START events go into the start list, and only when their URL passes
                // isHttpUrl.
                for (VastTracker tracker : absoluteTrackers) {
                    if (tracker == null) {
                        continue;
                    }
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.getAbsoluteTrackers() Event = " + tracker.getEvent() + "  content = " + tracker.getContent());
                    //track url
                    if (TrackingEvent.START.getName().equals(tracker.getEvent()) && isHttpUrl(tracker.getContent())) {
                        vastVideoConfig.appendStartTrackUrl(tracker.getContent());
                    }
                }

                // Only COMPLETE events with an HTTP URL go into the end list.
                List<VastTracker> completeTrackers = vastVideoConfig.getCompleteTrackers();
                for (VastTracker tracker : completeTrackers) {
                    if (tracker == null) {
                        continue;
                    }
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.getCompleteTrackers() Event = " + tracker.getEvent() + "  content = " + tracker.getContent());
                    //track url
                    if (TrackingEvent.COMPLETE.getName().equals(tracker.getEvent()) && isHttpUrl(tracker.getContent())) {
                        vastVideoConfig.appendEndTrackUrl(tracker.getContent());
                    }
                }

                // parseDuration throws NumberFormatException for a part such as "1a". That lands
                // in the catch below, so a malformed duration also skips the title, description,
                // click-through, companion and verification steps after it.
                if (!TextUtils.isEmpty(vastVideoConfig.getDuration())) {
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.Duration = " + vastVideoConfig.getDuration());
                    vastVideoConfig.setVideoDuration(parseDuration(vastVideoConfig.getDuration()));
                }

                if (!TextUtils.isEmpty(vastVideoConfig.getAdTitle())) {
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.Title = " + vastVideoConfig.getAdTitle());
                    adData.setTitle(vastVideoConfig.getAdTitle());
                }

                if (!TextUtils.isEmpty(vastVideoConfig.getDescription())) {
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.Description = " + vastVideoConfig.getDescription());
                    adData.setDescription(vastVideoConfig.getDescription());
                }

                if (!TextUtils.isEmpty(vastVideoConfig.getClickThroughUrl())) {
                    AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig.ClickThrough = " + vastVideoConfig.getClickThroughUrl());
                    // The VAST click-through URL is stored as the ad's deep link URL.
                    adData.setVastDeepLinkUrl(vastVideoConfig.getClickThroughUrl());
                }

                // Only the companion ad returned for argument 1 is read. Its resource is used as
                // the image URL only when it is non-empty and its creative type is IMAGE.
                VastCompanionAd vastCompanionAd = vastVideoConfig.getVastCompanionAd(1);
                if (vastCompanionAd != null) {
                    Resource vastResource = vastCompanionAd.getVastResource();
                    if (vastResource != null && !TextUtils.isEmpty(vastResource.getResource())
                            && Resource.CreativeType2.IMAGE == vastResource.getCreativeType()) {
                        AdxLogger.logDebug("AD.VastHelper", "vastVideoConfig image_url = " + vastResource.getResource());
                        adData.setImageUrl(vastResource.getResource());
                    }

                    final List<VastTracker> vastCompanionAdClickTrackers = vastCompanionAd.getClickTrackers();
                    if (vastCompanionAdClickTrackers != null) {
                        // Null trackers and trackers with empty content are dropped. The rest are
                        // added together in one call and only if at least one is left. Unlike the
                        // video click trackers, these go through addAllClickUrls rather than a
                        // prepend.
                        final List<String> companionClickTrackers = new ArrayList<>();
                        for (VastTracker vastTracker : vastCompanionAdClickTrackers) {
                            if (vastTracker != null && !TextUtils.isEmpty(vastTracker.getContent())) {
                                companionClickTrackers.add(vastTracker.getContent());
                            }
                        }
                        if (!companionClickTrackers.isEmpty()) {
                            adData.addAllClickUrls(companionClickTrackers);
                        }
                        if (AdxLogger.isDebugEnabled()) {
                            AdxLogger.logDebug("AD.VastHelper", "vast click tracker =" + companionClickTrackers);
                        }
                    }
                }

                // The verification resources and the config object itself are attached to the ad
                // data last, just before success is reported.
                adData.addVastItems(vastVideoConfig.getOmidVerificationResources());
                adData.setRawObject(vastVideoConfig);
                if (listener != null) {
                    listener.onVastParseSuccess(videoMaterial.getUrl());
                }
            } else {
                if (listener != null) {
                    listener.onVastParseError("vast result vastVideoConfig is null");
                }
            }
        } catch (Exception e) {
            // The message of any exception above becomes the error text. The listener still gets
            // called even when earlier steps have partly filled the ad data.
            AdxLogger.logWarning("AD.VastHelper", "vast parse error = " + e.getMessage());
            if (listener != null) {
                listener.onVastParseError("parse exception=" + e.getMessage());
            }
        }
    }

    /**
     * Entry point. A null adData, a null videoMaterial or an empty VAST string makes it report
     * "vast content is null" and return without creating a loader. Otherwise the listener's result
     * comes from applyVastConfig when the loader calls back.
     */
    public static void parseVast(Context context, AdData adData, AdxTemplateData.VideoMaterial videoMaterial, VastParseListener listener) {
        if (adData == null || videoMaterial == null || TextUtils.isEmpty(videoMaterial.getVast())) {
            if (listener != null) {
                listener.onVastParseError("vast content is null");
            }
            return;
        }
        VastLoader vastLoader = new VastLoader(context, false);
        vastLoader.setAdData(adData);
        // The loader's callback hands its VastVideoConfig, which may be null, straight to
        // applyVastConfig. A null config is reported there as a parse error.
        vastLoader.processVast(videoMaterial.getVast(), (VastVideoConfig vastVideoConfig) -> {
            applyVastConfig(videoMaterial, adData, listener, vastVideoConfig);
        }, "", context);
    }

    // Converts a "HH:MM:SS"-style duration into seconds
    private static Long parseDuration(String str) {
        Long totalDuration = 0L;
        String[] parts = str.split(":");
        for (int i = parts.length - 1; i >= 0; i--) {
            // The rightmost part is seconds, and each part to its left is worth 60 times the one
            // after it. For example, "01:02:03" gives 3 + 2*60 + 1*3600 = 3723, and "90" gives 90.
            // A fractional part such as the ".000" in "30.000" is dropped; any other part that is
            // not a whole number throws NumberFormatException.
            String part = parts[i];
            int dot = part.indexOf('.');
            if (dot >= 0) {
                part = part.substring(0, dot);
            }
            totalDuration += Long.parseLong(part) * (long) Math.pow(60, parts.length - 1 - i);
        }
        return totalDuration;
    }

    /**
     * Gets the outcome of parseVast. onVastParseSuccess receives the video URL held by the
     * material after the media match, and onVastParseError receives a short description of what
     * failed.
     */
    public interface VastParseListener {
        void onVastParseSuccess(String videoUrl);

        void onVastParseError(String error);
    }
}
