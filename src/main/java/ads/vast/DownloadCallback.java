/*
 * Receives a download's outcome: the local path on success, or an error and cost time.
 */
package ads.vast;

public interface DownloadCallback {

    void onSuccess(String sourceUrl, String resolveSourcePath);

    void onFailure(String videoUrl, ErrorCode error, long costTime);

}
