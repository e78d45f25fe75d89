/*
 * Tool entry built on AbstractSetWayNumKit that switches the marketing environment. Input "1" or
 * "2" is stored under "key_market_environ" in VSPUtils, and a toast confirms the switch. Any other
 * input opens HsWebActivity on the marketing page with a fixed parameter JSON, and a toast names
 * the two allowed values.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.h5.HsWebActivity;
import org.cocos2dx.javascript.h5.HsWebConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketChangeEnvironKit extends AbstractSetWayNumKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    protected String getWayNum() {
        // Shows the allowed values each time the popup opens. Returning "" leaves the hint empty,
        // and it means any non-empty input counts as a change, so setWayNum runs for every
        // non-empty entry.
        Toast.makeText(AppActivity.app,"输入 1代表测试环境 2代表生产环境",Toast.LENGTH_LONG).show();
        return "";
    }

    @Override
    protected void setWayNum(String way, Activity activity) {

        if ("1".equals(way)){
            VSPUtils.getInstance().putString("key_market_environ", way);
            Toast.makeText(AppActivity.app,"营销活动已切换至测试环境",Toast.LENGTH_LONG).show();
        }else if ("2".equals(way)){
            VSPUtils.getInstance().putString("key_market_environ", way);
            Toast.makeText(AppActivity.app,"营销活动已切换至生产环境",Toast.LENGTH_LONG).show();
        }else {
            Object data = new JSONObject();
            try {
                ((JSONObject) data).put("luckyeventredtype","0");
                ((JSONObject) data).put("gametype","0");
                ((JSONObject) data).put("h5version","3.0.1");
            } catch (JSONException e) {
            }
            // The intent carries the marketing enum constant's name as "type" and the JSON text as
            // "param".
            Intent intent = new Intent(activity, HsWebActivity.class);
            intent.putExtra("type", HsWebConstants.ApiName.marketing.name());
            intent.putExtra("param", data.toString());
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);

            // This toast is shown after the activity has been started, using the application-wide
            // AppActivity.app context.
            Toast.makeText(AppActivity.app,"只允许输入1（测试环境）或2（生产环境）",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Logs the call and returns without starting anything when the intent is null. Otherwise it
     * passes the intent to BrandSafetyUtils.detectAdClick with a fixed tag, then starts the
     * activity.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_market_change_environ;
    }
}
