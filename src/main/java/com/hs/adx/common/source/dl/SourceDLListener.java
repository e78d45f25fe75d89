/*
 * Callbacks for a resource download: onStart on preparation and onResult on finish. getTag keys
 * the listener's registration in SourceDLService.
 */
package com.hs.adx.common.source.dl;

import androidx.annotation.Nullable;

import com.hs.adx.common.source.entity.SourceItem;

public interface SourceDLListener {
    String getTag();

    void onResult(boolean success, @Nullable SourceItem sourceItem, int code, String message);

    void onStart(SourceItem sourceItem);
}
