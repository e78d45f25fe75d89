/*
 * Builds a vertical LinearLayout holding one labelled button, places it by margins inside the
 * activity's content FrameLayout, and returns it. This must run on the UI thread, because it
 * creates views and adds them to the live hierarchy.
 */
package com.renmeria.adqualitysdk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The ad-quality test panel: one button laid over the activity's content at (x, y); its clicks go
 * to the caller's listener. The panel is returned so the caller can remove it.
 */
public class TestLayout {

    public LinearLayout getTestLayoutData(Activity activity, int x, int y, View.OnClickListener onClickListener) {
        if (activity == null) return null;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button button = new Button(activity);
        button.setText("ADQ Test");
        // The caller's listener is attached as it is, so a null listener leaves the button doing
        // nothing.
        button.setOnClickListener(onClickListener);
        layout.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Offsets are pixels from the content area's top-left corner: x=0, y=200 places the panel
        // 200px below the top edge.
        params.leftMargin = x;
        params.topMargin = y;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            // Each call adds another panel. When no content view exists, the panel is built but
            // never attached, and it is still returned.
            content.addView(layout, params);
        }
        return layout;
    }
}
