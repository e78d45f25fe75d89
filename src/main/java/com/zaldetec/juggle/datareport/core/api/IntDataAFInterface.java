/*
 * Receives attribution results as string maps, conversion data as object maps, and failures as
 * plain error messages; a callback left unimplemented drops its result.
 */
package com.zaldetec.juggle.datareport.core.api;

import java.util.Map;

/**
 * AppsFlyer attribution and conversion callbacks. Every callback defaults to a no-op, so
 * implementers override only the ones they need.
 */
public interface IntDataAFInterface {
    default void onAppOpenAttribution(Map<String, String> result) {
    }

    default void onAttributionFailure(String errorMsg) {
    }

    default void onConversionDataSuccess(Map<String, Object> result) {
    }

    default void onConversionDataFail(String errorMsg) {
    }
}
