/*
 * Shows a confirmation dialog for opting out of data sale. On creation it logs a page-view event
 * and wires three buttons, each of which logs its own action event before dismissing. Only the
 * opt-out button changes stored state: it turns on the AppLovin do-not-sell setting, writes 1
 * under key_do_not_sell_int and sets AppActivity.isDoNotSellOpen to true. Close and cancel only
 * clear that static flag and leave the stored value and SDK setting alone.
 */
package org.cocos2dx.javascript.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import ad.bannerjump.BannerAutoJumpUtil;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import org.cocos2dx.javascript.R;

import org.cocos2dx.javascript.AppActivity;

public class ConfirmSellDataDialog extends Dialog {

    public ConfirmSellDataDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is recorded by BannerAutoJumpUtil before normal dispatch, so the dialog
        // still handles clicks as usual.
        BannerAutoJumpUtil.recordTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls dismiss explicitly after the default back handling.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_data_confirm_dialog_layout);
        View optOutBtn = findViewById(R.id.btn_do_not_sell);
        View cancelBtn = findViewById(R.id.btn_sell_cancel);
        // The page view is logged with page_type, while the button handlers log action_type under
        // the same event name.
        GlDataManager.thinking.eventTracking("s_privacy_action",
                new EventParamBuilder().putString("page_type", "confirm_sell_data").build());

        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        optOutBtn.setOnClickListener(this::onOptOutClicked);
        cancelBtn.setOnClickListener(this::onSellCancelClicked);
    }

    private void onOptOutClicked(View view) {
        GlDataManager.thinking.eventTracking("s_privacy_action",
                new EventParamBuilder().putString("action_type", "click_opt_out").build());
        AppLovinPrivacySettings.setDoNotSell(true, getContext());
        // Writing 1 makes SellDataDialog read the toggle as checked next time, since it treats any
        // value above 0 as on.
        AdConfigStore.getInstance().getMmkv().putInt("key_do_not_sell_int", 1);
        AppActivity.isDoNotSellOpen = true;
        dismiss();
    }

    private void onSellCancelClicked(View view) {
        GlDataManager.thinking.eventTracking("s_privacy_action",
                new EventParamBuilder().putString("action_type", "click_sell_cancel").build());
        // Cancel and close both set the shared flag false but do not reset the stored int or the
        // SDK setting.
        AppActivity.isDoNotSellOpen = false;
        dismiss();
    }

    private void onCloseClicked(View view) {
        GlDataManager.thinking.eventTracking("s_privacy_action",
                new EventParamBuilder().putString("action_type", "click_close").build());
        AppActivity.isDoNotSellOpen = false;
        dismiss();
    }


}
