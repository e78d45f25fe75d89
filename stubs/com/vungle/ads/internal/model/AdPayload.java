// Stand-in for the Vungle ad payload model: the ad unit with its template settings and ids.
package com.vungle.ads.internal.model;

import java.util.HashMap;
import java.util.Map;

public class AdPayload {
    private final AdUnit adUnit;

    public AdPayload(AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public AdUnit adUnit() {
        return adUnit;
    }

    public static class AdUnit {
        private final TemplateSettings templateSettings;
        private final String adMarketId;
        private final String deeplinkUrl;
        private final String advAppId;

        public AdUnit(TemplateSettings templateSettings, String adMarketId, String deeplinkUrl, String advAppId) {
            this.templateSettings = templateSettings;
            this.adMarketId = adMarketId;
            this.deeplinkUrl = deeplinkUrl;
            this.advAppId = advAppId;
        }

        public TemplateSettings getTemplateSettings() {
            return templateSettings;
        }

        public String getAdMarketId() {
            return adMarketId;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public String getAdvAppId() {
            return advAppId;
        }
    }

    public static class TemplateSettings {
        private final Map<String, String> normalReplacements;

        public TemplateSettings(Map<String, String> normalReplacements) {
            this.normalReplacements = normalReplacements == null ? null : new HashMap<>(normalReplacements);
        }

        public Map<String, String> getNormalReplacements() {
            return normalReplacements;
        }
    }
}
