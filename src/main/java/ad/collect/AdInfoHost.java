/*
 * Hooks the collection base calls back into: the network and platform names, the received HTML,
 * the id and stage parsing, and the JSON builder used for upload.
 */
package ad.collect;

import com.zaldetec.juggle.common.utils.JsonBuilder;

public interface AdInfoHost {
    /**
     * 获取网络名称
     * @return 网络名称
     */
    String getNetworkName();

    void onHtmlReceived(String html);

    /**
     * 平台名称标识
     * @return 平台名
     */
    String getPlatformName();

    /**
     * 从 htmlJson 提取 adId
     */
    void loadAdId();

    /**
     * 解析 stagesJson 更新 hasVideo/hasPlayable/hasEndcard 标志
     */
    void parseStages();

    JsonBuilder getJsonBuilder();
}
