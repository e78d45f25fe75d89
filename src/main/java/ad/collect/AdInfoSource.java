/*
 * Getters for the ad details that AdInfoJsonUtil and fillCollectInfo read into upload JSON.
 */
package ad.collect;

public interface AdInfoSource {
    String getOpenUrl();

    String getTemplateName();

    String getVideoUrl();

    String getAdName();

    String getAdDomain();

    int getDurationSec();

    String getDspName();

    String getCreativeId();

    String getTemplateVersion();

    String getAppId();
}
