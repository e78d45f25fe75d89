/*
 * Sends auction win and loss notification URLs as GET requests. The list methods walk the given
 * URLs and pass each one to the matching single-URL method. The single-URL method skips empty URLs
 * and wraps each request in its own Task handed to TaskHelper, so TaskHelper decides when and on
 * which thread it runs. Loss URLs can first have their price and loss-reason macros filled in. The
 * response is never read back.
 */
package com.hs.adx.helper;

import android.text.TextUtils;

import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.List;

/**
 * 通知广告结果
 */
public class NotifyAdResultHelper {

    private static final String TAG = "NotifyAdResultHelper";
    /**
     * Label passed to HttpUtils with every notify request.
     */
    private static final String AD_NOTIFY_PORTAL = "AD_RESULT_NOTIFY";
    /**
     * Placeholders a loss URL may carry: the price macro becomes the winning price, and the loss
     * macro becomes the fixed code 102.
     */
    private static final String AUCTION_PRICE = "{AUCTION_PRICE}";
    private static final String AUCTION_LOSE = "{AUCTION_LOSS}";
    private static final String AUCTION_LOSE_DEFAULT_REASON = "102";

    public static void notifyLossUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                Logger.d(TAG, "#notifyLossUrl: lossUrl = %s", url);
                // 30 * 1000 ms gives a 30-second value for both timeout arguments.
                HttpUtils.okHttpGet(AD_NOTIFY_PORTAL, url, null, null, 30 * 1000, 30 * 1000, true);
            }
        });
    }

    /**
     * 批量通知竞败url
     *
     * @param winPrice         竞胜价格
     * @param urls             竞败url集合
     * @param needReplaceMacro 是否需要替换宏
     */
    public static void notifyLossUrlList(double winPrice, List<String> urls, boolean needReplaceMacro) {
        if ((urls == null) || (urls.size() == 0)) {
            Logger.d(TAG, "#notifyLossUrlList: url is null return");
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            String lossUrl = urls.get(i);
            Logger.d(TAG, "#notifyLossUrlList: winPrice =%s, lossUrl = %s", winPrice, lossUrl);
            if (needReplaceMacro) {
                if (lossUrl.contains(AUCTION_PRICE)) {
                    // String.valueOf on the double fills in every occurrence; e.g. winPrice 1.5
                    // gives "1.5" and winPrice 2 gives "2.0".
                    lossUrl = lossUrl.replace(AUCTION_PRICE, String.valueOf(winPrice));
                }
                if (lossUrl.contains(AUCTION_LOSE)) {
                    lossUrl = lossUrl.replace(AUCTION_LOSE, AUCTION_LOSE_DEFAULT_REASON);
                }
                Logger.d(TAG, "#notifyLossUrlList: needReplaceMacro, lossUrl = %s", lossUrl);
            }
            // Each URL is queued as a separate task.
            notifyLossUrl(lossUrl);
        }
    }

    public static void notifyWinUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                Logger.d(TAG, "#notifyWinUrl:  winUrl = %s", url);
                HttpUtils.okHttpGet(AD_NOTIFY_PORTAL, url, null, null, 30 * 1000, 30 * 1000, true);
            }
        });
    }

    /**
     * Win URLs are sent as given; unlike the loss list, no macro is replaced, so winPrice is only
     * logged.
     */
    public static void notifyWinUrlList(double winPrice, List<String> urls) {
        if ((urls == null) || (urls.size() == 0)) {
            Logger.d(TAG, "#notifyWinUrlList: url is null return");
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            Logger.d(TAG, "#notifyWinUrlList: winPrice =%s, winUrl = %s", winPrice, url);
            notifyWinUrl(url);
        }
    }
}
