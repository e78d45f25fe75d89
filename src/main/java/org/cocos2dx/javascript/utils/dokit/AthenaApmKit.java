/*
 * Tool entry with the launcher icon and the APM test title; its init hook does nothing, and a
 * click returns false without any other action.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class AthenaApmKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        return false;
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_apm_test;
    }


}
