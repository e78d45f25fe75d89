/*
 * Debug-panel entry that reads the analytics distinct id from GlDataManager.thinking and shows it
 * in a focusable, full-width, translucent popup. A bold, selectable text view carries the id, and
 * a button repeats it in a short toast. The popup has no close button.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import org.cocos2dx.javascript.DeviceUtils;

public class ShowDeviceIdKit extends AbstractKit {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_show_think_uid;
    }

    @Override
    public void onAppInit(@Nullable Context context) {
    }

    @Override
    public boolean onClickWithReturn(@NonNull final Activity activity) {
        // Read once per click and captured by the button's lambda, so the toast shows the id as it
        // was when the popup opened.
        final String uId = GlDataManager.thinking.distinctId();
        final PopupWindow popupView = new PopupWindow(activity);

        // 创建布局
        LinearLayout layout = new LinearLayout(activity);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Width wraps the content while height is fixed at 800 dp, converted by DeviceUtils.dp2px;
        // the popup's own size is set separately further down.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(800));
        // These values are raw pixels, 50 px above and below, not dp.
        layout.setPadding(0, 50, 0, 50);
        layout.setLayoutParams(params);
        // The ARGB alpha 0xCC is 204 of 255, about 80% opaque white.
        int color = 0xCCFFFFFF;
        layout.setBackgroundColor(color);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 创建TextView
        TextView infoTv = new TextView(activity);
        infoTv.setHint(uId);
        infoTv.setTypeface(null, Typeface.BOLD);// 设置粗体
        infoTv.setTextColor(activity.getResources().getColor(android.R.color.black));
        infoTv.setTextSize(18); // 设置文本大小
        // 启用文本选择
        infoTv.setTextIsSelectable(true);
        infoTv.setEnabled(true);  // 必须启用
        infoTv.setClickable(true); // 必须可点击
        infoTv.setFocusable(true); // 必须可获取焦点

        Button button2 = new Button(activity);
        button2.setText("数数 ID");
        button2.setOnClickListener(v -> {
            Toast.makeText(activity, "数数ID是：" + uId, Toast.LENGTH_SHORT).show();
        });
        button2.setGravity(Gravity.CENTER);
        layout.addView(infoTv, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(button2, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupView.setContentView(layout);
        // The popup spans the window's width, and its height wraps the layout's measured height.
        popupView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.setFocusable(true); // 必须设置为 true 以获取触摸事件
        // 设置透明背景（避免使用 R.color.*）
        popupView.setBackgroundDrawable(
                new ColorDrawable(0xCC33A3DC) // 半透明蓝色
        );
        // Anchored to the activity's decor view with horizontal-centre gravity and -1, -1 offsets.
        popupView.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.CENTER_HORIZONTAL, -1, -1);

        // Returns false instead of the base-class click result.
        return false;
    }
}
