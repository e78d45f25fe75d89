/*
 * Turns a parsed template into two lists of URLs to download: one for video and playable files,
 * one for images. Reports them through OnDownloadListListener. While scanning sections it also
 * stores sections of type 1, 2 and 3 into the template's slots, so the scan changes its input. If
 * a type-2 video with VAST markup is found, the lists are reported only after VastHelper.parseVast
 * calls back, with the resolved video URL and the ad data's image URL added. Otherwise success or
 * failure is reported synchronously before the method returns.
 */
package com.hs.adx.hella.internal;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.AdxLogger;

import com.hs.adx.utils.GlobalStore;
import com.hs.adx.vast.VastHelper;

import java.util.ArrayList;
import java.util.List;

public class AdxTemplateDataHelper {
    private static final String TAG = "AdxTemplateDataHelper";

    /**
     * adData is used only on the VAST path, where it is passed to the parser and its image URL is
     * read afterwards. The null check on adxTemplateData still runs despite the annotation and
     * reports failure instead of throwing.
     */
    public static void getAllDownloadList(AdData adData,  @NonNull AdxTemplateData adxTemplateData, @NonNull OnDownloadListListener downloadListener) {
        if (adxTemplateData == null) {
            downloadListener.onGetFail(" adx template data is null");
            return;
        }
        List<AdxTemplateData.Section> sections = adxTemplateData.getSections();
        List<String> videPlayableDownloadList = new ArrayList<>();
        List<String> imageDownloadList = new ArrayList<>();
        if (sections != null) {
            // Only one VAST video is kept. A later type-2 VAST material replaces an earlier one,
            // so at most one parse happens and only the last one's video URL is added.
            AdxTemplateData.VideoMaterial vastVideo = null;
            for (int i = 0; i < sections.size(); i++) {
                AdxTemplateData.Section s = sections.get(i);
                if (s == null) continue;
                int type = s.getType();
                // Slot assignment does not stop the material scan. A section with type 4 or 0
                // fills no slot, but its URLs are still collected. Two sections of type 2 leave
                // the second in the middle slot.
                switch(type){
                    case 1:
                        adxTemplateData.setSectionOne(s);
                        break;
                    case 2:
                        adxTemplateData.setSectionMiddle(s);
                        break;
                    case 3:
                        adxTemplateData.setSectionEnd(s);
                        break;
                }
                if (s.getMaterials() != null) {
                    for (AdxTemplateData.Material m : s.getMaterials()) {
                        if (m == null) continue;
                        AdxTemplateData.VideoMaterial video = m.getVideo();
                        if (video != null) {
                            // Type 2 with empty vast matches neither branch, and neither does type
                            // 1 with an empty url, so such videos add nothing. A type-2 material
                            // with both vast and url contributes only through VAST parsing.
                            if (video.getType() == 2 && !TextUtils.isEmpty(video.getVast())) {
                                vastVideo = video;
                            } else if(video.getType() == 1 && !TextUtils.isEmpty(video.getUrl())){
                                videPlayableDownloadList.add(video.getUrl());
                            }
                        }
                        if(m.getPlayable() != null && !TextUtils.isEmpty(m.getPlayable().getUrl())){
                            videPlayableDownloadList.add(m.getPlayable().getUrl());
                        }
                        // Lists keep duplicates and material order. The same image URL in two
                        // materials appears twice.
                        if (m.getImgTxt() != null && !TextUtils.isEmpty(m.getImgTxt().getUrl())){
                            imageDownloadList.add(m.getImgTxt().getUrl());
                        }
                        if (m.getImage() != null && !TextUtils.isEmpty(m.getImage().getUrl())) {
                            imageDownloadList.add(m.getImage().getUrl());
                        }
                        if (m.getVastImg() != null && !TextUtils.isEmpty(m.getVastImg().getUrl())){
                            imageDownloadList.add(m.getVastImg().getUrl());
                        }
                        AdxTemplateData.EndcardMaterial endcard = m.getEndcard();
                        if (endcard != null) {
                            //include icon, image, image_btn except btn_txt
                            if (!TextUtils.isEmpty(endcard.getIcon())){
                                imageDownloadList.add(endcard.getIcon());
                            }
                            if (!TextUtils.isEmpty(endcard.getImage())){
                                imageDownloadList.add(endcard.getImage());
                            }
                            if (!TextUtils.isEmpty(endcard.getImageBtn())){
                                imageDownloadList.add(endcard.getImageBtn());
                            }
                        }

                    }
                }
            }
            // 存在 VAST 视频素材时先解析 VAST
            if (vastVideo != null) {
                // The lists are captured by the listener and changed inside it, so their final
                // contents exist only when onVastParseSuccess runs. Example: one type-1 video url
                // plus one VAST video gives a video list of two URLs, with the direct URL first
                // and the resolved one appended.
                VastHelper.parseVast(GlobalStore.getAppContext(), adData, vastVideo, new VastHelper.VastParseListener() {
                    @Override
                    public void onVastParseSuccess(String videoUrl) {
                        AdxLogger.logDebug(TAG,"onVastParseSuccess videoUrl() = " + videoUrl);
                        if (!TextUtils.isEmpty(videoUrl)){
                            videPlayableDownloadList.add(videoUrl);
                        }
                        // 解析出vast img 下载到本地
                        String vastImg = adData.getImageUrl();
                        // The image URL is read from adData after parsing, not from the template,
                        // and is skipped when empty.
                        if(!TextUtils.isEmpty(vastImg)){
                            imageDownloadList.add(vastImg);
                        }
                        if (AdxLogger.isDebugEnabled()){
                            AdxLogger.logDebug(TAG,"has vast getAllDownloadList =" + String.valueOf(videPlayableDownloadList));
                        }

                        downloadListener.onGetSuccess(videPlayableDownloadList, imageDownloadList);
                    }

                    @Override
                    public void onVastParseError(String reason) {
                        // On a parse error the URLs already collected are dropped. Only the reason
                        // is reported.
                        downloadListener.onGetFail(reason);
                    }
                });
            } else {
                if (AdxLogger.isDebugEnabled()){
                    AdxLogger.logDebug(TAG,"no vast getAllDownloadList =" + videPlayableDownloadList);
                }
                downloadListener.onGetSuccess(videPlayableDownloadList, imageDownloadList);
            }
        } else {
            // A template with no sections list is reported as a failure rather than as success
            // with empty lists. An empty but non-null list gives success with two empty lists.
            downloadListener.onGetFail(" adx template sections is null");
        }
    }

    /**
     * On the paths without VAST, each call of getAllDownloadList reports through exactly one of
     * these methods. On the VAST path, which one runs depends on VastHelper's callback.
     */
    public interface OnDownloadListListener{
        void onGetSuccess(List<String> videoPlayableList, List<String> imageList);
        void onGetFail(String error);
    }
}
