/*
 * Returns the AdRequestParameters held inside BidMachine's unified fullscreen request params
 * through one static call.
 */
package bidmachine.adapter;

import androidx.annotation.NonNull;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

public final class FullscreenRequestParamsHelper {

    @NonNull
    public static AdRequestParameters getAdRequestParameters(UnifiedFullscreenAdRequestParams params) {
        return params.getAdRequestParameters();
    }

}
