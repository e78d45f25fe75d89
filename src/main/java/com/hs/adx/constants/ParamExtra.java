/*
 * String keys for ad data, impression error ad and load time.
 */
package com.hs.adx.constants;

public interface ParamExtra {

    String KEY_AD_DATA = "adData";

    String KEY_IMPRESSION_ERROR_AD = "adError";

    String LOAD_TIME = "load_time";

}
