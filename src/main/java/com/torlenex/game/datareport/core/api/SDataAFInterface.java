/*
 * Receives AppsFlyer attribution and conversion results; every method has an empty default, so
 * implementers override only what they need.
 */
package com.torlenex.game.datareport.core.api;

import java.util.Map;

public interface SDataAFInterface {
    default void onAppOpenAttribution(Map<String, String> result){

    }

    default void onAttributionFailure(String errorMsg){

    }
    default void onConversionDataSuccess(Map<String, Object> result){

    }

    default void onConversionDataFail(String errorMsg){

    }
}
