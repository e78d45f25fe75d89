/*
 * Static entry point for ad media downloads and the local media cache. Single or batched image and
 * video URLs become SourceItem objects tagged with a SourceType string and are passed to the
 * SourceDLService singleton. Cache questions are answered through SourceCacheUtils. Clearing runs
 * as one background Task that first deletes the ads cache directory recursively and then copies
 * mraid.js from assets, so the copy always comes after the delete.
 */
package com.hs.adx.common.source.dl;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.utils.FileUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源管理器 1、下载视频和图片（外部使用） 2、视频和图片客户端缓存机制
 */
public class SourceManager {

    private static final String TAG = "SourceManager";

    public static boolean canStart() {
        return SourceCacheUtils.hasUsefulDir();
    }

    public static void clearAdSource(final Context context) {
        // Both steps run inside a single task on TaskHelper instead of the caller's thread, so the
        // asset copy cannot overlap the deletion.
        TaskHelper.getInstance().run(new Task(100) {

            @Override
            public void execute() {
                clearData();
                moveMraidJsToLocalDir(context);
            }
        });
    }

    /**
     * A failure here, even from locating the directory, is only logged, so clearAdSource still
     * goes on to copy mraid.js.
     */
    private static void clearData() {
        try {
            SFile sFile = SourceCacheUtils.getAdsCacheDir();
            deleteFile(sFile);
            Logger.d(TAG, "#clearVideo source path = " + sFile.getAbsolutePath());
        } catch (Exception e) {
            Logger.d(TAG, "#clearVideo source exception  = " + e.getMessage());
        }
    }

    /**
     * Deletes depth-first, so a directory's children are removed before its own delete runs. Each
     * recursive call has its own try, so an exception on one child is swallowed there and its
     * siblings are still visited.
     */
    private static void deleteFile(SFile sFile) {
        try {
            if (sFile == null || !sFile.exists()) {
                return;
            }
            if (sFile.isDirectory()) {
                SFile[] sFiles = sFile.listFiles();
                if (sFiles != null) {
                    for (SFile sf : sFiles)
                        deleteFile(sf);
                }
            }
            sFile.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the absolute path of the downloaded copy only when SourceCacheUtils has a file for
     * the URL and the URL is not a local item. For a URL with nothing cached, or on any exception,
     * the URL comes back unchanged, so callers can always use the result as a source.
     */
    public static String getCache(String url) {
        try {
            if (!SourceCacheUtils.hasFile(url) || SourceCacheUtils.isLocalItem(url)) {
                return url;
            } else {
                return SourceCacheUtils.getFile(url).getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * True when a downloaded file exists or the URL counts as a local item. Any exception is
     * printed and reported as false.
     */
    public static boolean hasCache(String url) {
        try {
            if (SourceCacheUtils.hasFile(url) || isLocalCache(url))
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null or empty path counts as missing rather than being passed to File.
     */
    private static boolean isFileExist(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        File localFile = new File(localPath);
        return localFile.exists();
    }

    public static boolean isLocalCache(String url) {
        return SourceCacheUtils.isLocalItem(url);
    }

    private static void moveMraidJsToLocalDir(Context context) {
        try {
            // The asset is copied to the path getFileNoHashCode returns for this exact name. A
            // copy failure is logged as a warning and not rethrown.
            String fileName = "mraid.js";
            String destPath = SourceCacheUtils.getFileNoHashCode(fileName).getAbsolutePath();
            FileUtils.copyAssetToPrivateStorage(context, fileName, destPath);
        } catch (Exception e) {
            Logger.w(TAG,"moveMraidJsToLocalDir exception=" + e.getMessage());
        }
    }

    public static void startDownloadImg(String url, String xxx, SourceDLListener listener) {
        SourceItem sourceItem = new SourceItem(url, SourceType.PIC.toString());
        SourceDLService.getInstance().startDownloadService(sourceItem, listener);
    }

    public static void startDownloadVideo(String url, SourceDLListener listener) {
        // Callers that give no position get -1 forwarded to the service.
        startDownloadVideo(url, listener, -1);
    }

    public static void startDownloadVideo(String url, SourceDLListener listener, long position) {
        SourceItem sourceItem = new SourceItem(url, SourceType.VIDEO.toString());
        SourceDLService.getInstance().startDownloadService(sourceItem, listener, position);
    }

    /**
     * Unlike the video list version, entries are not filtered, so empty strings are queued as PIC
     * items too.
     */
    public static void startDownloadImg(List<String> imgs, SourceDLListener listener) {
        ArrayList<SourceItem> items = new ArrayList<SourceItem>();
        for (String img : imgs) {
            SourceItem sourceItem = new SourceItem(img, SourceType.PIC.toString());
            items.add(sourceItem);
        }
        SourceDLService.getInstance().startDownloadService(items, listener);
    }

    public static void startDownloadVideo(List<String> videos, SourceDLListener listener) {
        ArrayList<SourceItem> items = new ArrayList<SourceItem>();
        for (String video : videos) {
            // Null or empty URLs are skipped, so an all-empty list still calls the service, but
            // with an empty item list.
            if (TextUtils.isEmpty(video)) {
                continue;
            }
            SourceItem sourceItem = new SourceItem(video, SourceType.VIDEO.toString());
            items.add(sourceItem);
        }
        SourceDLService.getInstance().startDownloadService(items, listener);
    }

}
