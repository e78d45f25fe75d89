/*
 * Turns one creative JSON object from an ad response into typed holders. The base class reads the
 * integer "type", and each nested subclass calls that constructor first and then reads its own
 * keys for link, native, video, button, playable and rewarded-video creatives. Every constructor
 * accepts a null object and then leaves all fields at their Java defaults. Keys missing for optInt
 * come back as 0, so callers see 0 rather than an error. Nested objects such as "control_btn",
 * "cta", "overlay", "tooltip" and "progress_bar" go to their own parser classes only when present;
 * otherwise the matching field stays null.
 */
package com.hs.adx.hella.internal;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.hs.adx.utils.CommonUtils.getJsonString;

/**
 * Base holder for every creative kind. The type value is set once in the constructor, and no
 * setter exists to change it later.
 */
public class AdCreative {
    private int type;

    public AdCreative(JSONObject jsonObject) {
        if (null != jsonObject) {
            // optInt gives 0 when "type" is missing or not numeric. A null object also leaves type
            // at 0, so 0 is what callers see for an unknown type.
            type = jsonObject.optInt("type");
        }

    }

    public int getType() {
        return type;
    }

    /**
     * Link creative. controlButton and clickableAreaPct are public as well as having getters, so
     * other code may read or overwrite them directly; url is reachable only through its getter.
     */
    public static class LinkAdData extends AdCreative {
        public AdxControlButtonData controlButton;
        public int clickableAreaPct;
        private String url;

        public LinkAdData(JSONObject jsonObject) {
            super(jsonObject);
            if (null != jsonObject) {
                url = getJsonString(jsonObject, "url");
                clickableAreaPct = jsonObject.optInt("clickable_area_pct");
                // "control_btn" must be a JSON object. A missing key or any other value leaves
                // controlButton null, so callers of getControlButton have to check for null.
                JSONObject controlButtonJson = jsonObject.optJSONObject("control_btn");

                if (null != controlButtonJson) {
                    controlButton = new AdxControlButtonData(controlButtonJson);
                }
            }
        }

        public AdxControlButtonData getControlButton() {
            return controlButton;
        }

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Native creative holding text and image assets plus clickable settings. Most strings go
     * through getJsonString, while variant is read with optString.
     */
    public static class NativeAdData extends AdCreative {
        private String icon;
        private String image;
        private String imageButton;
        private String title;
        private String description;
        private String buttonText;
        private String variant;
        private int clickableAreaPct;
        private int iconClickable;
        private int textClickable;

        private AdImageInfo cta;
        private AdxControlButtonData controlButton;

        public NativeAdData(JSONObject jsonObject) {
            super(jsonObject);
            if (null != jsonObject) {
                icon = getJsonString(jsonObject, "icon");
                image = getJsonString(jsonObject, "image");
                imageButton = getJsonString(jsonObject, "image_btn");
                title = getJsonString(jsonObject, "title");
                description = getJsonString(jsonObject, "desc");
                buttonText = getJsonString(jsonObject, "btn_txt");
                // "cta" and "control_btn" are fetched here but parsed only after the scalar
                // fields. Each stays null when its key is absent or not an object.
                JSONObject ctaJson = jsonObject.optJSONObject("cta");
                JSONObject controlButtonJson = jsonObject.optJSONObject("control_btn");
                // optString returns an empty string when "variant" is missing.
                variant = jsonObject.optString("variant");
                clickableAreaPct = jsonObject.optInt("clickable_area_pct");
                // icon_clickable and text_clickable are kept as raw integers, not booleans. A
                // missing key and an explicit 0 look the same to callers.
                iconClickable = jsonObject.optInt("icon_clickable");
                textClickable = jsonObject.optInt("text_clickable");
                if (null != ctaJson) {
                    cta = new AdImageInfo(ctaJson);
                }
                if (null != controlButtonJson) {
                    controlButton = new AdxControlButtonData(controlButtonJson);
                }
            }

        }

        public String getButtonText() {
            return buttonText;
        }

        public String getDescription() {
            return description;
        }

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public AdxControlButtonData getControlButton() {
            return controlButton;
        }

        public AdImageInfo getCta() {
            return cta;
        }

        public int getIconClickable() {
            return iconClickable;
        }

        public int getTextClickable() {
            return textClickable;
        }

        public String getVariant() {
            return variant;
        }

        public String getIcon() {
            return icon;
        }

        public String getImage() {
            return image;
        }

        public String getImageButton() {
            return imageButton;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Video creative that keeps both the raw "control_btn" object and the AdxControlButtonData
     * parsed from it.
     */
    public static class VideoAdData extends AdCreative {
        private int unmuteDelayMs;
        private String url;
        private JSONObject controlButtonJson;

        private int videoType;
        private int clickableAreaPct;
        private int muted;

        private int countdownTimeMs;
        private int loadDelayMs;
        private int markReadyImmediately;
        private AdxControlButtonData controlButton;

        public VideoAdData(JSONObject jsonObject) {
            super(jsonObject);
            if (null != jsonObject) {
                url = getJsonString(jsonObject, "url");
                // videoType reads the same "type" key the base constructor already read, so it
                // always equals getType(), including 0 for a null object.
                videoType = jsonObject.optInt("type");
                controlButtonJson = jsonObject.optJSONObject("control_btn");
                clickableAreaPct = jsonObject.optInt("clickable_area_pct");
                // The muted flag, unmute delay, countdown, load delay and ready flag are plain
                // integers; each becomes 0 when its key is missing.
                muted = jsonObject.optInt("is_muted");
                unmuteDelayMs = jsonObject.optInt("unmute_delay_ms");
                countdownTimeMs = jsonObject.optInt("countdown_time_ms");
                loadDelayMs = jsonObject.optInt("load_delay_ms");
                markReadyImmediately = jsonObject.optInt("mark_ready_immediately");
                markReadyImmediately = jsonObject.optInt("mark_ready_immediately");
                if (null != controlButtonJson) {
                    controlButton = new AdxControlButtonData(controlButtonJson);
                }

            }

        }


    }

    /**
     * Button creative carrying a url, button text and clickable area percentage from the same keys
     * the other creatives use.
     */
    public static class ButtonAdData extends AdCreative {
        private String buttonText;
        private String url;
        private int clickableAreaPct;

        public ButtonAdData(JSONObject jsonObject) {
            super(jsonObject);
            if (null != jsonObject) {
                url = getJsonString(jsonObject, "url");
                buttonText = getJsonString(jsonObject, "btn_txt");
                clickableAreaPct = jsonObject.optInt("clickable_area_pct");
            }
        }
    }

    /**
     * Playable creative parsing the same keys as VideoAdData and storing the "type" value a second
     * time as playableType. Getters expose the control button, muted flag and url.
     */
    public static class PlayableAdData extends AdCreative {
        private int unmuteDelayMs;
        private String url;
        private JSONObject controlButtonJson;
        private AdxControlButtonData controlButton;

        private int playableType;
        private int clickableAreaPct;
        private int muted;

        private int countdownTimeMs;
        private int loadDelayMs;
        private int markReadyImmediately;

        public PlayableAdData(JSONObject jsonObject) {
            super(jsonObject);
            if (null != jsonObject) {
                url = getJsonString(jsonObject, "url");
                // Reads the same key as the base type field, so playableType matches getType().
                playableType = jsonObject.optInt("type");
                controlButtonJson = jsonObject.optJSONObject("control_btn");
                clickableAreaPct = jsonObject.optInt("clickable_area_pct");
                muted = jsonObject.optInt("is_muted");
                unmuteDelayMs = jsonObject.optInt("unmute_delay_ms");
                countdownTimeMs = jsonObject.optInt("countdown_time_ms");
                loadDelayMs = jsonObject.optInt("load_delay_ms");
                markReadyImmediately = jsonObject.optInt("mark_ready_immediately");
                markReadyImmediately = jsonObject.optInt("mark_ready_immediately");
                if (null != controlButtonJson) {
                    controlButton = new AdxControlButtonData(controlButtonJson);
                }

            }

        }

        public AdxControlButtonData getControlButton() {
            return controlButton;
        }

        public int getMuted() {
            return muted;
        }

        public String getUrl() {
            return url;
        }

    }

    /**
     * Rewarded-video creative combining a url, a list of CTA buttons, and optional overlay,
     * tooltip, progress bar and control button objects.
     */
    public static class RewardedVideoData extends AdCreative {
        private String url;
        private LinkedList<CtaButtonData> ctaList;
        private int clickableAreaPct;
        private int muted;
        private int unmuteDelayMs;
        private AdxControlButtonData controlButton;
        private OverlayData overlay;
        private TooltipData tooltip;
        private ProgressBarData progressBar;


        public RewardedVideoData(JSONObject jsonObject) {
            super(jsonObject);
            if (null != jsonObject) {
                url = getJsonString(jsonObject, "url");
                // Here "cta" is a JSON array of buttons, unlike the single cta object in
                // NativeAdData.
                JSONArray cta = jsonObject.optJSONArray("cta");
                // This local shares its name with the field, which is why the assignment below
                // must write this.overlay.
                JSONObject overlay = jsonObject.optJSONObject("overlay");
                clickableAreaPct = jsonObject.optInt("clickable_area_pct");
                muted = jsonObject.optInt("is_muted");
                unmuteDelayMs = jsonObject.optInt("unmute_delay_ms");
                JSONObject tooltipJson = jsonObject.optJSONObject("tooltip");
                JSONObject progressBarJson = jsonObject.optJSONObject("progress_bar");
                JSONObject controlButtonJson = jsonObject.optJSONObject("control_btn");
                 if(null != controlButtonJson){
                      controlButton = new AdxControlButtonData(controlButtonJson);
                }
                if (overlay != null) {
                    this.overlay = new OverlayData(overlay);
                }

                if(null != tooltipJson){
                    tooltip = new TooltipData(tooltipJson);
                }
                if(null != progressBarJson){
                    progressBar  = new ProgressBarData(progressBarJson);
                }


                // ctaList stays null when "cta" is missing or not an array, and an empty array
                // gives an empty list. Example: with three entries where the second is a string,
                // the list holds three items. The second has type 0 and no icon or text, because
                // optJSONObject returns null for it and CtaButtonData skips parsing on null.
                if (cta != null) {
                    ctaList = new LinkedList<>();
                    for (int i = 0; i < cta.length(); i++) {
                        ctaList.add(new CtaButtonData(cta.optJSONObject(i)));
                    }
                }

            }
        }

        /**
         * Returns the stored list itself, so changes the caller makes show up in this object. It
         * is null when no cta array was sent.
         */
        public LinkedList<CtaButtonData> getCtaList() {
            return ctaList;
        }

        public ProgressBarData getProgressBar() {
            return progressBar;
        }


        public String getUrl() {
            return url;
        }

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public AdxControlButtonData getControlButton() {
            return controlButton;
        }

        public int getMuted() {
            return muted;
        }

        public OverlayData getOverlay() {
            return overlay;
        }

        public TooltipData getTooltip() {
            return tooltip;
        }

        /**
         * One entry of the rewarded-video CTA array. A null object leaves type at 0 and both
         * strings unset.
         */
        public static class CtaButtonData {
            private int type;
            private String icon;
            private String buttonText;

            public CtaButtonData(JSONObject jsonObject) {
                if (null != jsonObject) {
                    type = jsonObject.optInt("type");
                    icon = getJsonString(jsonObject, "icon");
                    buttonText = getJsonString(jsonObject, "btn_txt");
                }

            }

            public String getButtonText() {
                return buttonText;
            }

            public String getIcon() {
                return icon;
            }

        }

    }
}
