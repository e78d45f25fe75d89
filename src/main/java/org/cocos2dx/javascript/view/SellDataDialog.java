/*
 * Shows the data-sale settings dialog whose toggle mirrors the stored key_do_not_sell_int value.
 * Switching it on logs a click and hands the toggle to AppActivity.showConfirmDoNotSell without
 * changing stored state here. Switching it off applies the change at once: it stores -1, clears
 * AppActivity.isDoNotSellOpen and turns the AppLovin do-not-sell setting off. Touches are recorded
 * by BannerAutoJumpUtil before normal dispatch.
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

import ad.bannerjump.BannerAutoJumpUtil;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import org.cocos2dx.javascript.R;

import org.cocos2dx.javascript.AppActivity;

public class SellDataDialog extends Dialog {

    public SellDataDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        BannerAutoJumpUtil.recordTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_data_setting_dialog_layout);
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        ToggleButton toggleButton = (ToggleButton) findViewById(R.id.toggle_btn);
        // The value 0 means never set, 1 is written on opt-out and -1 on toggling off. Only values
        // above 0 count as checked, so 0 and -1 both show the toggle off.
        int checked = AdConfigStore.getInstance().getMmkv().getInt("key_do_not_sell_int", 0);
        boolean isChecked = checked > 0;
        // The initial state is set before the listener is attached, so restoring it does not fire
        // onSellToggleChanged or log a click.
        toggleButton.setChecked(isChecked);
        GlDataManager.thinking.eventTracking("s_privacy_action",
                new EventParamBuilder().putString("page_type", "sell_data").putString("subs_status", isChecked ? "on" : "off").build());
        toggleButton.setOnCheckedChangeListener((compoundButton, isChecked1) -> {
            onSellToggleChanged(toggleButton, compoundButton, isChecked1);
        });
    }

    private void onSellToggleChanged(ToggleButton toggleButton, CompoundButton compoundButton, boolean isChecked1) {
        if (isChecked1) {
            //显示确认弹窗
            GlDataManager.thinking.eventTracking("s_privacy_action",
                    new EventParamBuilder().putString("action_type", "click_sell_data").putString("click_status", "on").build());
            // Turning on does not write the store or the SDK here; the toggle is passed along so
            // the called method can work with it.
            AppActivity.showConfirmDoNotSell(toggleButton);
        } else {
            GlDataManager.thinking.eventTracking("s_privacy_action",
                    new EventParamBuilder().putString("action_type", "click_sell_data").putString("click_status", "off").build());
            AdConfigStore.getInstance().getMmkv().putInt("key_do_not_sell_int", -1);
            AppActivity.isDoNotSellOpen = false;
            AppLovinPrivacySettings.setDoNotSell(false, getContext());
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }
}
