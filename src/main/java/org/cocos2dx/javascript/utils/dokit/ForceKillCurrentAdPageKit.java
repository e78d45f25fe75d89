/*
 * Tool entry that turns on the global TalneTixFirstInit.adShowToast flag. It then asks the
 * TalneTix repository to close the current ad activity, passing a new WAdConfig and the
 * application, and finally defers to the base click handler.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;

public class ForceKillCurrentAdPageKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // The flag is set before the close call and nothing here resets it, so it stays on
        // afterwards.
        TalneTixFirstInit.adShowToast = true;
        // The cast throws ClassCastException if the application object is not a DemokApplication.
        DemokApplication demoApplication = (DemokApplication) activity.getApplicationContext();
        if(demoApplication!=null) {
            TalneTixFirstInit.getInstance().getTalneTixRepo().closeAdActivity(true,new WAdConfig(),demoApplication,true );
        }
        return super.onClickWithReturn(activity);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_force_kill_current_ad_page;
    }
}
