/*
 * Maps ad resource URLs to files in an "ad" folder under the app's internal files directory.
 * getPath resolves that folder and caches it; getFile, getTmpFile, getFileNoHashCode and hasFile
 * create the folder when it is missing and name files inside it, so a URL keeps a stable file
 * name. generateSourceCacheDir builds a separate "ad" path under external storage's Android/data
 * folder for this package.
 */
package com.hs.adx.common.source.dl;

import android.os.Environment;
import android.text.TextUtils;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.utils.ContextUtils;

import java.io.File;

public class SourceCacheUtils {
    /**
     * Holds the cached result of getPath; it stays empty until a lookup succeeds, so a failed
     * lookup is tried again on the next call.
     */
    private static String mPath = "";

    /**
     * Returns an empty string when external storage is not mounted or the directory cannot be
     * created.
     */
    public static String generateSourceCacheDir() {
        String sdCardPath = getSDCardPath();
        if (!TextUtils.isEmpty(sdCardPath)) {
            SFile sFile = SFile.create(sdCardPath + "/Android/data/" + ContextUtils.getContext().getPackageName() + "/files/");
            if (!sFile.exists()) {
                sFile.mkdirs();
            }
            if (sFile.exists()) {
                return sFile.getAbsolutePath() + "/ad";
            }
        }
        return "";
    }

    public static SFile getAdsCacheDir() {
        return SFile.create(getPath());
    }

    /**
     * The name is the URL's hashCode plus the extension of its last path segment. For example,
     * ".../b.mp4" gives "<hash>.mp4" and ".../b" gives "<hash>"; the hash may be negative. url
     * must contain "/", otherwise substring(-1) throws.
     */
    public static SFile getFile(String url) {
        if (url == null) {
            return null;
        }
        SFile adsCacheDir = getAdsCacheDir();
        if (!adsCacheDir.exists()) {
            adsCacheDir.mkdirs();
        }
        String substring = url.substring(url.lastIndexOf("/"));
        if (substring.contains(".")) {
            substring = substring.substring(substring.lastIndexOf("."));
        } else {
            substring = "";
        }
        return SFile.create(adsCacheDir, new StringBuilder().append(url.hashCode()).append(substring).toString());
    }

    /**
     * Uses fileName exactly as given, with no hashing, inside the cache folder.
     */
    public static SFile getFileNoHashCode(String fileName) {
        if (fileName == null) {
            return null;
        }
        SFile adsCacheDir = getAdsCacheDir();
        if (!adsCacheDir.exists()) {
            adsCacheDir.mkdirs();
        }
        return SFile.create(adsCacheDir, fileName);
    }

    public static String getPath() {
        if (!TextUtils.isEmpty(mPath)) {
            return mPath;
        }
        try {
            // getFilesDir can return null; the dereference below then throws, the exception is
            // caught, and mPath stays empty.
            File filesDir = ContextUtils.getContext().getFilesDir();
            if (filesDir != null && !filesDir.exists()) {
                filesDir.mkdirs();
            }
            mPath = filesDir.getAbsolutePath() + "/ad";
            return mPath;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSDCardPath() {
        try {
            String state = Environment.getExternalStorageState();
            // Only the "mounted" state yields the external storage root; any other state or any
            // exception yields an empty string.
            if (state.equals("mounted")) {
                state = Environment.getExternalStorageState();
                if (state.equals("mounted")) {
                    return Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * The name is the getFile name with ".tmp" appended, so ".../b.mp4" gives "<hash>.mp4.tmp" and
     * never clashes with the finished file's name.
     */
    public static SFile getTmpFile(String url) {
        if (url == null) {
            return null;
        }
        SFile adsCacheDir = getAdsCacheDir();
        if (!adsCacheDir.exists()) {
            adsCacheDir.mkdirs();
        }
        String substring = url.substring(url.lastIndexOf("/"));
        if (substring.contains(".")) {
            substring = substring.substring(substring.lastIndexOf("."));
        } else {
            substring = "";
        }
        return SFile.create(adsCacheDir, url.hashCode() + substring + ".tmp");
    }

    /**
     * Uses the same naming as getFile but catches exceptions, so a URL without "/" returns false
     * instead of throwing.
     */
    public static boolean hasFile(String url) {
        boolean exists;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            SFile adsCacheDir = getAdsCacheDir();
            if (!adsCacheDir.exists()) {
                adsCacheDir.mkdirs();
            }
            String substring = url.substring(url.lastIndexOf("/"));
            if (substring.contains(".")) {
                substring = substring.substring(substring.lastIndexOf("."));
            } else {
                substring = "";
            }
            SFile cacheFile = SFile.create(adsCacheDir, new StringBuilder().append(url.hashCode()).append(substring).toString());
            if (cacheFile == null || !cacheFile.exists()) {
                exists = false;
            } else {
                exists = true;
            }
            return exists;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True once getPath can resolve the internal "ad" folder.
     */
    public static boolean hasUsefulDir() {
        return !TextUtils.isEmpty(getPath());
    }

    /**
     * Returns true when url contains the internal cache path.
     */
    public static boolean isLocalItem(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains(getPath());
    }
}
