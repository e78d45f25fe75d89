/*
 * Initializes the PAG SDK for the Pangle channel. The base class's onInit hands off to
 * initPangleSdk, which builds a PAGConfig and calls PAGSdk.init. Success, or a failure with its
 * code and message, is forwarded to the given InitCallback.
 */
package com.zaldetec.juggle.ad.channels.pangle.adapter;

import android.content.Context;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.ChannelSdk;
import com.zaldetec.juggle.ad.channels.base.InitCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import com.zaldetec.juggle.ad.channels.common.LogTags;

public class PangleSdkAdapter extends ChannelSdk {
    public PangleSdkAdapter(AdConfig2 adInfo) {
        super(adInfo);
    }

    @Override
    protected AdChannelType getChannel() {
        return AdChannelType.PANGLE;
    }

    @Override
    protected void onInit(Context context, AdConfig2 config, InitCallback initCallback) {
        initPangleSdk(context, initCallback);
    }

    /**
     * A localResourceId of -1 means no app icon is set. Debug logging follows AdFlags.adEnabled,
     * and multi-process support is turned off.
     */
    private static PAGConfig buildConfig(int localResourceId) {
        PAGConfig.Builder builder = new PAGConfig.Builder();
        builder.appId("PANGLE_APP_ID");
        builder.debugLog(AdFlags.adEnabled);
        builder.supportMultiProcess(false);
        if (localResourceId != -1) {
            builder.appIcon(localResourceId);
        }
        return builder.build();
    }

    private void initPangleSdk(Context context, InitCallback callback) {
        try {
            // -1 is always passed here, so the config never sets an app icon.
            PAGSdk.init(context, buildConfig(-1), new PAGSdk.PAGInitCallback() {
                @Override
                public void success() {
                    if (AdFlags.adEnabled) {
                        int level = LogTags.level;
                    }

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    if (AdFlags.adEnabled) {
                        int level = LogTags.level;
                        String log = "PAGInitCallback new api init fail code: "
                                + code
                                + ",msg: "
                                + msg;
                    }

                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                }
            });
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                int level = LogTags.level;
                String log = "initPangleSdk error : " + e;
                e.printStackTrace();
            }
        }
    }
}
