/*
 * Sends bid win and loss notifications as HTTP GET requests on TaskHelper background tasks, so
 * every method returns before any request is made. Loss URLs go through TaskHelper.execute with
 * 30000 ms timeouts. Win URLs go through executeWithType with timeouts from TimeoutConfig. The
 * list methods log each URL and pass it to the matching single-URL method, and the loss list can
 * fill auction macros first.
 */
package ad.offline;

import android.text.TextUtils;

import app.log.AdxLogger;
import com.hs.adx.network.http.HttpUtils;
import app.timeout.TimeoutConfig;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import java.util.List;

public class NotifyAdResultHelper {

    /**
     * 通知广告竞价失败
     */
    public static void notifyLoss(final String lossUrl) {

        // A null or empty URL sends nothing and starts no task.
        if (TextUtils.isEmpty(lossUrl)) {
            return;
        }

        TaskHelper.getInstance().execute(new Task2() {
            @Override
            public void doWork() throws Exception {
                AdxLogger.logFormatted("NotifyAdResultHelper", "#notifyLossUrl: lossUrl = %s", lossUrl);
                // Both timeout arguments are 30000 ms; the response is not examined here.
                HttpUtils.okHttpGet("AD_RESULT_NOTIFY", lossUrl, null, null,
                        30000, 30000,
                        true);
            }
        });
    }

    /**
     * 通知广告竞价失败
     *
     * @param winPrice 广告获胜cpm
     * @param urls 竞价url列表
     * @param needReplaceMacro 是否需要替换宏
     */
    public static void notifyLossList(double winPrice, List<String> urls, boolean needReplaceMacro) {
        // A null or empty list is only logged.
        if (urls == null || urls.size() == 0) {
            AdxLogger.logDebug("NotifyAdResultHelper", "#notifyLossUrlList: url is null return");
            return;
        }

        for (int i = 0; i < urls.size(); i++) {
            String lossUrl = urls.get(i);
            AdxLogger.logFormatted("NotifyAdResultHelper", "#notifyLossUrlList: winPrice =%s, lossUrl = %s", winPrice, lossUrl);
            //替换宏定义
            if (needReplaceMacro) {
                // When needReplaceMacro is set, {AUCTION_PRICE} gets the win price through
                // String.valueOf, so 2 becomes "2.0" and 1.25 stays "1.25", and {AUCTION_LOSS}
                // gets the fixed text "102".
                if (lossUrl.contains("{AUCTION_PRICE}")) {
                    lossUrl = lossUrl.replace("{AUCTION_PRICE}", String.valueOf(winPrice));
                }
                if (lossUrl.contains("{AUCTION_LOSS}")) {
                    lossUrl = lossUrl.replace("{AUCTION_LOSS}", "102");
                }
                AdxLogger.logFormatted("NotifyAdResultHelper", "#notifyLossUrlList: needReplaceMacro, lossUrl = %s", lossUrl);
            }
            // Each URL gets its own background task; one that is empty is dropped by notifyLoss.
            notifyLoss(lossUrl);
        }
    }

    /**
     * 通知广告竞价成功
     */
    public static void notifyWin(final String winUrl) {

        if (TextUtils.isEmpty(winUrl)) {
            return;
        }

        // Queued through executeWithType with the value 10, unlike the plain execute used for loss
        // URLs.
        TaskHelper.getInstance().executeWithType(new Task2() {
            @Override
            public void doWork() throws Exception {
                AdxLogger.logFormatted("NotifyAdResultHelper", "#notifyWinUrl:  winUrl = %s", winUrl);
                // The same TimeoutConfig write timeout is passed for both timeout arguments.
                HttpUtils.okHttpGet("AD_RESULT_NOTIFY", winUrl, null, null,
                        TimeoutConfig.getWriteTimeout(), TimeoutConfig.getWriteTimeout(),
                        true);
            }
        }, 10);
    }

    /**
     * 通知广告竞价成功
     *
     * @param winPrice 广告获胜cpm
     * @param urls 竞价url列表
     */
    public static void notifyWinList(double winPrice, List<String> urls) {
        if (urls == null || urls.size() == 0) {
            AdxLogger.logDebug("NotifyAdResultHelper", "#notifyWinUrlList: url is null return");
            return;
        }

        // Win URLs are sent as given; this path does no macro replacement, and winPrice is only
        // logged.
        for (int i = 0; i < urls.size(); i++) {
            String winUrl = urls.get(i);
            AdxLogger.logFormatted("NotifyAdResultHelper", "#notifyWinUrlList: winPrice =%s, winUrl = %s", winPrice, winUrl);
            notifyWin(winUrl);
        }
    }

}
