/*
 * Fixed upload defaults: 30-minute and 2-minute intervals in milliseconds, retry count, batch size
 * bounds and the connectivity-change action.
 */
package com.hs.athenaapm.upload;

public class UploadConfig {
    public static final long UPLOAD_INTERVAL = 1800 * 1000;
    public static final long UPLOAD_MIN_INTERVAL = 120 * 1000;
    public static final int RETRY_COUNT = 2;
    public static final int UPLOAD_ONCE_COUNT = 1000;
    public static final int UPLOAD_ONCE_COUNT_MIN = 1;
    public final static String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

}
