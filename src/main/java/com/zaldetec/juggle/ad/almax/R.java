package com.zaldetec.juggle.ad.almax;

public final class R {
    public static final class raw {
        public static final int applovin_consent_flow_unified_cmp = 2131820544;
        public static final int firebase_common_keep = 2131820547;
        public static final int keep_cronet_api = 2131820548;
        public static final int omsdk_v1 = 2131820549;
        public static final int omsdk_v1_4_12 = 2131820550;
        public static final int shape_corner = 2131820555;
        
        private raw() {}
    }
    
    public static final class xml {
        public static final int ad_services_config = 2132082688;
        public static final int appsflyer_backup_rules = 2132082689;
        public static final int ga_ad_services_config = 2132082691;
        public static final int image_share_filepaths = 2132082694;
        public static final int standalone_badge = 2132082696;
        public static final int standalone_badge_gravity_bottom_end = 2132082697;
        public static final int standalone_badge_gravity_bottom_start = 2132082698;
        public static final int standalone_badge_gravity_top_start = 2132082699;
        public static final int standalone_badge_offset = 2132082700;
        
        private xml() {}
    }
}
