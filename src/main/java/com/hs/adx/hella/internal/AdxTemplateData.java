/*
 * Holds an ad template configuration that Gson fills from JSON. It has top-level playable and mute
 * flags, a list of sections whose materials carry video, playable, image, image-text, VAST-image
 * and endcard assets, and a per-format material template config with click areas and video
 * overlays. SerializedName maps snake_case keys, and unannotated fields use their Java names as
 * keys. The three section slots are not meant to be read from JSON:
 * AdxTemplateDataHelper.getAllDownloadList fills them by section type. Nested classes are static
 * so Gson can build them without an outer instance.
 */
package com.hs.adx.hella.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdxTemplateData {

    /**
     * A flag stored as an int rather than a boolean. If the key is absent it stays 0, just as if
     * the JSON held 0.
     */
    @SerializedName("is_playable")
    private int isPlayable;

    /**
     * The raw list in JSON order. Entries may be null, and AdxTemplateDataHelper skips null
     * entries.
     */
    private List<Section> sections;

    /**
     * Stays null until AdxTemplateDataHelper sees a section of type 1. If several sections have
     * type 1, the last one wins.
     */
    private Section mSectionOne;
    /**
     * Filled by the helper from a section of type 2. If there is none, it stays null.
     */
    private Section mSectionMiddle;
    /**
     * Filled by the helper from a section of type 3. If there is none, it stays null.
     */
    private Section mSectionEnd;

    /**
     * Per-format layout and click settings, kept apart from the section materials that hold the
     * actual asset URLs.
     */
    @SerializedName("mat_tmpl_cfg")
    private MatTmplCfg matTmplCfg;

    /**
     * An int flag like isPlayable. An absent key reads as 0.
     */
    @SerializedName("is_mute")
    private int isMute;

    public int getIsPlayable() {
        return isPlayable;
    }

    public void setIsPlayable(int isPlayable) {
        this.isPlayable = isPlayable;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public Section getSectionOne() {
        return mSectionOne;
    }

    public void setSectionOne(Section sectionOne) {
        this.mSectionOne = sectionOne;
    }

    public Section getSectionMiddle() {
        return mSectionMiddle;
    }

    public void setSectionMiddle(Section sectionMiddle) {
        this.mSectionMiddle = sectionMiddle;
    }

    public Section getSectionEnd() {
        return mSectionEnd;
    }

    public void setSectionEnd(Section sectionEnd) {
        this.mSectionEnd = sectionEnd;
    }

    public MatTmplCfg getMatTmplCfg() {
        return matTmplCfg;
    }

    public void setMatTmplCfg(MatTmplCfg matTmplCfg) {
        this.matTmplCfg = matTmplCfg;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    /**
     * One optional entry per creative format. Any format missing from the JSON is null, so callers
     * must null-check each getter.
     */
    public static class MatTmplCfg {

        /**
         * Settings for the endcard format, mapped from the key "ec".
         */
        private Ec ec;

        private Image image;

        @SerializedName("img_txt")
        private ImgTxt imgTxt;

        private Playable playable;

        /**
         * The JSON key is "vast_img", which differs from the field name.
         */
        @SerializedName("vast_img")
        private VastImage vastImage;

        private Video video;

        public Ec getEc() {
            return ec;
        }

        public void setEc(Ec ec) {
            this.ec = ec;
        }

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public ImgTxt getImgTxt() {
            return imgTxt;
        }

        public void setImgTxt(ImgTxt imgTxt) {
            this.imgTxt = imgTxt;
        }

        public Playable getPlayable() {
            return playable;
        }

        public void setPlayable(Playable playable) {
            this.playable = playable;
        }

        public VastImage getVastImage() {
            return vastImage;
        }

        public void setVastImage(VastImage vastImage) {
            this.vastImage = vastImage;
        }

        public Video getVideo() {
            return video;
        }

        public void setVideo(Video video) {
            this.video = video;
        }
    }

    /**
     * Endcard layout settings: click area, call-to-action styling, and per-element click switches.
     */
    public static class Ec {
        /**
         * 点击区域占比
         */
        @SerializedName("clickable_area_pct")
        private int clickableAreaPct;

        private Cta cta;

        /**
         * 图标点击开关
         */
        @SerializedName("icon_clickable")
        private int iconClickable;

        /**
         * 文本点击开关
         */
        @SerializedName("text_clickable")
        private int textClickable;

        /**
         * 变体
         */
        private String variant;

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public void setClickableAreaPct(int clickableAreaPct) {
            this.clickableAreaPct = clickableAreaPct;
        }

        public Cta getCta() {
            return cta;
        }

        public void setCta(Cta cta) {
            this.cta = cta;
        }

        public int getIconClickable() {
            return iconClickable;
        }

        public void setIconClickable(int iconClickable) {
            this.iconClickable = iconClickable;
        }

        public int getTextClickable() {
            return textClickable;
        }

        public void setTextClickable(int textClickable) {
            this.textClickable = textClickable;
        }

        public String getVariant() {
            return variant;
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }
    }

    /**
     * Image format settings. Only the click area is read here.
     */
    public static class Image {
        /**
         * 点击区域占比
         */
        @SerializedName("clickable_area_pct")
        private int clickableAreaPct;

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public void setClickableAreaPct(int clickableAreaPct) {
            this.clickableAreaPct = clickableAreaPct;
        }
    }

    /**
     * Settings for the image-with-text format, from the key "img_txt".
     */
    public static class ImgTxt {
        /**
         * 点击区域占比
         */
        @SerializedName("clickable_area_pct")
        private int clickableAreaPct;

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public void setClickableAreaPct(int clickableAreaPct) {
            this.clickableAreaPct = clickableAreaPct;
        }
    }

    /**
     * Has no fields, so Gson ignores any keys under "playable". The only thing that matters is
     * whether the object is non-null.
     */
    public static class Playable {
    }

    /**
     * Settings for the VAST-image format, from "vast_img". It holds only the click area.
     */
    public static class VastImage {
        /**
         * 点击区域占比
         */
        @SerializedName("clickable_area_pct")
        private int clickableAreaPct;

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public void setClickableAreaPct(int clickableAreaPct) {
            this.clickableAreaPct = clickableAreaPct;
        }
    }

    /**
     * Video format settings: click area plus the optional overlay, progress bar and tooltip
     * blocks. Each block is null when absent.
     */
    public static class Video {
        /**
         * 点击区域占比
         */
        @SerializedName("clickable_area_pct")
        private int clickableAreaPct;

        private Overlay overlay;

        @SerializedName("progress_bar")
        private ProgressBar progressBar;

        private Tooltip tooltip;

        public int getClickableAreaPct() {
            return clickableAreaPct;
        }

        public void setClickableAreaPct(int clickableAreaPct) {
            this.clickableAreaPct = clickableAreaPct;
        }

        public Overlay getOverlay() {
            return overlay;
        }

        public void setOverlay(Overlay overlay) {
            this.overlay = overlay;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public Tooltip getTooltip() {
            return tooltip;
        }

        public void setTooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
        }
    }

    /**
     * One stage of the ad flow. Its type picks which slot of the enclosing template
     * AdxTemplateDataHelper stores it in.
     */
    public static class Section {
        /**
         * Boxed Integer, so a missing key stays null and can be told apart from an explicit 0. The
         * same holds for rewardMinPlay and skipDelay.
         */
        @SerializedName("close_delay")
        private Integer closeDelay;

        @SerializedName("control_btn")
        private ControlBtn controlBtn;

        /**
         * The asset entries for this section. The helper walks them to build download lists and
         * skips null elements.
         */
        private List<Material> materials;

        @SerializedName("reward_min_play")
        private Integer rewardMinPlay;

        @SerializedName("skip_delay")
        private Integer skipDelay;

        /**
         * 段类型，1=section1,2=section2,3=section3
         */
        private int type;

        public Integer getCloseDelay() {
            return closeDelay;
        }

        public void setCloseDelay(Integer closeDelay) {
            this.closeDelay = closeDelay;
        }

        public ControlBtn getControlBtn() {
            return controlBtn;
        }

        public void setControlBtn(ControlBtn controlBtn) {
            this.controlBtn = controlBtn;
        }

        public List<Material> getMaterials() {
            return materials;
        }

        public void setMaterials(List<Material> materials) {
            this.materials = materials;
        }

        public Integer getRewardMinPlay() {
            return rewardMinPlay;
        }

        public void setRewardMinPlay(Integer rewardMinPlay) {
            this.rewardMinPlay = rewardMinPlay;
        }

        public Integer getSkipDelay() {
            return skipDelay;
        }

        public void setSkipDelay(Integer skipDelay) {
            this.skipDelay = skipDelay;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Styling for a control button. A missing size reads as 0 and a missing style as null.
     */
    public static class ControlBtn {
        private int size;
        private String style;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }
    }

    /**
     * One asset entry. Several of its sub-structs may be non-null at once, and the helper collects
     * URLs from every one that is present.
     */
    public static class Material {
        /**
         * endcard struct
         */
        private EndcardMaterial endcard;
        /**
         * The url of this image is added to the helper's image download list when it is non-empty.
         */
        private ImageMaterial image;

        @SerializedName("img_txt")
        private ImgTxtMaterial imgTxt;

        /**
         * playable struct
         */
        private PlayableMaterial playable;

        /**
         * Unannotated, so it is read from the key "type". The helper does not use it to decide
         * what to download.
         */
        private int type;

        @SerializedName("vast_img")
        private VastImgMaterial vastImg;

        /**
         * video struct
         */
        private VideoMaterial video;

        public EndcardMaterial getEndcard() {
            return endcard;
        }

        public void setEndcard(EndcardMaterial endcard) {
            this.endcard = endcard;
        }

        public ImageMaterial getImage() {
            return image;
        }

        public void setImage(ImageMaterial image) {
            this.image = image;
        }

        public ImgTxtMaterial getImgTxt() {
            return imgTxt;
        }

        public void setImgTxt(ImgTxtMaterial imgTxt) {
            this.imgTxt = imgTxt;
        }

        public PlayableMaterial getPlayable() {
            return playable;
        }

        public void setPlayable(PlayableMaterial playable) {
            this.playable = playable;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public VastImgMaterial getVastImg() {
            return vastImg;
        }

        public void setVastImg(VastImgMaterial vastImg) {
            this.vastImg = vastImg;
        }

        public VideoMaterial getVideo() {
            return video;
        }

        public void setVideo(VideoMaterial video) {
            this.video = video;
        }
    }

    /**
     * Endcard assets and text. The helper downloads only icon, image and imageBtn; btnTxt, desc
     * and title are never added to a download list.
     */
    public static class EndcardMaterial {
        /**
         * 按钮文案
         */
        @SerializedName("btn_txt")
        private String btnTxt;

        /**
         * 描述
         */
        private String desc;

        /**
         * 图标URL
         */
        private String icon;

        /**
         * 图片URL
         */
        private String image;

        /**
         * 图片按钮URL
         */
        @SerializedName("image_btn")
        private String imageBtn;

        /**
         * 标题
         */
        private String title;

        /**
         * 类型
         */
        private int type;

        public String getBtnTxt() {
            return btnTxt;
        }

        public void setBtnTxt(String btnTxt) {
            this.btnTxt = btnTxt;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImageBtn() {
            return imageBtn;
        }

        public void setImageBtn(String imageBtn) {
            this.imageBtn = imageBtn;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * A plain image asset. Its url feeds the helper's image list.
     */
    public static class ImageMaterial {
        private String url;

        private int type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Image-with-text asset. Its url goes to the image list, and btnTxt is not downloaded.
     */
    public static class ImgTxtMaterial {
        /**
         * 按钮文案
         */
        @SerializedName("btn_txt")
        private String btnTxt;

        /**
         * imgtxt类型
         */
        private int type;

        /**
         * URL
         */
        private String url;

        public String getBtnTxt() {
            return btnTxt;
        }

        public void setBtnTxt(String btnTxt) {
            this.btnTxt = btnTxt;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Playable asset. A non-empty url is added to the same list as direct video URLs, not to the
     * image list.
     */
    public static class PlayableMaterial {
        /**
         * Playable类型
         */
        private int type;

        /**
         * Playable URL
         */
        private String url;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The JSON key "fallback_ec_url" is read into a field named url, so getUrl and setUrl carry
     * that key's value. The helper adds it to the image list.
     */
    public static class VastImgMaterial {

        /**
         * fallback EC的url
         */
        @SerializedName("fallback_ec_url")
        private String url;

        /**
         * vastImg类型
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The helper reads type together with url or vast. For example, type 2 with a non-empty vast
     * triggers VAST parsing and ignores url, while type 1 with an empty url adds nothing.
     */
    public static class VideoMaterial {
        /**
         * 视频类型
         */
        private int type;

        /**
         * 视频URL
         */
        private String url;

        /**
         * VAST markup, from the unannotated key "vast". It is only used when type is 2.
         */
        private String vast;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVast() {
            return vast;
        }

        public void setVast(String vast) {
            this.vast = vast;
        }
    }

    /**
     * Call-to-action styling. Colors and icon are kept as raw strings; nothing in this class
     * parses or checks them.
     */
    public static class Cta {
        @SerializedName("background_color")
        private String backgroundColor;

        @SerializedName("background_icon")
        private String backgroundIcon;

        private String text;

        @SerializedName("text_color")
        private String textColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getBackgroundIcon() {
            return backgroundIcon;
        }

        public void setBackgroundIcon(String backgroundIcon) {
            this.backgroundIcon = backgroundIcon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }

    /**
     * Video overlay settings, with its own call-to-action block and icon.
     */
    public static class Overlay {
        private Cta cta;
        private String icon;

        /**
         * An int read from "show_delay_ms". An absent key gives 0.
         */
        @SerializedName("show_delay_ms")
        private int showDelayMs;

        private String variant;

        public Cta getCta() {
            return cta;
        }

        public void setCta(Cta cta) {
            this.cta = cta;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getShowDelayMs() {
            return showDelayMs;
        }

        public void setShowDelayMs(int showDelayMs) {
            this.showDelayMs = showDelayMs;
        }

        public String getVariant() {
            return variant;
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }
    }

    /**
     * Video progress bar colors plus an int show flag that reads 0 when missing.
     */
    public static class ProgressBar {
        @SerializedName("bar_back_color")
        private String barBackColor;

        @SerializedName("bar_color")
        private String barColor;

        @SerializedName("is_show")
        private int isShow;

        public String getBarBackColor() {
            return barBackColor;
        }

        public void setBarBackColor(String barBackColor) {
            this.barBackColor = barBackColor;
        }

        public String getBarColor() {
            return barColor;
        }

        public void setBarColor(String barColor) {
            this.barColor = barColor;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }
    }

    /**
     * Video tooltip text and colors. maxTimesShown and isShow both read 0 when their keys are
     * missing.
     */
    public static class Tooltip {
        private String background;

        @SerializedName("is_show")
        private int isShow;

        @SerializedName("max_times_shown")
        private int maxTimesShown;

        private String text;

        @SerializedName("text_color")
        private String textColor;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public int getMaxTimesShown() {
            return maxTimesShown;
        }

        public void setMaxTimesShown(int maxTimesShown) {
            this.maxTimesShown = maxTimesShown;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }


}
