/*
 * A developer-tool kit entry that, when tapped, shows a toast and opens JfeedbackActivity with a
 * fixed https URL as the intent data and a "type" extra. The start goes through the shared wrapper
 * below, which skips null intents. The file also holds two styling helpers: one gives a button a
 * pressed and a normal colour, the other makes a text view selectable and pads it by an amount
 * that dp2px converts from the system display density.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import org.cocos2dx.javascript.JfeedbackActivity;

public class ShowInterWebViewBtnKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_show_test_btn;
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        Toast.makeText(activity,"打开内跳的百度页面",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity,JfeedbackActivity.class);
        intent.setData(Uri.parse("https://www.baidu.com"));
        intent.putExtra("type","testBaidu");
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
        return true;
    }

    /**
     * Logs the call and returns without starting anything for a null intent; otherwise it passes
     * the intent to BrandSafetyUtils.detectAdClick and then calls startActivity, whose exceptions
     * reach the caller.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent){
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent==null)
            {
                return ;
            }
            BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");activity.startActivity(intent);
        
    }



    private void setBtnStyle(Button button) {

        int activeColor = Color.parseColor("#1976D2");
        int normalColor = Color.parseColor("#2196F3");

        button.setText("关闭并复制信息");
        button.setTypeface(null, Typeface.BOLD);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);

        // A StateListDrawable shows the first entry whose states match, and the empty state array
        // matches every state, so the pressed entry must be added first or it would never appear.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(activeColor));
        selector.addState(new int[]{}, new ColorDrawable(normalColor));

        button.setBackgroundDrawable(selector);
    }

    private void setTextViewStyle(TextView textView){
        int padding = dp2px( 10);

        textView.setTextIsSelectable(true);
        textView.setEnabled(true);
        textView.setFocusable(true);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(Color.parseColor("#E3F2FD"));
    }

    public static int dp2px( float dp) {
        // Adding 0.5 before the int cast rounds instead of truncating: at density 2.75, 10 dp
        // gives 27.5 + 0.5 = 28.0, so 28 px. The density comes from the system metrics, not from
        // an Activity's resources.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
