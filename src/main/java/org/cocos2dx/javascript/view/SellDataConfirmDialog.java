/*
 * Shows the confirmation step for the do-not-sell privacy choice. onCreate inflates the layout,
 * logs a page-view event and wires the close, opt-out and cancel buttons. Only the opt-out button
 * turns on AppLovin's do-not-sell flag, stores 1 under key_do_not_sell_int and sets
 * AppActivity.isDoNotSellOpen to true. Close and cancel set that field to false and store nothing.
 * Each button logs its own s_privacy_action event before dismissing.
 */
package org.cocos2dx.javascript.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import org.cocos2dx.javascript.R;

import org.cocos2dx.javascript.AppActivity;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * do not sell 确认弹窗
 */
public class SellDataConfirmDialog extends Dialog {
    public SellDataConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is handed to DetectTouchUtils first, then dispatched normally, so the
        // dialog's own touch handling is unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses after the default back handling but logs nothing and leaves isDoNotSellOpen
        // with whatever value it already had.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_data_confirm_dialog_layout);
        View optOutButton = this.findViewById(R.id.btn_do_not_sell);
        View sellCancelButton = this.findViewById(R.id.btn_sell_cancel);

        // Logged each time onCreate runs, before any listener is set, as the page-view for this
        // dialog.
        GlDataManager.thinking.eventTracking("s_privacy_action",  new EventParamBuilder()
                .put("page_type", "confirm_sell_data")
                .build());
        this.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        optOutButton.setOnClickListener(this::onOptOutClicked);
        sellCancelButton.setOnClickListener(this::onSellCancelClicked);

    }

    private void onSellCancelClicked(View v) {
        GlDataManager.thinking.eventTracking("s_privacy_action",  new EventParamBuilder()
                .put("action_type", "click_sell_cancel")
                .build());
        AppActivity.isDoNotSellOpen=false;
        this.dismiss();
    }

    private void onOptOutClicked(View v) {
        GlDataManager.thinking.eventTracking("s_privacy_action",  new EventParamBuilder()
                .put("action_type", "click_opt_out")
                .build());
        AppLovinPrivacySettings.setDoNotSell(true, this.getContext());
        // SellDataSettingDialog reads this stored 1, and any value above 0 shows its toggle as on.
        AdConfigStore.getInstance().getMmkv().putInt("key_do_not_sell_int", 1);
        AppActivity.isDoNotSellOpen=true;
        this.dismiss();
    }

    private void onCloseClicked(View v) {
        GlDataManager.thinking.eventTracking("s_privacy_action",  new EventParamBuilder()
                .put("action_type", "click_close")
                .build());
        AppActivity.isDoNotSellOpen=false;
        this.dismiss();
    }
}
