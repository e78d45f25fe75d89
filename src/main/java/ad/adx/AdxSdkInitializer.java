/*
 * Initializes the ADX SDK for this channel. doInit delegates to initSdk, which builds the SDK
 * config, setting pid only when it is configured, chooses the app id and relays the SDK's init
 * outcome to the InitListener. Verbose SDK logging is switched on only in debug builds.
 */
package ad.adx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaldetec.juggle.ad.channels.base.AdChannel;
import com.zaldetec.juggle.ad.channels.base.AdChannelBase;
import com.zaldetec.juggle.ad.channels.base.AdPlatform;
import com.zaldetec.juggle.ad.channels.base.InitListener;
import com.zaldetec.juggle.common.utils.DebugFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import adxlog.AdxLogger;
import adxsdk.AdxSdk;
import adxsdk.AdxSdkConfig;

public class AdxSdkInitializer extends AdChannelBase {


    public AdxSdkInitializer(AdChannel adConfig) {
        super(adConfig);
    }

    @Override
    protected AdPlatform getPlatform() {
        return AdPlatform.ADX;
    }

    @Override
    protected void doInit(Context context, AdChannel adConfig, InitListener listener) {
        initSdk(context, listener);
    }

    public void initSdk(Context context, InitListener listener) {
        if (DebugFlags.isDebug) {
            AdxLogger.setLogLevel(Log.VERBOSE);
        }


        AdxSdkConfig.Builder builder = new AdxSdkConfig.Builder();
        if (StringUtils.isNotEmpty(AdChannel.AdxConstants.pid)) {
            builder.setPid(AdChannel.AdxConstants.pid);
        }
        // Non-debug builds pass this literal to AdxSdk.init whatever adConfig holds.
        String appId = "YOUR_ADX_APP_ID";
        if (DebugFlags.isDebug) {
            // in debug builds the configured app id overrides the default one
            if (adConfig != null && !TextUtils.isEmpty(adConfig.appId)) {
                appId = adConfig.appId;
            }
        }
        // The callback runs whenever the SDK reports back; a null listener means both outcomes are
        // dropped.
        AdxSdk.init(context, appId, builder.build(), new AdxSdk.InitCallback() {

            @Override
            public void onInitSuccess() {
                if (DebugFlags.isDebug) {
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onInitFail(String msg) {
                if (listener != null) {
                    // Every SDK failure maps to code -1, with the SDK's message passed through.
                    listener.onError(-1, msg);
                }
            }
        });
    }

}
