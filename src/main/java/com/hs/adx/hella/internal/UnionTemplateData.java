/*
 * Parses a union-template JSON into up to three Sections, each holding a list of typed Materials,
 * and derives lists of media URLs to prefetch. Each Section is an inner class and registers itself
 * on the enclosing object by its own "type" (1, 2 or 3) as its constructor finishes. So the outer
 * constructor only creates Sections and never assigns them. Material keeps a single payload chosen
 * by its type code. The download-list methods walk the sections in order 1, 2, 3 and collect only
 * non-empty URLs.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

import app.log.AdxLogger;

import com.hs.adx.hella.internal.AdCreative.NativeAdData;
import com.hs.adx.hella.internal.AdCreative.VideoAdData;
import com.hs.adx.hella.internal.AdCreative.LinkAdData;
import com.hs.adx.hella.internal.AdCreative.ButtonAdData;
import com.hs.adx.hella.internal.AdCreative.PlayableAdData;
import com.hs.adx.hella.internal.AdCreative.RewardedVideoData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionTemplateData {
    private int isMute;
    private int isPlayable;
    /**
     * These three are filled by Section constructors, not here. A later section with the same type
     * replaces an earlier one, and a section of any other type is not stored.
     */
    private Section section1;
    private Section section2;
    private Section section3;

    public UnionTemplateData(JSONObject unionTemplateJson) {
        if (unionTemplateJson != null) {
            try {
                if (AdxLogger.isDebugEnabled())
                    AdxLogger.logDebug("UnionTemplateData", "json=" + unionTemplateJson.toString());
                isPlayable = unionTemplateJson.optInt("is_playable");
                isMute = unionTemplateJson.optInt("is_mute");
                // If "sections" is present but not an array, optJSONArray gives null and no
                // section is created.
                if (unionTemplateJson.has("sections")) {
                    JSONArray sectionsJSON = unionTemplateJson.optJSONArray("sections");
                    if (sectionsJSON != null) {
                        // getJSONObject throws on a non-object element. The outer catch then ends
                        // the loop, and sections already registered are kept.
                        for (int i = 0; i < sectionsJSON.length(); i++) {
                            // Section 按自身 type 保存到 section1/2/3
                            new Section(sectionsJSON.getJSONObject(i));
                        }
                    }
                }
            } catch (Exception exception) {
                // Only the message is logged, and the object keeps whatever was parsed before the
                // failure.
                AdxLogger.logWarning("UnionTemplateData", exception.getMessage());
            }
        }
    }

    /**
     * Collects video and playable URLs from section1 and video URLs from section2. URLs are not
     * deduplicated, so a URL shared by two materials appears twice. The result is an empty list,
     * not null, when nothing qualifies.
     */
    public List<String> getAllDownloadList() {
        List<String> downloadList = new ArrayList<>();
        if (section1 != null && section1.getMaterials() != null) {
            for (Material item : section1.getMaterials()) {
                if (item != null) {
                    // A Material holds at most one payload, so at most one of these two checks
                    // adds a URL per item.
                    if (item.getVideoMaterial() != null && !TextUtils.isEmpty(
                            item.getVideoMaterial().getUrl())) {
                        downloadList.add(item.getVideoMaterial().getUrl());
                    }
                    if (item.getPlayableMaterial() != null && !TextUtils.isEmpty(
                            item.getPlayableMaterial().getUrl())) {
                        downloadList.add(item.getPlayableMaterial().getUrl());
                    }
                }
            }
        }
        if (section2 != null && section2.getMaterials() != null) {
            for (Material item : section2.getMaterials()) {
                if (item != null) {
                    if (item.getVideoMaterial() != null && !TextUtils.isEmpty(
                            item.getVideoMaterial().getUrl())) {
                        downloadList.add(item.getVideoMaterial().getUrl());
                    }
                }
            }
        }

        if (AdxLogger.isDebugEnabled())
            AdxLogger.logDebug("UnionTemplateData", "getAllDownloadList =" + downloadList);

        return downloadList;
    }

    /**
     * Any missing link (no section3, a null materials list or an empty list) throws, and the
     * exception is turned into null. The result is also null when the first material is not type 4
     * with an endcard.
     */
    public NativeAdData getFirstEndcard() {
        try {
            return getSectionType3().getMaterials().get(0).getEndcardMaterial();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取需要下载的图片列表（非 endcard）
     */
    public List<String> getAllImageDownloadList() {
        return getImageDownloadList(false);
    }

    /**
     * @param isEndCard 是否是 endcard 类型的素材
     */
    public List<String> getImageDownloadList(boolean isEndCard) {
        List<String> downloadList = new ArrayList<>();

        if (isEndCard) {
            // 仅 endcard 时取 section1 中视频的首个资源
            if (section1 != null && section1.getMaterials() != null) {
                for (Material item : section1.getMaterials()) {
                    if (item != null) {
                        RewardedVideoData videoMaterial = item.getVideoMaterial();
                        // The video material carries one source, its url.
                        if (videoMaterial != null) {
                            if (!TextUtils.isEmpty(videoMaterial.getUrl())) {
                                downloadList.add(videoMaterial.getUrl());
                            }

                        }
                    }
                }
            }
        }

        // section2
        if (section2 != null && section2.getMaterials() != null) {
            for (Material item : section2.getMaterials()) {
                if (item != null) {
                    if (item.getImageMaterial() != null && !TextUtils.isEmpty(
                            item.getImageMaterial().getUrl())) {
                        downloadList.add(item.getImageMaterial().getUrl());
                    }
                    // Each material carries one payload, so a section2 item adds either its image
                    // URL or, in endcard mode, its video URL, never both.
                    if (isEndCard) {
                        RewardedVideoData videoMaterial = item.getVideoMaterial();
                        if (videoMaterial != null) {
                            String ecVideoFirstFrameUrl = videoMaterial.getUrl();
                            if (!TextUtils.isEmpty(ecVideoFirstFrameUrl)) {
                                downloadList.add(ecVideoFirstFrameUrl);
                            }

                        }
                    }
                }
            }
        }

        // section3
        if (section3 != null && section3.getMaterials() != null) {
            for (Material item : section3.getMaterials()) {
                // Only type 4 materials have an endcard, so other types in section3 contribute
                // nothing.
                if (item != null && item.getEndcardMaterial() != null) {
                    if (!TextUtils.isEmpty(item.getEndcardMaterial().getIcon())) {
                        downloadList.add(item.getEndcardMaterial().getIcon());
                    }

                    if (isEndCard) {
                        if (!TextUtils.isEmpty(item.getEndcardMaterial().getImage())) {
                            downloadList.add(item.getEndcardMaterial().getImage());
                        }
                        if (!TextUtils.isEmpty(item.getEndcardMaterial().getImageButton())) {
                            downloadList.add(item.getEndcardMaterial().getImageButton());
                        }
                    }
                }
            }
        }


        if (AdxLogger.isDebugEnabled())
            AdxLogger.logDebug("UnionTemplateData", "getAllImageDownloadList =" + downloadList);
        return downloadList;
    }

    public int getIsMute() {
        return isMute;
    }

    public int getIsPlayable() {
        return isPlayable;
    }

    public Section getSectionType3() {
        return section3;
    }

    public Section getSectionType2() {
        return section2;
    }

    public Section getSectionType1() {
        return section1;
    }

    /**
     * Keeps one payload chosen by type. 1 gives video, 2 gives playable (or game when there is no
     * "playable" key), 3 gives img_txt, 4 gives endcard and 5 gives image.
     */
    public static class Material {
        private RewardedVideoData video;
        private PlayableAdData playable;
        private NativeAdData endcard;
        private VideoAdData game;
        private ButtonAdData imgTxt;
        private int type;
        private LinkAdData image;

        /**
         * A null argument, an unknown type or a missing key leaves every payload null, while
         * getType still reports the code (0 for null).
         */
        public Material(JSONObject jsonObjec) {
            if (jsonObjec != null) {
                type = jsonObjec.optInt("type");
                if (type == 1 && jsonObjec.has("video")) {
                    JSONObject jObject = jsonObjec.optJSONObject("video");
                    if (jObject != null) {
                        video = new RewardedVideoData(jObject);
                    }
                } else if (type == 2 && jsonObjec.has("playable")) {
                    JSONObject jObject = jsonObjec.optJSONObject("playable");
                    if (jObject != null) {
                        playable = new PlayableAdData(jObject);
                    }
                } else if (type == 2 && jsonObjec.has("game")) {
                    JSONObject jObject = jsonObjec.optJSONObject("game");
                    if (jObject != null) {
                        game = new VideoAdData(jObject);
                    }
                } else if (type == 3 && jsonObjec.has("img_txt")) {
                    JSONObject jObject = jsonObjec.optJSONObject("img_txt");
                    if (jObject != null) {
                        imgTxt = new ButtonAdData(jObject);
                    }
                } else if (type == 4 && jsonObjec.has("endcard")) {
                    JSONObject jObject = jsonObjec.optJSONObject("endcard");
                    if (jObject != null) {
                        endcard = new NativeAdData(jObject);
                    }
                } else if (type == 5 && jsonObjec.has("image")) {
                    JSONObject jObject = jsonObjec.optJSONObject("image");
                    if (jObject != null) {
                        image = new LinkAdData(jObject);
                    }
                }
            }

        }

        public LinkAdData getImageMaterial() {
            return image;
        }

        public NativeAdData getEndcardMaterial() {
            return endcard;
        }

        public PlayableAdData getPlayableMaterial() {
            return playable;
        }

        public int getType() {
            return type;
        }

        public RewardedVideoData getVideoMaterial() {
            return video;
        }

    }

    /**
     * Non-static, so that its constructor can write section1, section2 or section3 of the
     * UnionTemplateData that created it.
     */
    public class Section {
        private int skipDelay;
        private int closeDelay;
        private int type;
        private int rewardMinPlay;
        private JSONArray materialsJson;
        private LinkedList<Material> materials;
        private AdxControlButtonData controlBtn;

        public Section(JSONObject jsonObject) {
            if (jsonObject != null) {
                type = jsonObject.optInt("type");
                skipDelay = jsonObject.optInt("skip_delay");
                rewardMinPlay = jsonObject.optInt("reward_min_play");
                closeDelay = jsonObject.optInt("close_delay");
                // When "materials" is missing or not an array, the materials list stays null,
                // which is why callers check getMaterials for null.
                materialsJson = jsonObject.optJSONArray("materials");
                JSONObject controlBtnJSON = jsonObject.optJSONObject("control_btn");
                if (controlBtnJSON != null) {
                    controlBtn = new AdxControlButtonData(controlBtnJSON);
                }
                try {
                    if (materialsJson != null) {
                        materials = new LinkedList<>();
                        // A non-object element throws JSONException, which ends the loop.
                        // Materials parsed before it stay in the list, and the error is dropped
                        // without logging.
                        for (int i = 0; i < materialsJson.length(); i++) {
                            Material mate = new Material(materialsJson.getJSONObject(i));
                            materials.add(mate);
                        }
                    }
                } catch (JSONException e) {
                }
                // Registration runs even after a material failure, so a section with a partial
                // list is still stored.
                if (type == 1) {
                    section1 = this;
                } else if (type == 2) {
                    section2 = this;
                }else if (type == 3) {
                    section3 = this;
                }
            }
        }

        public int getCloseDelay() {
            return closeDelay;
        }

        /**
         * Returns null when "materials" was absent, and an empty list when it was an empty array.
         */
        public LinkedList<Material> getMaterials() {
            return materials;
        }

        public int getRewardMinPlay() {
            return rewardMinPlay;
        }

        public int getSkipDelay() {
            return skipDelay;
        }

    }

}
