/*
 * Shows the do-not-sell setting as a toggle whose starting state comes from key_do_not_sell_int in
 * the ad config store. Turning the toggle on only logs the click and passes the toggle to
 * AppActivity.showConfirmDoNotSell; this class changes no stored value or AppLovin setting on that
 * path. Turning it off logs the click, stores -1, clears AppActivity.isDoNotSellOpen and turns off
 * AppLovin's do-not-sell flag.
 */
package org.cocos2dx.javascript.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import org.cocos2dx.javascript.R;

import org.cocos2dx.javascript.AppActivity;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * do not sell 设置弹窗
 */
public class SellDataSettingDialog extends Dialog {


    public SellDataSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_data_setting_dialog_layout);
        this.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);

        final ToggleButton toggle = (ToggleButton) findViewById(R.id.toggle_btn);
        // Defaults to 0 when nothing is stored. The confirm dialog's opt-out writes 1 and
        // switching off here writes -1, so 0 and -1 both mean off.
        int int_do_not_sell = AdConfigStore.getInstance().getMmkv().getInt("key_do_not_sell_int", 0);
        toggle.setChecked(int_do_not_sell>0 ? true :false);
           //是否开启do not sell (on/off)
        GlDataManager.thinking.eventTracking("s_privacy_action",new EventParamBuilder()
                .put("page_type", "sell_data")
                .put("subs_status", (int_do_not_sell>0 ? "on" : "off"))
                .build());

        // The listener is attached only after the initial setChecked, so restoring the saved state
        // neither fires onSellToggleChanged nor logs a click; setting the listener first would.
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> this.onSellToggleChanged(toggle, buttonView, isChecked));
    }

    private void onSellToggleChanged(ToggleButton toggle, CompoundButton buttonView, boolean isChecked) {
         if (isChecked) {
            GlDataManager.thinking.eventTracking("s_privacy_action",  new EventParamBuilder()
                    .put("action_type", "click_sell_data")
                     .put("click_status", "on")
                     .build());
            // No stored value or AppLovin setting changes on this branch; only
            // showConfirmDoNotSell receives the toggle.
            AppActivity.showConfirmDoNotSell(toggle);
        }else {
             GlDataManager.thinking.eventTracking("s_privacy_action",  new EventParamBuilder()
                     .put("action_type", "click_sell_data")
                     .put("click_status", "off")
                     .build());

             // Writes -1 rather than 0 to mark an explicit switch-off, which onCreate still reads
             // as off because only values above 0 mean on.
             AdConfigStore.getInstance().getMmkv().putInt("key_do_not_sell_int", -1);
            AppActivity.isDoNotSellOpen=false;
            AppLovinPrivacySettings.setDoNotSell(false, this.getContext());
         }

    }

    private void onCloseClicked(View v) {
        // Only dismisses; unlike the confirm dialog, it logs no event and leaves isDoNotSellOpen
        // alone.
        this.dismiss();
    }

}
