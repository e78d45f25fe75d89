/*
 * Loading dialog that shows the hsh5_dialog_loading layout over a transparent window background.
 */
package org.cocos2dx.javascript.h5;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.R;

public class HsLoadingDialog extends Dialog {
    public HsLoadingDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.hsh5_dialog_loading,null));
        // getWindow() can be null, so the background is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The back key dismisses the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
