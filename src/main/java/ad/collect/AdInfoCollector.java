/*
 * Fixes the order of a collection run and turns the stage data into video, playable and end-card
 * flags. startCollect runs the base steps in sequence: read the HTML, parse the ad id and stages,
 * queue the upload, then drop the activity. fillCollectInfo copies the AdInfoSource getters and
 * the stored settings into the shared AdCollectInfoBean held by the controller. Both rely on
 * extractHtmlJson and setStagesJson having run first.
 */
package ad.collect;

import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.intervention.adtime.AdCollectInfoBean;

import java.util.Iterator;

import org.json.JSONObject;

import ad.model.AdSdkSettings;
import app.norrelia.TalneTixController;

public abstract class AdInfoCollector extends AdInfoBase implements AdInfoSource {
    /**
     * Flags are only ever set to true, never reset, so they build up across repeated parseStages
     * calls.
     */
    private boolean videoFound = false;
    private boolean playableFound = false;
    private boolean endcardFound = false;
    public void startCollect(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        //1.开始抓取尝试
        startCollectAdInfo(jsonObject);
        //2.提取关键数据
        parseJsonFields();
        //3.打点
        uploadData(getJsonBuilder().builder(), getStagesJson(), getHtmlJson());
        //4.清除激活内容
        clearActivity();
    }

    public AdCollectInfoBean getCollectInfo() {
        AdCollectInfoBean collectInfo = TalneTixController.getInstance2().getAdCollectInfo();
        // A new bean is returned when none is stored, but it is not kept until saveCollectInfo is
        // called.
        return collectInfo == null ? new AdCollectInfoBean() : collectInfo;
    }

    public boolean hasEndcard() {
        return endcardFound;
    }

    public boolean hasPlayable() {
        return playableFound;
    }

    public boolean hasVideo() {
        return videoFound;
    }

    public void saveCollectInfo(AdCollectInfoBean adCollectInfoBean) {
        TalneTixController.getInstance2().setAdCollectInfo(adCollectInfoBean);
    }

    public void fillCollectInfo() {
        try {
            // A null getAdInfo() or adType throws inside the try. It is reported, and
            // saveCollectInfo is skipped because it comes last.
            AdCollectInfoBean adCollectInfoBean = getCollectInfo();
            adCollectInfoBean.adId = BaseTalneTixFirstInit.sAdId;
            adCollectInfoBean.appName = getAdName();
            adCollectInfoBean.appPackage = getAppId();
            adCollectInfoBean.dspName = getDspName();
            adCollectInfoBean.adDomain = getAdDomain();
            adCollectInfoBean.adOpenUrl = getOpenUrl();
            adCollectInfoBean.creativesId = getCreativeId();
            adCollectInfoBean.adReviewCreativeId = getAdInfo().appKey;
            adCollectInfoBean.adRevenue = getAdInfo().ratio;
            adCollectInfoBean.adShowTimestamp = System.currentTimeMillis();
            adCollectInfoBean.adAggPlatform = getAdInfo().mediator;
            adCollectInfoBean.adType = getAdInfo().adType.name();
            adCollectInfoBean.adNetworkName = getAdInfo().interstitialId;
            adCollectInfoBean.videoDuration = getDurationSec();
            //全部填充好后
            saveCollectInfo(adCollectInfoBean);
        } catch (Exception e) {
            reportError("preProcessData AdCollectInfoBean: " + e.getMessage());
        }
    }

    @Override
    public void loadAdId() {
        JSONObject json = this.htmlJson;
        if (json != null) {
            // A missing key gives "". When htmlJson is null, adId keeps its previous value.
            adId = json.optString("ad_id", "");
        }
    }

    @Override
    public void parseStages() {
        JSONObject json = this.stagesJson;
        if (json != null) {
            try {
                JSONObject stages = json.optJSONObject("stages");
                if (stages != null) {
                    // Example: {"stages":{"a":{"type":"Video"},"b":{"type":"endcard"}}} sets the
                    // video and end-card flags. The type check ignores case, and the playable flag
                    // stays as it was.
                    Iterator<String> iterator = stages.keys();
                    while (iterator.hasNext()) {
                        JSONObject stage = stages.optJSONObject(iterator.next());
                        if (stage != null) {
                            String type = stage.optString("type");
                            if ("video".equalsIgnoreCase(type)) {
                                videoFound = true;
                            }
                            if ("playable".equalsIgnoreCase(type)) {
                                playableFound = true;
                            }
                            if ("endcard".equalsIgnoreCase(type)) {
                                endcardFound = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to AdInfoJsonUtil. A null settings object gives a builder without the settings
     * fields.
     */
    public JsonBuilder getEventBuilder(AdSdkSettings settings) {
        return AdInfoJsonUtil.buildAdEvent(this, settings);
    }

    /**
     * 统一打点处理,包含了自定义的一些字段
     *
     */
    public JsonBuilder buildAdFields(JsonBuilder builder) {
        return AdInfoJsonUtil.buildAdFields(this, builder);
    }
}
