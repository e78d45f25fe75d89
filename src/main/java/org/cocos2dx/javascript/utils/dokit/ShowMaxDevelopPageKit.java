/*
 * A developer-tool kit entry whose tap sets the static TalneTixFirstInit.adShowToast flag and then
 * opens the AppLovin mediation debugger for the tapped activity.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.cocos2dx.javascript.ad.TalneTixFirstInit;

public class ShowMaxDevelopPageKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_max_dev_page;
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // The flag is static and stays on after this call, since nothing here clears it.
        TalneTixFirstInit.adShowToast = true;
        AppLovinSdk.getInstance(activity).showMediationDebugger();
        return super.onClickWithReturn(activity);
    }
}
