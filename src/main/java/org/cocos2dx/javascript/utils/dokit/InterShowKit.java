/*
 * Tool entry whose click calls AppActivity.showInterstitial with the fixed arguments "gameend" and
 * "1005", then returns the base click handler's result.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.cocos2dx.javascript.AppActivity;

public class InterShowKit extends AbstractKit {
    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        AppActivity.showInterstitial("gameend", "1005");
        return super.onClickWithReturn(activity);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_show_inter;
    }
}
