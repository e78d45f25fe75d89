/*
 * Getters a platform collector supplies; AdJsonHelper.fillAdJsonBuilder and
 * AdInfoCollector.fillCollectInfo read them.
 */
package app.ads.quality;

/**
 * AdInfoSource
 * 广告平台对外提供的采集字段
 */
public interface AdInfoSource {

    String getAdInfoName();

    String getAppId();

    String getDspName();

    String getAdDomain();

    String getCreativeId();

    String getVideoUrl();

    int getDurationSec();

    String getTemplateTitle();

    String getTemplateRevision();

    String getOpenUrl();
}
