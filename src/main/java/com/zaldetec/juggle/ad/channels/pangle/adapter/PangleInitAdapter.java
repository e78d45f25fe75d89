/*
 * Initializes the Pangle SDK for the PANGLE channel: initSDKImpl hands off to initPangleSdk, which
 * builds a PAGConfig and calls PAGSdk.init. The SDK's asynchronous success or fail result is
 * relayed to the init listener. The listener may be null, in which case results are dropped.
 */
package com.zaldetec.juggle.ad.channels.pangle.adapter;

import android.content.Context;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.DefaultInitAdapter;
import com.zaldetec.juggle.ad.channels.base.IAdInitListener;
import com.zaldetec.juggle.common.utils.AptLog;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PangleInitAdapter extends DefaultInitAdapter {


    public PangleInitAdapter(ChannelAdConfig config) {
        super(config);
    }

    @Override
    protected AdChannelType getAdChannelType() {
        return AdChannelType.PANGLE;
    }

    @Override
    protected void initSDKImpl(Context context, ChannelAdConfig config, IAdInitListener adInitListener) {
        // The config argument is not used; all Pangle settings come from buildNewConfig.
        initPangleSdk(context, adInitListener);

    }


    private void initPangleSdk(Context context, IAdInitListener mAdInitListener) {
        try {
            // Only exceptions thrown synchronously by PAGSdk.init are caught; they are printed in
            // debug builds, and the listener then gets an error callback.
            PAGSdk.init(context,
                    buildNewConfig(-1),
                    new PAGSdk.PAGInitCallback() {
                        @Override
                        public void success() {
                            if (mAdInitListener != null) {
                                mAdInitListener.onSuccess();
                            }
                        }

                        @Override
                        public void fail(int code, String msg) {
                            // The SDK's own code and message are passed through unchanged.
                            if (mAdInitListener != null) {
                                mAdInitListener.onError(code, msg);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            if (AptLog.debug) {
                e.printStackTrace();
            }
            if (mAdInitListener != null) {
                // -1 marks a synchronous exception rather than an SDK fail code; the message may
                // be null.
                mAdInitListener.onError(-1, e.getMessage());
            }
        }
    }

    private static PAGConfig buildNewConfig(int appIconId) {
        // Debug logging follows AptLog.debug, and multi-process support stays off.
        PAGConfig.Builder builder = new PAGConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                // 是否打印 debug 日志
                .debugLog(AptLog.debug)
                // 不使用多进程
                .supportMultiProcess(false);
        // -1 means no app icon; initPangleSdk always passes -1, so the builder's icon is left
        // unset.
        if (appIconId != -1) {
            //设置appIcon
            builder.appIcon(appIconId);
        }
        return builder.build();
    }

}
