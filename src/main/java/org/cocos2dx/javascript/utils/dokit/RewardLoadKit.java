/*
 * Debug-panel entry whose click calls the static AppActivity.showReward with no arguments and then
 * returns false instead of the base-class result. The activity passed to the click handler is not
 * used.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.cocos2dx.javascript.AppActivity;

public class RewardLoadKit extends AbstractKit {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_load_reward;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull final Activity activity) {
        AppActivity.showReward();
        return false;
    }
}
