// Stand-in for the ironSource custom-adapter error types.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public enum AdapterErrorType {
    ADAPTER_ERROR_TYPE_NO_FILL, ADAPTER_ERROR_TYPE_INTERNAL, ADAPTER_ERROR_TYPE_AD_EXPIRED
}
