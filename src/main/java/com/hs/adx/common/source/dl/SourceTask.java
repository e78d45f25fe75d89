/*
 * TaskData for downloading one SourceItem. The task id and download portal are both the decimal
 * string of the hash of the item's source name, so two items with equal names get the same id. The
 * final file and temp file paths also derive from that name through SourceCacheUtils. Slice
 * records are stored on the item itself, and only VIDEO tasks may use sliced downloading.
 */
package com.hs.adx.common.source.dl;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.entity.MultiPartRecord;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.common.source.tasks.TaskData;

import java.util.Collections;
import java.util.List;

public class SourceTask extends TaskData {

    private SourceItem mSourceItem;
    private boolean multiFailed = false;

    /**
     * sourceItem must be non-null here, since its name is hashed immediately. The later null
     * checks only guard getters.
     */
    public SourceTask(SourceItem sourceItem) {
        // 根据下载的URL计算出TaskId
        super.setId("" + sourceItem.getSourceName().hashCode());
        mSourceItem = sourceItem;
    }

    public void addMultiPartRecords(List<MultiPartRecord> list) {
        if (null != mSourceItem) {
            mSourceItem.addItems(list);
        }
    }

    public boolean canceled() {
        return false;
    }

    @Override
    public String getContentId(String downloadPortal) {
        return "" + downloadPortal.hashCode();
    }

    /**
     * Any exception while hashing the name yields an empty portal instead of propagating.
     */
    @Override
    public String getDownloadPortal() {
        try {
            return String.valueOf(mSourceItem.getSourceName().hashCode());
        } catch (Exception ex) {
            return "";
        }
    }

    public SFile getFile() {
        return SourceCacheUtils.getFile(mSourceItem != null ? mSourceItem.getSourceName() : "");
    }

    /**
     * A missing item yields an immutable empty list, not null.
     */
    public List<MultiPartRecord> getMultiPartRecords() {
        return null == mSourceItem ? Collections.<MultiPartRecord> emptyList() : mSourceItem
                .getItems();
    }

    public SourceItem getSourceItem() {
        return mSourceItem;
    }

    /**
     * The type is parsed from getSourceUrl, while the id and file paths use getSourceName. A null
     * item gives a null type, which makes the queue wrapper ignore the task.
     */
    public SourceType getSourceType() {
        if (null != mSourceItem) {
            return SourceType.fromString(mSourceItem.getSourceUrl());
        }
        return null;
    }

    public SFile getTempFile() {
        return SourceCacheUtils.getTmpFile(getUrl());
    }

    public String getUrl() {
        return null != mSourceItem ? mSourceItem.getSourceName() : "";
    }

    public boolean isMultiFailed() {
        return multiFailed;
    }

    @Override
    public void setMultiFailed(boolean multiFailed) {
        this.multiFailed = multiFailed;
    }

    /**
     * Only VIDEO tasks can use slices, and only while SourceConfig.openSliceDownload allows it.
     */
    public boolean useMultiPart() {
        if (SourceType.VIDEO.equals(getSourceType())) {
            return SourceConfig.openSliceDownload();
        }
        return false;
    }
}
