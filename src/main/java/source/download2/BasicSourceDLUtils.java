/*
 * Fetches remote resources through Glide's download pipeline. Both methods use the same request
 * options: the connect timeout from TimeoutConfig, and IMMEDIATE or NORMAL priority. One method
 * submits the request and returns at once, and the other waits for the downloaded File.
 */
package source.download2;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import app.log.AdxLogger;
import app.timeout.TimeoutConfig;
import com.hs.adx.utils.GlobalStore;

import java.io.File;

public class BasicSourceDLUtils {

    /**
     * The submitted future is discarded, so the caller never learns the outcome. An empty URL
     * returns before Glide is touched.
     */
    public static void downloadSource(String url, boolean priority) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            RequestOptions options = new RequestOptions()
                    .timeout(TimeoutConfig.getConnectTimeout())
                    .priority(priority ? Priority.IMMEDIATE : Priority.NORMAL);

            Glide.with(GlobalStore.getAppContext())
                    .download(url)
                    .apply(options)
                    .submit();
        } catch (Exception e) {
            AdxLogger.logThrowable("BasicSourceDLUtils", e);
        }
    }


    /**
     * Blocks the calling thread on get() until Glide yields the local file. An empty URL returns
     * null, and so does any exception, including a failed load, after it is logged.
     */
    public static File downloadFile(String url, boolean priority) {
        if (TextUtils.isEmpty(url)) return null;

        try {
            RequestOptions options = new RequestOptions()
                    .timeout(TimeoutConfig.getConnectTimeout())
                    .priority(priority ? Priority.IMMEDIATE : Priority.NORMAL);

            return Glide.with(GlobalStore.getAppContext())
                    .download(url)
                    .apply(options)
                    .submit()
                    .get();
        } catch (Exception e) {
            AdxLogger.logThrowable("BasicSourceDLUtils", e);
            return null;
        }
    }
}
