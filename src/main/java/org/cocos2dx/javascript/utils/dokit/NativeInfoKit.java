/*
 * Debug-panel entry that fetches a string from AppActivity.callNativeInfo and shows it in a white
 * popup over the current activity. The popup stacks the selectable text above a CLOSE button that
 * dismisses it. A new popup and layout are built on every click, and nothing is kept in fields
 * between clicks.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.cocos2dx.javascript.AppActivity;

public class NativeInfoKit extends AbstractKit {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_show_native_info;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // The literal "NativeInfoKit" is passed as the argument, and the returned string is
        // displayed unchanged.
        final String info = AppActivity.callNativeInfo("NativeInfoKit");
        // Final so that the CLOSE button's lambda can capture it and dismiss this particular
        // popup.
        final PopupWindow popupView = new PopupWindow(activity);
        LinearLayout layout = new LinearLayout(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        int color = activity.getResources().getColor(android.R.color.white);
        layout.setBackgroundColor(color);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView infoTv = new TextView(activity);
        infoTv.setText(info);
        infoTv.setTextColor(activity.getResources().getColor(android.R.color.black));
        // Selectable, enabled and focusable together let the user long-press the text and copy it.
        infoTv.setTextIsSelectable(true);
        infoTv.setEnabled(true);
        infoTv.setFocusable(true);

        Button button2 = new Button(activity);
        button2.setText("CLOSE");
        button2.setOnClickListener(v -> popupView.dismiss());
        button2.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(infoTv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(button2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout becomes the popup's content only after both children are added, so it is
        // complete when shown.
        popupView.setContentView(layout);
        // Anchored to the activity's decor view so the popup sits over the whole window; the -1,
        // -1 offsets are applied relative to the CENTER_HORIZONTAL gravity.
        popupView.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
        // Returns false instead of the base-class click result.
        return false;
    }
}
