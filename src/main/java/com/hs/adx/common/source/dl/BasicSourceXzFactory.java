/*
 * Builds a MultiPartExecutor for a source type from the slice, timeout and thread limits in
 * SourceConfig.
 */
package com.hs.adx.common.source.dl;

import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.common.source.dl.mutidownload.MultiPartExecutor;
import com.hs.adx.common.source.entity.SourceType;

public class BasicSourceXzFactory {
    public static MultiPartExecutor getMultiPartExecutor(SourceType sourceType) {
        // Every branch passes the same SourceConfig values, so only sourceType differs; a null
        // sourceType makes the switch throw NullPointerException.
        switch (sourceType) {
            case PIC:
            case VIDEO:
                return new MultiPartExecutor(sourceType, SourceConfig.minSliceLength(), SourceConfig.maxSliceCount(), SourceConfig.connectTimeout(), SourceConfig.rwTimeout(), SourceConfig.maxThreadCore());
            default:
                return new MultiPartExecutor(sourceType, SourceConfig.minSliceLength(), SourceConfig.maxSliceCount(), SourceConfig.connectTimeout(), SourceConfig.rwTimeout(), SourceConfig.maxThreadCore());
        }
    }
}
