/*
 * Debug-panel entry that, when clicked, opens HsWebActivity with the marketing API name as the
 * "type" extra and a fixed "param" extra. The launch goes through a static helper, which logs the
 * call and passes the intent to BrandSafetyUtils.detectAdClick before starting the activity.
 * getIcon and getName supply the launcher icon and a string resource for the panel entry, and
 * onAppInit does nothing.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import org.cocos2dx.javascript.h5.HsWebActivity;
import org.cocos2dx.javascript.h5.HsWebConstants;

public class MarketH5OpenKit extends AbstractKit {

    @Override
    public int getIcon() { return R.mipmap.ic_launcher; }

    @Override
    public int getName() {
        return R.string.title_open_market_h5;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(final @NonNull Activity activity) {
        Intent intent = new Intent(activity, HsWebActivity.class);
        intent.putExtra("type", HsWebConstants.ApiName.marketing.name());
        intent.putExtra("param", "FA400");
        // Launches through the helper rather than calling activity.startActivity directly, so the
        // call is logged and reported first.
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);

        // Returns the base class's click result, unlike the kits in this package that return false
        // outright.
        return super.onClickWithReturn(activity);
    }

    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent makes the helper do nothing: the intent is not reported and no activity is
        // started.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }
}
