/*
 * Implements the ADX channel's init step for DefaultInitAdapter. When HellaAdsSdk is already up it
 * reports success at once. Otherwise it calls HellaAdsSdk.init with the chosen token and turns the
 * SDK's success or failure into onSuccess or onError on the IAdInitListener. Every callback checks
 * for a null listener first, so init may be started without one.
 */
package com.zaldetec.juggle.ad.channels.adx.adapter;

import android.content.Context;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.DefaultInitAdapter;
import com.zaldetec.juggle.ad.channels.base.IAdInitListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.hs.adx.api.HellaAdsSdk;

/**
 * Initialises the own ADX SDK (HellaAds) for the ADX channel. The app token is the config's appId
 * when one is given, else the app's placeholder token.
 */
public class AdxInitAdapter extends DefaultInitAdapter {

    public AdxInitAdapter(ChannelAdConfig config) {
        super(config);
    }

    @Override
    protected AdChannelType getAdChannelType() {
        // Tells the base class which channel this adapter initialises.
        return AdChannelType.ADX;
    }

    @Override
    protected void initSDKImpl(Context context, ChannelAdConfig config, IAdInitListener adInitListener) {
        // The SDK does not call back on a repeat init, so an SDK that is already up is reported
        // as a success here.
        if (HellaAdsSdk.hasInitialized()) {
            if (adInitListener != null) {
                adInitListener.onSuccess();
            }
            return;
        }
        String appToken = "YOUR_HELLAADS_APP_ID";
        // A null or empty appId keeps the token set just above.
        if (config != null && StringUtils.isNotEmpty(config.appId)) {
            appToken = config.appId;
        }
        HellaAdsSdk.init(context, appToken, new HellaAdsSdk.OnInitListener() {
            @Override
            public void onInitSuccess() {
                if (adInitListener != null) {
                    adInitListener.onSuccess();
                }
            }

            @Override
            public void onInitFail(String message) {
                if (adInitListener != null) {
                    // The SDK's failure carries no code, so -1 is reported together with its
                    // message.
                    adInitListener.onError(-1, message);
                }
            }
        });
    }
}
