/*
 * Loading dialog with a transparent window background that shows only its inflated layout.
 */
package app.web;

import org.cocos2dx.javascript.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.h5_dialog_loading_layout, null);
        setContentView(view);
        if (null != getWindow()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back press dismisses it, but touches outside the dialog do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
