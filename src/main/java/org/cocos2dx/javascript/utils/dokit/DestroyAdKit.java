/*
 * Tool entry that, on click, destroys and reloads the ad described by getMaxAdEcpmInfo. It does
 * this for the reward placement, then for the interstitial placement, each only when that info is
 * non-null. It then returns the base click handler's result.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class DestroyAdKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        AdEcpmInfo adEcpmInfo = FiAdManager.reward.getMaxAdEcpmInfo();
        if (adEcpmInfo != null) {
            new StringBuilder().append("name:").append(adEcpmInfo.getObjName()).append(",ecpm:").append(adEcpmInfo.getEcpm());
            boolean result = FiAdManager.reward.destroyAndReloadCurrentAd(adEcpmInfo);
        }

        // The interstitial is handled on its own, whether or not a reward ad was found.
        AdEcpmInfo interstitialEcpmInfo = FiAdManager.interstitial.getMaxAdEcpmInfo();
        if (interstitialEcpmInfo != null) {
            boolean result = FiAdManager.interstitial.destroyAndReloadCurrentAd(interstitialEcpmInfo);
        }
        return super.onClickWithReturn(activity);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_destroy_ad;
    }
}
