/*
 * Nothing is cached: each getVolume call checks the storage state again, so the path can change
 * once external storage is mounted or removed.
 */
package com.hs.adx.common.source.dl.filehelper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The storage volume the ad cache lives on: the primary external storage, or the app's own
 * files folder when no external storage is mounted.
 */
public class StorageVolumeHelper {
    private StorageVolumeHelper() {
    }

    public static class Volume {
        public final String mPath;

        Volume(String path) {
            mPath = path;
        }
    }

    public static Volume getVolume(Context context) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
        }
        if (root == null && context != null) {
            root = context.getFilesDir();
        }
        // With no mounted storage and a null context, mPath is the empty string rather than null.
        return new Volume(root == null ? "" : root.getAbsolutePath());
    }
}
