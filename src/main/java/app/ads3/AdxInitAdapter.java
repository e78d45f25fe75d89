/*
 * Initializes the ADX ad SDK for this channel. The base class's init hook delegates to initAdxSdk,
 * which builds an AdRequest with the default unit id, priority score and session data, picks an
 * app id and calls MuteStatus.init. The SDK's success or failure is passed to the caller's
 * InitCallback, and failures are reported with code -1.
 */
package app.ads3;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.ChannelSdk;
import com.zaldetec.juggle.ad.channels.base.InitCallback;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.dispatch.AdController;
import adsdk.AdRequest;
import adsdk.MuteStatus;
import app.log.AdxLogger;

public class AdxInitAdapter extends ChannelSdk {

    public AdxInitAdapter(AdConfig2 adConfig) {
        super(adConfig);
    }

    @Override
    protected AdChannelType getChannel() {
        return AdChannelType.ADX;
    }

    @Override
    protected void onInit(Context context, AdConfig2 adConfig, InitCallback callback) {
        initAdxSdk(context, callback);
    }

    public void initAdxSdk(Context context, final InitCallback callback) {
        // Log level 2 is set only when the global ad flag is on; otherwise the SDK's log level is
        // left unchanged.
        if (AdFlags.adEnabled) {
            AdxLogger.setLogLevel(2);
        }
        AdRequest.Builder initConfigBuilder = new AdRequest.Builder();
        // The unit id is set only when a default exists, so an empty default leaves the builder's
        // unit id unset.
        if (StringUtils.isNotEmpty(AdConfig2.Defaults.defaultUnitId)) {
            initConfigBuilder.setUnitId(AdConfig2.Defaults.defaultUnitId);//设置广告位ID
        }
        initConfigBuilder.setPriorityScore(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));//设置优选分数
        initConfigBuilder.setSessionData(AdController.getSessionJson()); // 传递 session 数据
        // This literal is used unless the config has an adRequestId.
        String appId = "YOUR_HELLAADS_APP_ID";
        // config is inherited and may be null, so it is checked before adRequestId is read.
        if (config != null && !TextUtils.isEmpty(config.adRequestId)) {
            appId = config.adRequestId;
        }
        MuteStatus.init(context, appId, initConfigBuilder.build(), new MuteStatus.InitListener() {
            @Override
            public void onInitSuccess() {
                // A null callback is allowed; the init result is then dropped.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onInitFail(String msg) {
                if (callback != null) {
                    callback.onError(-1, msg);
                }
            }
        });
    }
}
