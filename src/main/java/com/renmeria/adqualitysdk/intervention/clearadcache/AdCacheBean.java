/*
 * Holds the results of one scan of the ad cache folder and turns them into a JsonBuilder for the
 * clean-ad-cache report. The values are the total size, the largest .mp4 and .js sizes, the names
 * of the index files, the entry count and the scan time. Each size is kept twice, as a readable
 * string and as a byte count, and getJsonBuilder writes both under separate keys. The clean-status
 * key is written only after setRunCleanData(true) has been called, so that call must come before
 * getJsonBuilder for cleanDataStatus to appear.
 */
package com.renmeria.adqualitysdk.intervention.clearadcache;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

public class AdCacheBean {
    //扫描广告缓存信息的耗时（毫秒）
    private long diffTimeForAdInfo = 0;
    //sdk清理Camera广告缓存文件耗时
    private long diffTimeForCleanData = 0;
    //camera广告缓存文件总大小
    private String totalSize;
    //camera广告缓存文件总大小，long类型
    private long totalSizeForLong;
    //最大的Mp4文件大小
    private String maxSizeForSuffixMp4;
    /**
     * Byte count behind maxSizeForSuffixMp4; it is 0 when no matching file exists or the scan in
     * ClearAdCache threw.
     */
    private long maxSizeForSuffixMp4ForLong;
    /** 最大的Js 文件大小 */
    private String maxSizeForSuffixJs;
    /**
     * Byte count behind maxSizeForSuffixJs; like the mp4 value, it is 0 when nothing matched or
     * the scan failed.
     */
    private long maxSizeForSuffixJsForLong;
    /** camera缓存文件是否需要清理 */
    private boolean cleanDataStatus = false;
    /** camera缓存-- index.js文件 */
    private String indexJsStr;
    /** camera缓存文件数量 */
    private int fileSize = 0;
    /** camera缓存文件是否需要进行清理 */
    private boolean isRunCleanData = false;
    public long getDiffTimeForAdInfo() {
        return diffTimeForAdInfo;
    }

    public long getDiffTimeForCleanData() {
        return diffTimeForCleanData;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getIndexJsStr() {
        return indexJsStr;
    }

    /**
     * Starts from the builder returned by AdJsonBuilder.getJsonBuilder and adds this bean's fields
     * under s_adq_ keys. The String fields stay null until their setters run, so a bean that was
     * never filled passes nulls to put.
     */
    public JsonBuilder getJsonBuilder(){
        JsonBuilder builder = AdJsonBuilder.getJsonBuilder();

        builder.put("s_adq_index_js_str",indexJsStr);
        builder.put("s_adq_max_size_for_suffix_mp4",maxSizeForSuffixMp4);
        builder.put("s_adq_max_size_for_suffix_mp4_for_long",maxSizeForSuffixMp4ForLong);
        builder.put("s_adq_max_size_for_suffix_js",maxSizeForSuffixJs);
        builder.put("s_adq_max_size_for_suffix_js_for_long",maxSizeForSuffixJsForLong);
        builder.put("s_adq_file_total_size",totalSize);
        builder.put("s_adq_file_total_size_for_long",totalSizeForLong);
        // The status key is left out entirely unless a clean run was flagged, so a false status in
        // the output only appears when isRunCleanData is true.
        if (isRunCleanData){
            builder.put("s_adq_clean_data_status",cleanDataStatus);
        }
        builder.put("s_adq_diff_time_for_ad_info",diffTimeForAdInfo);
        builder.put("s_adq_diff_time_for_clean_data",diffTimeForCleanData);
        // fileSize is the number of top-level entries in the cache folder, taken from File.list,
        // not a byte size; that is why it goes under a count key.
        builder.put("s_adq_file_count_size",fileSize);

        return builder;
    }

    public String getMaxSizeForSuffixJs() {
        return maxSizeForSuffixJs;
    }

    public long getMaxSizeForSuffixJsForLong() {
        return maxSizeForSuffixJsForLong;
    }

    public String getMaxSizeForSuffixMp4() {
        return maxSizeForSuffixMp4;
    }

    public long getMaxSizeForSuffixMp4ForLong() {
        return maxSizeForSuffixMp4ForLong;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public long getTotalSizeForLong() {
        return totalSizeForLong;
    }

    public boolean isCleanDataStatus() {
        return cleanDataStatus;
    }

    public boolean isRunCleanData() {
        return isRunCleanData;
    }

    public void setCleanDataStatus(boolean cleanDataStatus) {
        this.cleanDataStatus = cleanDataStatus;
    }

    public void setDiffTimeForAdInfo(long diffTimeForAdInfo) {
        this.diffTimeForAdInfo = diffTimeForAdInfo;
    }

    public void setDiffTimeForCleanData(long diffTimeForCleanData) {
        this.diffTimeForCleanData = diffTimeForCleanData;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setIndexJsStr(String indexJsStr) {
        this.indexJsStr = indexJsStr;
    }

    public void setMaxSizeForSuffixJs(String maxSizeForSuffixJs) {
        this.maxSizeForSuffixJs = maxSizeForSuffixJs;
    }

    public void setMaxSizeForSuffixJsForLong(long maxSizeForSuffixJsForLong) {
        this.maxSizeForSuffixJsForLong = maxSizeForSuffixJsForLong;
    }

    public void setMaxSizeForSuffixMp4(String maxSizeForSuffixMp4) {
        this.maxSizeForSuffixMp4 = maxSizeForSuffixMp4;
    }

    public void setMaxSizeForSuffixMp4ForLong(long maxSizeForSuffixMp4ForLong) {
        this.maxSizeForSuffixMp4ForLong = maxSizeForSuffixMp4ForLong;
    }

    /**
     * Decides whether getJsonBuilder includes s_adq_clean_data_status.
     */
    public void setRunCleanData(boolean runCleanData) {
        isRunCleanData = runCleanData;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setTotalSizeForLong(long totalSizeForLong) {
        this.totalSizeForLong = totalSizeForLong;
    }
}
