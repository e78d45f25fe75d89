/*
 * Starts the Bigo ad SDK as one channel of the ad framework. The base class calls onInit, which
 * hands off to initSdk. The outcome reaches the given InitCallback either from the SDK's
 * completion callback or from the catch block.
 */
package ads.bigo;

import android.content.Context;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.ChannelSdk;
import com.zaldetec.juggle.ad.channels.base.InitCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.bigo.BigoConfig;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

import app.adreport.AdEventReporter;

public class BigoInitializer extends ChannelSdk {

    @Override
    protected AdChannelType getChannel() {
        return AdChannelType.BIGO;
    }
    @Override
    protected void onInit(Context context, AdConfig2 adConfig, InitCallback callback) {
        initSdk(context, callback);
    }

    public BigoInitializer(AdConfig2 adConfig) {
        super(adConfig);
    }

    private void initSdk(Context context, InitCallback callback){
        try{
            // The app ID comes from BigoConfig's getRequestId; when that is empty, the builder
            // falls back to the literal placeholder, and SDK debug mode follows AdFlags.adEnabled.
            String appKey = BigoConfig.getInstance().getRequestId();
            AdConfig sg_config = new AdConfig.Builder()
                    .setAppId(StringUtils.isEmpty(appKey) ? "BIGO_APP_ID" : appKey)//未配置时使用默认AppId
                    .setDebug(AdFlags.adEnabled)
                    .build();

            // Success is reported only from the SDK's completion callback, not when initialize
            // returns.
            BigoAdSdk.initialize(context, sg_config, () -> {
                notifySuccess(callback);
            });
        }catch (Exception e){
            // Only exceptions thrown synchronously land here; they produce error code -1 with the
            // exception message and are also sent to the event reporter.
            if(callback!=null){
                callback.onError(-1,e.getMessage());
            }
            AdEventReporter.reportAppListenerException(getChannel(), "bigo initBigoSDK", e);
        }
    }
    /**
     * Tolerates a null callback, so initialization can run without a listener.
     */
    private static void notifySuccess(InitCallback callback) {
        if(callback!=null){
            callback.onSuccess();
        }
    }
}
