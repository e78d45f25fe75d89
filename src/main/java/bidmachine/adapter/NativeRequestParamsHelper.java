/*
 * Returns the AdRequestParameters held inside BidMachine's unified native request params through a
 * static call.
 */
package bidmachine.adapter;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

public final class NativeRequestParamsHelper {

    @NonNull
    public static AdRequestParameters getAdRequestParameters(UnifiedNativeAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
