/*
 * Prepares local source storage at startup and answers where a source can be read from. init
 * samples network state once, then runs a background task. The task clears the video cache tree,
 * removes old offline sources when online, and copies mraid.js from assets into two local places.
 * Offline tracker reporting starts right after the task is scheduled, without waiting for it.
 * requestSource queues a video download through SourceDownloadService.
 */
package source.download;

import android.content.Context;

import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.utils.FileUtil;
import com.hs.adx.utils.GlobalStore;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import app.log.AdxLogger;
import media.MediaType;
import network.NetworkUtils;
import ad.offline.OfflineSaveHelper;
import ad.offline.TrackerRemedyHelper;
import storage.FileHandle;

import java.io.File;

public class SourceManager {

	static void clearCache() {
		clearVideoSource();
	}

	static void prepareLocalFiles(Context app) {
		moveMraidJsToLocalDir(app);
	}

	public static boolean isDownloadEnabled() {
		return FileStorage.isDownloadEnabled();

	}

	public static void init(Context app) {
		// Read once on the calling thread; the background task and the tracker report both use
		// this snapshot.
		final boolean isNetworkConnected = NetworkUtils.isNetworkAvailable(GlobalStore.getAppContext());

		TaskHelper.getInstance().execute(new Task2(5L) {
			@Override
			public void doWork() {
				clearCache();

				if (isNetworkConnected) {
					OfflineSaveHelper.removeOldSource();
				}

				prepareLocalFiles(app);
			}

		});
		// The flag passed is true when the device was offline at init.
		TrackerRemedyHelper.reportOfflineTrackers(app, !isNetworkConnected, 2);
	}

	private static void clearVideoSource() {
		try {
			FileHandle sourcePath = FileStorage.getVideoRoot();
			deleteSourceTree(sourcePath);
			AdxLogger.logDebug("SourceManager", "#clearVideo source path = " + sourcePath.getPath());
		} catch (Exception e) {
			AdxLogger.logDebug("SourceManager", "#clearVideo source exception  = " + e.getMessage());
		}
	}

	private static void deleteSourceTree(FileHandle sourcePath) {
		try {
			// Children are deleted first, depth first, so each directory has been emptied before
			// its own delete runs.
			if (sourcePath != null && sourcePath.exists()) {
				if (sourcePath.isDirectory()) {
					FileHandle[] files = sourcePath.listFiles();
					if (files != null) {
						for (FileHandle file : files) {
							deleteSourceTree(file);
						}
					}

				}
				sourcePath.delete();
			}
		} catch (Exception ignored) {

		}

	}

	public static String resolveSourcePath(String url) {
		// Checks run in order. A local path is returned unchanged, a cached URL becomes its cache
		// file path, and a local file becomes its absolute path. Anything else, or an exception,
		// returns the URL as it stands.
		try {
			if (FileStorage.isLocalPath(url)) {
				return url;
			}
			if (FileStorage.hasCachedFile(url)) {
				return FileStorage.getCacheFile(url).getPath();
			}
			if (FileStorage.isLocalFile(url)) {
				url = FileStorage.getLocalFile(url).getAbsolutePath();
			}
		} catch (Exception ignored) {
		}
		return url;
	}

	public static boolean isCached(String url) {
		try {
			// Any exception counts as not cached.
			return FileStorage.hasCachedFile(url) || isLocalSource(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isLocalSource(String url) {
		return FileStorage.isLocalPath(url);
	}



	private static void moveMraidJsToLocalDir(Context app) {
		try {
			FileUtil.copyAssetToPrivateStorage(app, "mraid.js",
					FileStorage.getStaticFile("mraid.js").getPath());
			FileUtil.copyAssetToPrivateStorage(app, "mraid.js",
					new File(FileStorage.getLocalDir(), "mraid.js").getAbsolutePath());
		} catch (Exception e) {
			AdxLogger.logWarning("SourceManager",
					"moveMraidJsToLocalDir exception=" + e.getMessage());
		}
	}

	public static void requestSource(String videoUrl, SourceDownloadCallback callback, long delay) {
		// Every request made here is typed as video.
		SourceItem sourceItem = new SourceItem(videoUrl, MediaType.VIDEO.toString());
		SourceDownloadService.getInstance().downloadItem(sourceItem, callback, delay);
	}

}
