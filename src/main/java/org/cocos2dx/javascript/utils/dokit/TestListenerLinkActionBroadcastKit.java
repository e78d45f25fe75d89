/*
 * A developer-tool kit entry that, on each tap, opens the next of five fixed links (web URLs and
 * custom-scheme deep links) with an implicit view intent and toasts the counter and the link. A
 * per-instance counter steps through the links in order. Every start goes through the shared
 * wrapper, which skips null intents. Helpers also launch HsWebActivity with "type" and "param"
 * extras and build a plain-text share chooser.
 */
package org.cocos2dx.javascript.utils.dokit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import org.cocos2dx.javascript.h5.HsWebActivity;

public class TestListenerLinkActionBroadcastKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return R.string.title_test_link;
    }

    /**
     * Tap counter kept per kit instance; its value mod 5 chooses the link, so taps run through
     * cases 0 to 4 and then start over.
     */
    private int count = 0;

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        startBaiDu(activity);
        return false;
    }

    private void startBaiDu(@NonNull Activity activity){
        String url;
        // For a non-negative count the remainder is 0 to 4, so default is not reached; once the
        // int wraps past Integer.MAX_VALUE the remainder can be negative, and default then sends
        // it to the first link.
        switch (count % 5){
            case 0:
            default:
                url = "https://www.baidu.com";
                break;
            case 1:
                url = "https://www.primevideo.com/dp/B0D4CLTB6Z?aref=WlzpE2Yndj";
                break;
            case 2:
                url = "baemin://gateway/webview?webview_url=https%3A%2F%2Fevent-view.baemin.com%2Fapps%2Fd2ee63e";
                break;
            case 3:
                url = "https://play.google.com/store/apps/details?id=com.shopee.id";
                break;
            case 4:
                url = "shopeeph://reactPath?keyword=comfy+sweater&navigate_url=https%3A%2F%2Fshopee.ph%2Fsearch%3Fkeyword%3Dcomfy%2520sweater&path=shopee%2FTRANSFER_PAGE&smtt=9&tab=buy&utm_source=tiktok&utm_medium=cpc&utm_campaign=dap_sta-and034_ph-all_030624_maea_all-broad_ofatc%5Epangle&utm_term=ph_030624_broad_1355plus_u_lr_productreview_fahb_manual_fashionhealthbeauty14&utm_content=lr_productreview_fahb_manual_ori_human_sinv-comfysweater_ver_14s_shp-generic_notnui";
                break;
        }
        // Incremented before the toast, so the first tap opens case 0 but shows count=1.
        count ++;
        // This is an implicit view intent with no resolve check. If no installed app handles the
        // scheme, the ActivityNotFoundException from startActivity is caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; the toast below still reports it.
        }
        Toast.makeText(activity,"count="+count + ", url="+url,Toast.LENGTH_SHORT).show();
    }
    private static void openSystemShare(@NonNull Activity activity) {
        // ACTION_SEND with text/plain carries the link in EXTRA_TEXT, and wrapping it in
        // createChooser makes the user pick the target app on every share.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String shareUrl = "https://share.example/invite/a1b2c3";
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share");
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, shareIntent);
    }

    /**
     * Logs the call, ignores a null intent, calls BrandSafetyUtils.detectAdClick, then
     * startActivity. Its exceptions reach the caller, which is why startBaiDu catches
     * ActivityNotFoundException.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent){
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent==null)
            {
                return ;
            }
            BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");activity.startActivity(intent);
        
    }



    /**
     * Explicit intent to HsWebActivity; the URL goes in the "param" extra rather than as intent
     * data.
     */
    public static void callNativeShowH5(Activity activity, String type, String url) {
        Intent intent = new Intent(activity, HsWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("param", url);
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
    }
}
