/*
 * Works like DestroyAdKit, except that an ad whose network name contains any of three listed
 * substrings is left in place. For the reward and the interstitial placement in turn, it reads the
 * info from getMaxAdEcpmInfo, and destroys and reloads that ad unless its network matches. The
 * base click handler's result is returned at the end.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class DestroyAdKit2 extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        AdEcpmInfo adEcpmInfo = FiAdManager.reward.getMaxAdEcpmInfo();
        if (adEcpmInfo != null) {
            new StringBuilder().append("name:").append(adEcpmInfo.getObjName()).append(",ecpm:")
                    .append(adEcpmInfo.getEcpm()).append(",networkName:").append(adEcpmInfo.getNetworkName());
            String reward_as_networkName = adEcpmInfo.getNetworkName();
            // The match is a case-sensitive substring test. A null or empty network name never
            // matches, so that ad is destroyed and reloaded.
            if (!TextUtils.isEmpty(reward_as_networkName) && (reward_as_networkName.contains("Google") || reward_as_networkName.contains("Meta") || reward_as_networkName.contains("Facebook"))) {
            } else {
                boolean result = FiAdManager.reward.destroyAndReloadCurrentAd(adEcpmInfo);
            }
        }

        AdEcpmInfo interstitialEcpmInfo = FiAdManager.interstitial.getMaxAdEcpmInfo();
        if (interstitialEcpmInfo != null) {
            String inter_as_networkName = interstitialEcpmInfo.getNetworkName();
            new StringBuilder().append("插屏 name:").append(interstitialEcpmInfo.getObjName()).append(",ecpm:")
                    .append(interstitialEcpmInfo.getEcpm()).append(",networkName:").append(interstitialEcpmInfo.getNetworkName());
            // Same skip rule as for the reward ad, applied to the interstitial independently.
            if (!TextUtils.isEmpty(inter_as_networkName) && (inter_as_networkName.contains("Google") ||
                    inter_as_networkName.contains("Meta") || inter_as_networkName.contains("Facebook"))) {
            } else {
                boolean result = FiAdManager.interstitial.destroyAndReloadCurrentAd(interstitialEcpmInfo);
            }
        }
        return super.onClickWithReturn(activity);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_destroy_ad2;
    }
}
