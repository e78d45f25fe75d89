/*
 * Contract a platform collector fills: parse ad id, stages and HTML, and expose its JSON builder,
 * platform and stage.
 */
package app.ads.quality;

import com.zaldetec.juggle.common.utils.JsonBuilder;

/**
 * AdCollectHost
 * 通用广告采集宿主接口
 */
public interface AdCollectHost {

    void parseAdId();

    void parseStages();

    void parseHtml(String html);

    JsonBuilder getAdJsonBuilder();

    String getAdPlatform();

    String getStage();
}
