/*
 * Drives one collection pass for a platform ad. processData passes the ad JSON's html to the
 * parsing hooks, parses the ad id and stages, uploads the subclass's builder output, and then
 * clears the stored activity. Stage parsing sets the video, playable and endcard flags.
 * fillCollectInfo copies subclass-supplied fields into the shared collect-info bean held by
 * AdSoundManager.
 */
package app.ads.quality;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.intervention.adtime.AdCollectInfoBean;

import adinfo.AdInfo;
import ad.bannerjump.AdSoundManager;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * AdInfoCollector
 * 广告信息采集抽象基类
 * 提供通用的广告采集流程，平台相关逻辑由子类实现
 */
public abstract class AdInfoCollector extends AdCollectorBase implements AdInfoSource {

    /**
     * stages 中是否含有 video/playable/endcard 素材
     */
    private boolean videoStage = false;

    /**
     * Like the other two flags, this is only ever set to true and never reset, so the flags
     * accumulate across parseStages calls on one instance.
     */
    private boolean playableStage = false;

    private boolean endcardStage = false;

    /**
     * The argument only supplies html to startCollectAdInfo; parseStages and the upload read the
     * adJson field set by setAdJson.
     */
    public void processData(JSONObject adJson) {
        if (adJson == null) {
            return;
        }
        // 将 html 信息加入，便于预处理
        startCollectAdInfo(adJson);
        // 适配器对外公共数据收集，包括素材信息等
        collectAdData();
        JsonBuilder adJsonBuilder = getAdJsonBuilder();
        // Arguments go in positional order: the built JSON, the adJson field, then htmlJson.
        // uploadData skips the upload with an error report when htmlJson is still null.
        uploadData(adJsonBuilder.build(), getAdJson(), getHtmlJson());
        clearActivity();
    }

    public AdCollectInfoBean getCollectInfoBean() {
        AdCollectInfoBean bean = AdSoundManager.getInstance().getAdCollectInfo();
        // Falls back to a new bean that has not been saved when AdSoundManager holds none.
        return bean == null ? new AdCollectInfoBean() : bean;
    }

    /**
     * 广告素材类型解析
     */
    public boolean hasVideo() {
        return videoStage;
    }

    public boolean hasPlayable() {
        return playableStage;
    }

    public boolean hasEndcard() {
        return endcardStage;
    }

    public void saveCollectInfo(AdCollectInfoBean bean) {
        AdSoundManager.getInstance().setAdCollectInfo(bean);
    }

    public void fillCollectInfo() {
        // 广告收集信息
        try {
            AdCollectInfoBean bean = getCollectInfoBean();
            bean.adId = AdSoundManager.currentAdId;
            bean.appName = getAdInfoName();
            bean.appPackage = getAppId();
            bean.dspName = getDspName();
            bean.adDomain = getAdDomain();
            bean.adOpenUrl = getOpenUrl();
            bean.creativesId = getCreativeId();
            // A null getAdInfo() or adType throws at these lines; the catch reports it and the
            // bean is not saved.
            bean.adReviewCreativeId = getAdInfo().reviewCreativeId;
            bean.adRevenue = getAdInfo().revenue;
            bean.adShowTimestamp = System.currentTimeMillis();
            bean.adAggPlatform = getAdInfo().aggPlatform;
            bean.adType = getAdInfo().adType.name();
            bean.adNetworkName = getAdInfo().networkName;
            bean.videoDuration = getDurationSec();
            saveCollectInfo(bean);
        } catch (Exception e) {
            reportError("preProcessData AdCollectInfoBean: " + e.getMessage());
        }
    }

    /**
     * 从 htmlJson 中解析 ad_id
     */
    @Override
    public void parseAdId() {
        if (htmlJson != null) {
            // Without htmlJson, adId keeps its previous value.
            adId = htmlJson.optString("ad_id", "");
        }
    }

    /**
     * 解析响应内容中 stages 信息：视频、playable和endcard
     */
    @Override
    public void parseStages() {
        if (adJson == null) {
            return;
        }
        try {
            JSONObject stages = adJson.optJSONObject("stages");
            if (stages == null) {
                return;
            }
            Iterator<String> keys = stages.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Non-object stage values are skipped, and type is matched case-insensitively.
                // Example: {"a":{"type":"VIDEO"},"b":"x"} sets only the video flag.
                JSONObject stageObj = stages.optJSONObject(key);
                if (stageObj == null) {
                    continue;
                }

                String type = stageObj.optString("type");
                // 素材是视频
                if ("video".equalsIgnoreCase(type)) {
                    videoStage = true;
                }
                // 素材是playable
                if ("playable".equalsIgnoreCase(type)) {
                    playableStage = true;
                }
                // 素材是endcard
                if ("endcard".equalsIgnoreCase(type)) {
                    endcardStage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both builders delegate to AdJsonHelper, with this collector as the field source.
     */
    public JsonBuilder buildAdJson(AdInfo adInfo) {
        return AdJsonHelper.buildAdJsonBuilder(this, adInfo);
    }

    public JsonBuilder fillAdJson(JsonBuilder builder) {
        return AdJsonHelper.fillAdJsonBuilder(this, builder);
    }

}
