/*
 * Debug-panel entry that shows details of the most recent ad. On click it sets
 * TalneTixFirstInit.adShowToast to true and fetches the current WAdConfig from the
 * TalneTixFirstInit singleton. If a config exists, it builds a multi-line report of the timestamp,
 * error info, platform type, ad fields and optional template name. It shows the report in a popup
 * with selectable text and a button that copies it to the clipboard and closes the popup. With no
 * config it shows a toast instead, and either way it returns the base class's click result.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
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
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.didichuxing.doraemonkit.kit.AbstractKit;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.lib.Cocos2dxHelper;

public class ShowCurrentAdInfoKit extends AbstractKit {

    /**
     * dp -> px
     */
    public static int dp2px(float dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: at density 1.5, 3 dp gives
        // 4.5 + 0.5 = 5 px, and 10 dp gives 15 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_show_current_ad_info;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    /**
     * Styles the copy-and-close button with bold white centred text and a two-state background.
     */
    private void setBtnStyle(Button btn){
        btn.setText("关闭并复制信息");
        btn.setTypeface(null, Typeface.BOLD);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(Color.WHITE);

        // 使用 StateListDrawable 实现点击效果的变化
        int normalColor = Color.parseColor("#2196F3");
        int pressedColor = Color.parseColor("#1976D2");

        StateListDrawable stateDrawable = new StateListDrawable();

        // 添加按下状态的图形
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        // 添加默认（未按下）状态的图形
        stateDrawable.addState(new int[]{}, new ColorDrawable(normalColor));

        btn.setBackgroundDrawable(stateDrawable);
    }

    /**
     * Makes the report selectable so parts can be copied by hand, and pads it by 10 dp converted
     * through dp2px.
     */
    private void setTextViewStyle(TextView infoTv){
        int padding = dp2px(10);
        infoTv.setTextIsSelectable(true);
        infoTv.setEnabled(true);
        infoTv.setFocusable(true);
        // 设置padding
        infoTv.setPadding(padding, padding, padding, padding);

        // 设置文本颜色和背景颜色
        infoTv.setTextColor(Color.parseColor("#333333")); // 深灰色文本
        infoTv.setBackgroundColor(Color.parseColor("#E3F2FD")); // 淡蓝色背景
    }


    @Override
    public boolean onClickWithReturn(@NonNull final Activity activity) {
        // Set on every click before the config is read, and never reset in this class, so the flag
        // stays true after the panel closes.
        TalneTixFirstInit.adShowToast = true;
        // A null result selects the toast branch at the end; a non-null result builds the report
        // and popup.
        WAdConfig wAdConfig = TalneTixFirstInit.getInstance().getCurrentWAdConfig();
        if(wAdConfig != null){
            StringBuilder sb = new StringBuilder();
            sb.append("最近一次广告内容如下：").append("\n");
            // Timestamp and error info are joined by string concatenation, so a null value appears
            // as the text "null" instead of throwing.
            sb.append("广告显示时间："+TalneTixFirstInit.getInstance().getCurrentWAdConfigTimestamp()).append("\n");
            sb.append("\n");
            sb.append("广告错误信息(如果有不为空)："+TalneTixFirstInit.getInstance().getCurrentWAdConfigErrorInfo()).append("\n");
            sb.append("\n").append("\n").append("\n");
            sb.append("platformType：").append(DemokApplication.platformType).append("\n");
            // These lines call toString() on adType and read admobUnitId from interstitial and
            // reward, so those three members must be non-null on the config.
            sb.append("adType：").append(wAdConfig.adType.toString()).append("\n");
            sb.append("adUnitId：").append(wAdConfig.adUnitId).append("\n");
            sb.append("networkName：").append(wAdConfig.networkName).append("\n");
            sb.append("networkPlacement：").append(wAdConfig.networkPlacement).append("\n");
            sb.append("adRevenue："+wAdConfig.adRevenue).append("\n");
            sb.append("adCreateReviewId："+wAdConfig.adCreateReviewId).append("\n");
            sb.append("adCreateId："+wAdConfig.adCreateId).append("\n");
            sb.append("interstitial.admobUnitId："+wAdConfig.interstitial.admobUnitId).append("\n");
            sb.append("reward.admobUnitId："+wAdConfig.reward.admobUnitId).append("\n");

            // The template-name line is appended only when the name is neither null nor empty.
            final String templateName = TalneTixFirstInit.getInstance().getCurrentAdTemplateName();
            if(!TextUtils.isEmpty(templateName)){
                sb.append("currentAdTemplateName："+templateName).append("\n");
            }

            // Final so that the button's lambda can dismiss this popup.
            final PopupWindow popupView = new PopupWindow(activity);
            LinearLayout layout = new LinearLayout(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            int color = activity.getResources().getColor(android.R.color.white);
            layout.setBackgroundColor(color);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView infoTv = new TextView(activity);
            infoTv.setText(sb.toString());
            setTextViewStyle(infoTv);

            Button button2 = new Button(activity);
            setBtnStyle(button2);
            // sb is not changed after setText, so the clipboard gets exactly the text on screen.
            button2.setOnClickListener(v ->{
                // The copy runs before dismiss, so the clipboard is filled in the same click that
                // closes the popup.
                Cocos2dxHelper.copyTextToClipboard(sb.toString(), activity);
                popupView.dismiss();
            });
            layout.addView(infoTv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.addView(button2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popupView.setContentView(layout);
            // Anchored to the activity's decor view with horizontal-centre gravity and -1, -1
            // offsets.
            popupView.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
        }else{
            Toast.makeText(activity, "你还没显示过广告呢！", Toast.LENGTH_SHORT).show();
        }
        // Both branches end here with the base-class click result.
        return super.onClickWithReturn(activity);
    }
}
