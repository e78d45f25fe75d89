/*
 * Callbacks TaskScheduler calls for each task: preparation veto, progress, failure with a retry
 * vote, and state changes.
 */
package download.task;

public interface DownloadListener {

    boolean onPrepare(DownloadTask task);

    void onProgress(DownloadTask task, long total, long current);

    boolean onFailure(DownloadTask task, Exception error);

    void onStateChanged(DownloadTask task, int newState);

}
