/*
 * Debug-panel entry that, when clicked, shows a short toast and then calls
 * PushModel.removePushTask, returning the base class's click result. The toast is shown before the
 * call, so it confirms the click, not the outcome of the removal.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.cocos2dx.javascript.model.push.PushModel;

public class RemoveTargetPushKit extends AbstractKit {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_remove_target_push;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull final Activity activity) {
        Toast.makeText(activity, "点击了移除推送任务", Toast.LENGTH_SHORT).show();
        // Takes no arguments, so PushModel alone decides what is removed.
        PushModel.removePushTask();
        return super.onClickWithReturn(activity);
    }
}
