/*
 * Debug-panel entry whose click calls AppActivity.showRewardVideo with two fixed string arguments
 * and then returns the base class's click result.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.cocos2dx.javascript.AppActivity;

public class RewardShowKit extends AbstractKit {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_show_reward;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull final Activity activity) {
        // Both arguments are literals, so every click makes exactly the same request; edit them
        // here to try different values.
        AppActivity.showRewardVideo("endlessresurrection","1004");
        return super.onClickWithReturn(activity);
    }
}
