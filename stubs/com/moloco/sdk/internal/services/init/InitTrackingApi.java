package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.Init;
import com.moloco.sdk.internal.Result;

import kotlin.Unit;

/** Stand-in for the Moloco SDK init tracking call: reports the SDK init result for a region. */
public interface InitTrackingApi {
    void invoke(Result<Unit, Integer> initStatus, Init.SDKInitResponse.Region region);
}
