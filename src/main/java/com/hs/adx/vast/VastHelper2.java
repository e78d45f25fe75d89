/*
 * Parses VAST XML into an AdData and reports the outcome through a callback. requestVast rejects
 * missing ad data, a missing video or empty content, then hands the XML to a VastLoader whose
 * result goes to handleVastResult. That method copies the matched media file, selected tracking
 * URLs, duration, text fields, a companion image and OMID verification resources onto the AdData.
 * It then marks the video parsed, stores the config as the raw object and calls onVastParsed. A
 * null config or an exception thrown while copying ends in onVastParseError instead, and the
 * listener may be null.
 */
package com.hs.adx.vast;

import android.content.Context;
import android.text.TextUtils;

import app.log.AdxLogger;
import com.hs.adx.hella.internal.AdData;

public class VastHelper2 {
    /**
     * Receives the outcome of requestVast; onVastParseError gets a short reason text, including
     * the exception message when parsing throws.
     */
    public interface VastCallback{
        void onVastParsed();
        void onVastParseError(String msg);
    }

    /**
     * Accepts any non-empty string beginning with http, which covers https as well; null and empty
     * give false.
     */
    private static boolean isHttpUrl(String url){
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * Steps run in order, so an exception part-way leaves the fields already copied on adData in
     * place while the listener gets an error.
     */
    private static void handleVastResult(AdData adData, VastCallback listener, VastVideoConfig vastVideoConfig) {
        try {
            AdxLogger.logWarning("AD.VastHelper","tryParseVastXml result vastVideoConfig = "+vastVideoConfig);
            if (vastVideoConfig != null) {
                // Looks for the media file whose URL equals the config's network media file URL;
                // the first match wins and the loop stops, and with no match the video URL is left
                // unchanged.
                for (MediaFile mediaXmlManager : vastVideoConfig.getMediaFiles()) {
                    if (mediaXmlManager == null) continue;

                    AdxLogger.logDebug("AD.VastHelper","vastMediaXmlManager.getMediaUrl() = "+mediaXmlManager.getMediaUrl()+" getType() = "+mediaXmlManager.getType()+" getWidth() = "+mediaXmlManager.getWidth()+" getHeight() = "+mediaXmlManager.getHeight() +" vastVideoConfig.getNetworkMediaFileUrl() = "+vastVideoConfig.getNetworkMediaFileUrl());

                    if (mediaXmlManager.getMediaUrl() != null && mediaXmlManager.getMediaUrl().equals(vastVideoConfig.getNetworkMediaFileUrl())) {
                        adData.getVideo().setUrl(mediaXmlManager.getMediaUrl());
                        // Width and height are copied only when present and positive, so a zero or
                        // missing size keeps whatever the video already had.
                        if(mediaXmlManager.getWidth() != null && mediaXmlManager.getWidth() > 0) {
                            adData.getVideo().setWidth(mediaXmlManager.getWidth());
                        }
                        if(mediaXmlManager.getHeight() != null && mediaXmlManager.getHeight() > 0){
                            adData.getVideo().setHeight(mediaXmlManager.getHeight());
                        }

                        AdxLogger.logDebug("AD.VastHelper","vastMediaXmlManager.getMediaUrl() = "+mediaXmlManager.getMediaUrl()+" getType() = "+mediaXmlManager.getType()+" getWidth() = "+mediaXmlManager.getWidth()+" getHeight() = "+mediaXmlManager.getHeight());
                        break;
                    }
                }

                for (VastTracker vastImpressionTracker : vastVideoConfig.getImpressionTrackers()) {
                    if (vastImpressionTracker == null) continue;

                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.getImpressionTrackers Event = "+vastImpressionTracker.getEvent()+"  content = "+vastImpressionTracker.getContent());

                    // Each non-empty impression URL is prepended; no http check applies here,
                    // unlike the progress, start and end URLs.
                    if (!TextUtils.isEmpty(vastImpressionTracker.getContent())) {
                        adData.prependAdmImpressionUrl(vastImpressionTracker.getContent());
                    }
                }

                for (VastTracker vastFractionalTracker : vastVideoConfig.getFractionalTrackers()) {
                    if (vastFractionalTracker == null) continue;

                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.getFractionalTrackers() Event = "+vastFractionalTracker.getEvent()+"  content = "+vastFractionalTracker.getContent());

                    // Only first-quartile, midpoint and third-quartile trackers with http URLs
                    // become progress URLs; any other event in this list is dropped.
                    if (TrackingEvent.FIRST_QUARTILE.getName().equals(vastFractionalTracker.getEvent()) && isHttpUrl(vastFractionalTracker.getContent())) {
                        adData.getVideo().addProgressUrl(vastFractionalTracker.getContent());
                    }
                    if (TrackingEvent.MIDPOINT.getName().equals(vastFractionalTracker.getEvent()) && isHttpUrl(vastFractionalTracker.getContent())) {
                        adData.getVideo().addProgressUrl(vastFractionalTracker.getContent());
                    }
                    if (TrackingEvent.THIRD_QUARTILE.getName().equals(vastFractionalTracker.getEvent()) && isHttpUrl(vastFractionalTracker.getContent())) {
                        adData.getVideo().addProgressUrl(vastFractionalTracker.getContent());
                    }
                }

                for (VastTracker vastFractionalTracker : vastVideoConfig.getClickTrackers()) {
                    if (vastFractionalTracker == null) continue;

                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.getClickTrackers() Event = "+vastFractionalTracker.getEvent()+"  content = "+vastFractionalTracker.getContent());

                    // Click tracker URLs are prepended whenever non-empty, with no event or scheme
                    // filter.
                    if (!TextUtils.isEmpty(vastFractionalTracker.getContent())) {
                        adData.prependClickUrl(vastFractionalTracker.getContent());
                    }
                }

                for (VastTracker vastFractionalTracker : vastVideoConfig.getAbsoluteTrackers()) {
                    if (vastFractionalTracker == null) continue;

                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.getAbsoluteTrackers() Event = "+vastFractionalTracker.getEvent()+"  content = "+vastFractionalTracker.getContent());

                    // Of the absolute trackers, only START events with http URLs are kept, as
                    // start URLs.
                    if (TrackingEvent.START.getName().equals(vastFractionalTracker.getEvent()) && isHttpUrl(vastFractionalTracker.getContent())) {
                        adData.getVideo().addStartUrl(vastFractionalTracker.getContent());
                    }
                }

                for (VastTracker vastFractionalTracker : vastVideoConfig.getCloseTrackers()) {
                    // Close trackers are only logged and copied nowhere.
                    if (vastFractionalTracker == null) continue;

                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.getCloseTrackers() Event = "+vastFractionalTracker.getEvent()+"  content = "+vastFractionalTracker.getContent());
                }

                for (VastTracker vastFractionalTracker : vastVideoConfig.getCompleteTrackers()) {
                    if (vastFractionalTracker == null) continue;

                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.getCompleteTrackers() Event = "+vastFractionalTracker.getEvent()+"  content = "+vastFractionalTracker.getContent());

                    // Only COMPLETE events with http URLs become end URLs.
                    if (TrackingEvent.COMPLETE.getName().equals(vastFractionalTracker.getEvent()) && isHttpUrl(vastFractionalTracker.getContent())) {
                        adData.getVideo().addEndUrl(vastFractionalTracker.getContent());
                    }
                }

                // A null or empty duration skips parsing and leaves the video duration as it was.
                if (!TextUtils.isEmpty(vastVideoConfig.getDuration())) {
                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.Duration = "+vastVideoConfig.getDuration());

                    // parseDuration throws NumberFormatException on any non-numeric part. The
                    // catch below turns that into onVastParseError and skips the remaining steps.
                    adData.getVideo().setDuration(parseDuration(vastVideoConfig.getDuration()));
                }

                // Title, description and click-through URL each overwrite the ad's value only when
                // non-empty, so a blank field leaves the existing value alone.
                if (!TextUtils.isEmpty(vastVideoConfig.getAdTitle())) {
                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.Title = "+vastVideoConfig.getAdTitle());

                    adData.setTitle(vastVideoConfig.getAdTitle());
                }

                if (!TextUtils.isEmpty(vastVideoConfig.getDescription())) {
                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.Description = "+vastVideoConfig.getDescription());

                    adData.setDescription(vastVideoConfig.getDescription());
                }

                if (!TextUtils.isEmpty(vastVideoConfig.getClickThroughUrl())) {
                    AdxLogger.logDebug("AD.VastHelper","vastVideoConfig.ClickThrough = "+vastVideoConfig.getClickThroughUrl());

                    adData.setVastDeepLinkUrl(vastVideoConfig.getClickThroughUrl());
                }

                // The companion ad fetched with argument 1 supplies an image URL only when its
                // resource is non-empty and of IMAGE creative type.
                final VastCompanionAd vastCompanionAd = vastVideoConfig.getVastCompanionAd(1);
                if (vastCompanionAd != null) {
                    final Resource resource = vastCompanionAd.getVastResource();
                    if (resource != null && !TextUtils.isEmpty(resource.getResource()) && Resource.CreativeType2.IMAGE == resource.getCreativeType()) {
                        AdxLogger.logDebug("AD.VastHelper","vastVideoConfig image_url = "+resource.getResource());
                        adData.setImageUrl(resource.getResource());
                    }
                }

                adData.addVastItems(vastVideoConfig.getOmidVerificationResources());

                // The video is marked parsed and the raw config stored only after all copying
                // succeeded; an earlier exception skips both.
                adData.getVideo().markParsed();

                adData.setRawObject(vastVideoConfig);

                if(listener != null) {
                    listener.onVastParsed();
                }
            }else{
                // A null config from the loader is reported as an error rather than thrown.
                if(listener != null) {
                    listener.onVastParseError("vast result vastVideoConfig is null");
                }
            }
        } catch (Exception e) {
            AdxLogger.logWarning("AD.VastHelper","vast parse error = "+e.getMessage());
            if(listener != null) {
                listener.onVastParseError("parse exception="+e.getMessage());
            }
        }
    }

    public static void requestVast(Context context, AdData adData, String vastContent, VastCallback listener){
        // Rejects a null ad, a null video or empty content at once, so handleVastResult can call
        // getVideo without a null check.
        if(adData == null || adData.getVideo() == null || TextUtils.isEmpty(vastContent)) {
            if (listener != null) {
                listener.onVastParseError("vast content is null");
            }
            return;
        }

        // The loader receives adData before loadVast; its result callback forwards the config to
        // handleVastResult with this listener.
        VastLoader vastLoader = new VastLoader(context, true);

        vastLoader.setAdData(adData);
        vastLoader.loadVast(vastContent, vastVastVideoConfig -> handleVastResult(adData, listener, vastVastVideoConfig),"", context);
    }

    // Converts a colon-separated duration (e.g. HH:MM:SS) into seconds.
    private static Long parseDuration(String durationStr) {
        // Each part is parsed as a double and then cast to long before scaling, so fractions are
        // cut off per part; for 00:01:30.5 the parts from the right give 30, 1×60 and 0×3600,
        // totalling 90.
        Long duration = 0L;
        // Parts are weighted by powers of 60 from the right, so a single value such as 45 is read
        // as 45 seconds, and more than three parts keep multiplying by 60.
        String[] timeParts = durationStr.split(":");
        for (int i = timeParts.length - 1; i >= 0; i--) {
            duration += (long) Double.parseDouble(timeParts[i]) * (long)Math.pow(60, timeParts.length - 1 - i);
        }

        return duration;
    }
}
