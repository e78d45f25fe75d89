/*
 * Scans the ad cache folder "al" under the app's files directory and stores the measurements in
 * one AdCacheBean, which uploadCleanAdCacheEvent later reports. getAdCacheInfo drives the scan: it
 * gets the total size from FileUtils, then the names of files containing "_index.js" and the
 * largest .mp4 and .js sizes. Those three scans each go through getMatchSuffixFile, which copies
 * the filtered listing from getFileListForSuffix. The bean is the only shared state, so
 * getAdCacheInfo has to run before uploadCleanAdCacheEvent, or the report carries default values.
 */
package com.renmeria.adqualitysdk.intervention.clearadcache;

import android.content.Context;
import android.os.SystemClock;

import com.renmeria.adqualitysdk.analysis.UploadEvent;
import com.renmeria.adqualitysdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 清除广告缓存目录
 */
public class ClearAdCache {
    private final File adCacheRootDir;
    private final AdCacheBean adCacheBean;

    public ClearAdCache(@NotNull Context context) {
        // The cache root is <filesDir>/al, and the scan reads only this folder.
        adCacheRootDir = new File(context.getFilesDir(), "al");
        // There is one bean per instance; each successful getAdCacheInfo call overwrites its
        // fields, and the upload reports whatever the bean holds at that moment.
        adCacheBean = new AdCacheBean();
    }

    @Deprecated(since = "这里只用于测试外置 getExternalCacheDir(), 正式使用上面的")
    public ClearAdCache(Context context, String name) {
        adCacheRootDir = new File(context.getExternalCacheDir(), name);
        adCacheBean = new AdCacheBean();
    }

    /**
     * 获取广告数据
     */
    public AdCacheBean getAdCacheBean() {
        return adCacheBean;
    }

    /**
     * 获取全部的广告缓存文件数据
     * return 广告缓存目录总大小
     */
    public String getAdCacheInfo() {
        if (adCacheRootDir == null) {
            return "";
        }
        // SystemClock.currentThreadTimeMillis counts CPU time used by this thread, not wall-clock
        // time, so diffTime leaves out time spent blocked on file I/O.
        long startTime = SystemClock.currentThreadTimeMillis();
        try {
            long dirTotalSizeForLong = FileUtils.getLength(adCacheRootDir);
            // The byte count is converted to the readable string that this method also returns.
            String dirTotalSize = FileUtils.byte2FitMemorySize(dirTotalSizeForLong);

            String indexJsStr = getIndexJsListStr(adCacheRootDir);

            //所有 .mp4 文件里大文件的大小
            long maxSizeForSuffixMp4 = getMaxSizeFileWithSuffix(adCacheRootDir, ".mp4");

            long maxSizeForSuffixJs = getMaxSizeFileWithSuffix(adCacheRootDir, ".js");

            // The elapsed time covers the size, index and suffix scans, but not the bean updates
            // below.
            long diffTime = SystemClock.currentThreadTimeMillis() - startTime;

            new StringBuilder().append("getAdCacheInfo: indexJsStr=").append(indexJsStr)
                    .append(", dirTotalSizeForLong=").append(dirTotalSizeForLong).append(", dirTotalSize=").append(dirTotalSize)
                    .append(", maxSizeForSuffixMp4=").append(maxSizeForSuffixMp4).append(", maxSizeForSuffixJs=").append(maxSizeForSuffixJs)
                    .append(", diffTime=").append(diffTime).append("ms");


            try {
                // Only top-level entries are counted, files and folders alike. File.list returns
                // null when the path is not a readable folder, and then the bean keeps its earlier
                // fileSize.
                String[] list = adCacheRootDir.list();
                if (list != null) {
                    adCacheBean.setFileSize(list.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            adCacheBean.setTotalSize(dirTotalSize);
            adCacheBean.setTotalSizeForLong(dirTotalSizeForLong);

            adCacheBean.setIndexJsStr(indexJsStr);

            adCacheBean.setMaxSizeForSuffixMp4ForLong(maxSizeForSuffixMp4);
            adCacheBean.setMaxSizeForSuffixMp4(FileUtils.byte2FitMemorySize(maxSizeForSuffixMp4));

            adCacheBean.setMaxSizeForSuffixJsForLong(maxSizeForSuffixJs);
            adCacheBean.setMaxSizeForSuffixJs(FileUtils.byte2FitMemorySize(maxSizeForSuffixJs));

            adCacheBean.setDiffTimeForAdInfo(diffTime);

            // An exception during the scans skips every setter below, so the bean keeps its
            // earlier values and the method returns an empty string.
            return dirTotalSize;

        } catch (Exception e) {
            new StringBuilder().append("getAdCacheInfo: ").append(e.getMessage());
        }

        return "";
    }

    /**
     * 获取所有 index.js 文件数据集合的字符串
     *
     * @return 如果有 index.js 文件，则返回文件的名字集合
     */
    public String getIndexJsListStr(File adCacheRootDir) {
        String result = "";
        // Names are joined with a trailing comma. For example, a_index.js and b_index.js give
        // "a_index.js,b_index.js,", and no matches give an empty string.
        ArrayList<File> indexJsList = getMatchSuffixFile(adCacheRootDir, "_index.js");
        if (!indexJsList.isEmpty()) {
            StringBuilder namesBuilder = new StringBuilder();
            for (File file : indexJsList) {
                namesBuilder.append(file.getName()).append(",");
            }
            result = namesBuilder.toString();
        }
        return result;
    }

    /**
     * 获取含有相应关键字的文件
     *
     * @param rootDir 目录
     * @param suffix  文件后缀
     * @return 符合文件后缀的File
     */
    public static List<File> getFileListForSuffix(File rootDir, String suffix) {
        // A name matches when it contains suffix anywhere, not only at the end. So ".js" also matches
        // "x.json".
        return FileUtils.listFilesInDirWithFilter(rootDir, file -> {
            // The filter treats a null entry as a non-match instead of calling getName on it.
            if (file == null) {
                return false;
            }
            return file.getName().contains(suffix);
        });
    }

    /**
     * 获取含有特定后缀的缓存文件
     *
     * @param adCacheRootDir adCacheRootDir
     * @param suffix         后缀
     * @return 符合后缀的文件集合
     */
    public ArrayList<File> getMatchSuffixFile(File adCacheRootDir, String suffix) {
        ArrayList<File> fileList = new ArrayList<>();
        try {
            // Any exception from the listing is swallowed, so callers get an empty list rather
            // than an error.
            List<File> files = getFileListForSuffix(adCacheRootDir, suffix);
            for (File file : files) {
                fileList.add(file);
            }
        } catch (Exception e) {
            new StringBuilder().append("getMatchSuffixFile: ").append(e.getMessage());
        }
        return fileList;
    }

    /**
     * 获取符合后缀的文件拿出最大的文件
     *
     * @param adCacheRootDir adCacheRootDir
     * @param suffix         后缀，如 .mp4
     * @return long-最大的文件大小
     */
    public long getMaxSizeFileWithSuffix(File adCacheRootDir, String suffix) {
        // This stays 0 when nothing matches or the scan throws, which looks the same as a matching
        // file of zero bytes.
        long maxSize = 0;
        List<Long> sizeList = new ArrayList<>();
        try {
            ArrayList<File> matchSuffixFile = getMatchSuffixFile(adCacheRootDir, suffix);
            if (!matchSuffixFile.isEmpty()) {
                for (File file : matchSuffixFile) {
                    sizeList.add(FileUtils.getLength(file));
                }
                // An ascending sort puts the largest size last. For example, sizes [300, 1200, 50]
                // sort to [50, 300, 1200], and 1200 is returned.
                Collections.sort(sizeList);
                if (!sizeList.isEmpty()) {
                    maxSize = sizeList.get(sizeList.size() - 1);
                }
            }
        } catch (Exception e) {
            new StringBuilder().append("getMaxSizeFileWithSuffix: ").append(e.getMessage());
        }
        return maxSize;
    }


    public void clearAdCache() { }

    /**
     * Builds the JSON from the bean's current fields and reports it under the event name
     * s_adq_clean_ad_cache.
     */
    public void uploadCleanAdCacheEvent() {
        if (adCacheBean != null) {
            UploadEvent.report(
                    "s_adq_clean_ad_cache",
                    adCacheBean.getJsonBuilder().builder()
            );
        }
    }

}
