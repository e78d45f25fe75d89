/*
 * Returns the AdRequestParameters held inside BidMachine's unified banner request params through a
 * static call.
 */
package bidmachine.adapter;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

public final class BannerRequestParamsHelper {

    @NonNull
    public static AdRequestParameters getAdRequestParameters(UnifiedBannerAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
