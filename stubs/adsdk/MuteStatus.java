// Stand-in for the app's wrapper library's SDK entry point, handing on to the ADX SDK in
// com/hs/adx: init starts HellaAdsSdk with the app key and the request's user id, and passes the
// SDK's answer on. The SDK answers only its first start; a later init answers success at once,
// as the SDK stays started. The request is kept for the wrappers' reports.
package adsdk;

import android.content.Context;

import com.hs.adx.api.HellaAdsSdk;
import com.hs.adx.api.HsAdSetting;

public class MuteStatus {
    public interface InitListener {
        void onInitSuccess();

        void onInitFail(String error);
    }

    private static volatile AdRequest request;

    public static void init(Context context, String appKey, AdRequest adRequest, final InitListener listener) {
        request = adRequest;
        if (HellaAdsSdk.hasInitialized()) {
            HellaAdsSdk.init(context, appKey, null);
            if (listener != null) {
                listener.onInitSuccess();
            }
            return;
        }
        HsAdSetting setting = adRequest == null ? null
                : new HsAdSetting.Builder().setSSId(adRequest.getUserId()).build();
        HellaAdsSdk.init(context, appKey, setting, new HellaAdsSdk.OnInitListener() {
            @Override
            public void onInitSuccess() {
                if (listener != null) {
                    listener.onInitSuccess();
                }
            }

            @Override
            public void onInitFail(String message) {
                if (listener != null) {
                    listener.onInitFail(message);
                }
            }
        });
    }

    public static boolean isInitialized() {
        return HellaAdsSdk.hasInitialized();
    }

    public static AdRequest getRequest() {
        return request;
    }
}
