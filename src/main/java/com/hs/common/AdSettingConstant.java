package com.hs.common;

/**
 * Keys in the "app_ad_settings" store. Those ending in "_" or "-" are prefixes that get a unit id
 * appended.
 */
public interface AdSettingConstant {

    String AD_SETTINGS = "app_ad_settings";

    String INIT_ADAPTER_APP_ID_KEY = "init_adapter_add_id_key";
    String ADAPTER_APP_ID_KEY = "adapter_add_id_key";

    String ALL_REQUEST_AD_UNIT_ID = "all_request_unitid";
    String HAS_REQUESTED_AD_IN_APP_LIFE = "has_requested_ad-";
    String REQUEST_CONFIG_UNIQUE_ID = "config_request_id_";

    String REQUEST_CONFIG_RULES_ID = "config_rules_id_";

    String USER_VALUE_ID = "config_user_value_unit_id_";

    String LAST_AD_ECPM_ID = "config_last_ad_ecpm_id_";

}
