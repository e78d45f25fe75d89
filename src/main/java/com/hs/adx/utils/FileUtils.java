/*
 * Collects file and storage helpers: copying and moving SFile content, copying an asset to a path,
 * deleting and sizing directory trees, parsing names and extensions, and querying free and total
 * space through StatFs. It also turns a byte size into a readable range. getSizeScope walks the
 * ascending DEFAULT_FILESIZES bounds and uses formatNumber to render each bound with a K, M or G
 * unit.
 */
package com.hs.adx.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.filehelper.StorageVolumeHelper;
import com.hs.adx.utils.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {

    private static final String TAG = "FileUtils";

    private static final String FILE_NOMEDIA = ".nomedia";
    /**
     * Binary units: MBYTES is 1 048 576 and GBYTES is 1 073 741 824. formatNumber uses them as its
     * unit thresholds.
     */
    private static final long KBYTES = 1024;
    private static final long MBYTES = 1024 * KBYTES;
    private static final long GBYTES = 1024 * MBYTES;

    private static String sRootDirName;

    /**
     * A null or missing source throws a RuntimeException. Errors during the copy itself are
     * logged and rethrown as IOException. Both files are closed in every case.
     */
    public static void copy(SFile source, SFile target) throws IOException {
        if (source == null) {
            throw new RuntimeException("source file is null.");
        }
        if (!source.exists()) {
            throw new RuntimeException("source file["
                    + source.getAbsolutePath() + "] is not exists.");
        }
        try {
            source.open(SFile.OpenMode.Read);
            target.open(SFile.OpenMode.Write);
            // Copies in 16 KB chunks until read returns -1. The target is opened after the source,
            // so a failure to open the source leaves the target unopened.
            byte[] buffer = new byte[16384];
            int len = -1;
            while ((len = source.read(buffer)) != -1) {
                target.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            source.close();
            target.close();
        }
    }

    /**
     * Errors are logged and not thrown, so callers cannot tell failure from success.
     * FileOutputStream truncates an existing target before writing.
     */
    public static void copyAssetToPrivateStorage(Context context, String fileName, String targetFilePath) {
        OutputStream out = null;
        InputStream is = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open(fileName);
            File targetFile = new File(targetFilePath);
            out = new FileOutputStream(targetFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            is.close();
            Logger.d(TAG, "copyAssetToPrivateStorage success dest=" + targetFile);
        } catch (IOException e) {
            Logger.w(TAG, "copyAssetToPrivateStorage exception=" + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes depth-first. Files and subdirectories are removed before the directory itself,
     * because File.delete does not remove a directory that still has entries.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();

            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    //递规的方式删除文件夹
                    deleteDirWihtFile(file);
                }
            }

            dir.delete();//删除目录本身
        }
    }

    /**
     * Picks the largest binary unit the value reaches and keeps one decimal. For example, 1536
     * gives "1.5K", 51200 gives "50K" and 500 gives "500".
     */
    private static String formatNumber(float f) {
        String unit = "";
        long sepVal = 1;
        if (f >= 1024) {
            sepVal = 1024;
            unit = "K";
        }

        if (f >= MBYTES) {
            sepVal = MBYTES;
            unit = "M";
        }

        if (f >= GBYTES) {
            sepVal = GBYTES;
            unit = "G";
        }

        return StringUtils.decimalFormatIgnoreLocale("#.#", f / sepVal) + unit;
    }

    /**
     * Strips the directory part and then the last extension. For example, "/a/b/file.tar.gz" gives
     * "file.tar"; a null name gives null.
     */
    public static String getBaseName(String fileName) {
        if (fileName == null) return null;

        int index = fileName.lastIndexOf(File.separatorChar);
        if (index >= 0) {
            fileName = fileName.substring(index + 1);
        }

        index = fileName.lastIndexOf('.');
        return (index >= 0) ? fileName.substring(0, index) : fileName;
    }

    private static File getDefaultPrivateExtAppDir(Context context, String extRoot) {
        return new File(extRoot, "/Android/data/" + context.getPackageName());
    }

    public static String getExtension(String filename) {
        String ext = "";
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');
            // A trailing dot gives no extension, so "name." returns "" and "a.b.JPG" returns
            // "JPG", with the case kept.
            if (i > -1 && i < filename.length() - 1) {
                ext = filename.substring(i + 1);
            }
        }

        return ext;
    }

    public static long getCurrentExternalStorageAvailableSize(Context context) {
        return getStorageAvailableSize(getExternalStorage(context));
    }

    public static String getExternalStorage(Context c) {
        return StorageVolumeHelper.getVolume(c).mPath;
    }

    public static long getExternalStorageAvailableSize() {
        String state = Environment.getExternalStorageState();
        // Returns 0 unless primary external storage reports the "mounted" state.
        if (!state.equals("mounted")) {
            return 0L;
        }
        String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return getStorageAvailableSize(externalStorageDir);
    }

    public static String getFileName(String path) {
        if (path == null) return "";

        int index = path.lastIndexOf(File.separatorChar);
        // Backslash is used as a separator only when the platform separator does not occur in the
        // path.
        if (index < 0) {
            index = path.lastIndexOf('\\');
        }
        if (index >= 0) {
            path = path.substring(index + 1);
        }

        return path;
    }

    public static String getFileSizeScope(long size) {
        return getSizeScope(size, DEFAULT_FILESIZES);
    }

    /**
     * Sums file lengths over the whole tree. A null argument or a non-directory gives -1. If an
     * exception occurs partway, the total gathered so far is returned.
     */
    public static long getFolderSize(File file) {
        if (file != null && file.isDirectory()) {
            long size = 0L;

            try {
                File[] fileList = file.listFiles();
                if (fileList != null) {
                    for (File subFile : fileList) {
                        if (subFile.isDirectory()) {
                            size += getFolderSize(subFile);
                        } else {
                            size += subFile.length();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.d(TAG, e.toString());
            }

            return size;
        } else {
            return -1L;
        }
    }

    public static String getMimeType(String filename) {
        String ext = getExtension(filename);
        ext = StringUtils.toLowerCaseIgnoreLocale(ext);
        // The extension is lowercased first, because the MIME lookup matches lowercase extensions.
        // Unknown or missing extensions give null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    @TargetApi(19)
    public static File getPrivateExtAppDir(Context context, String extRoot) {
        File ret = null;

        try {
            File[] externals = context.getExternalFilesDirs((String) null);
            // Takes the first app-specific external files directory that lies under extRoot. If
            // none matches, or the lookup throws one of the caught errors, it falls back to
            // extRoot + "/Android/data/<package>".
            for (File f : externals) {
                if (f != null && f.getAbsolutePath().startsWith(extRoot)) {
                    ret = f;
                    break;
                }
            }
        } catch (NoSuchMethodError | SecurityException | NullPointerException e) {
        }

        if (ret == null) {
            ret = getDefaultPrivateExtAppDir(context, extRoot);
        }

        return ret;
    }

    /**
     * minArray must be ascending. The first bound the size is below decides the range. For
     * example, 60 000 passes 10240 and 51200 but not 102400, giving ">=50K, <100K". Below 10240
     * gives "<10K", and at or above the last bound gives ">=200G".
     */
    private static String getSizeScope(long size, long[] minArray) {
        for (int i = 0; i < minArray.length; ++i) {
            if (size >= minArray[i]) continue;
            return i == 0 ? "<" + formatNumber(minArray[i]) : ">=" + formatNumber(minArray[i - 1])
                    + ", <" + formatNumber(minArray[i]);
        }

        return ">=" + formatNumber(minArray[minArray.length - 1]);
    }

    public static long getStorageAvailableSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Both values are widened to long before multiplying, so large volumes do not overflow
            // int. Any error, such as an invalid path, yields 0.
            long blockSize = (long) stat.getBlockSize();
            long availableBlocks = (long) stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } catch (Exception exp) {
            return 0L;
        }
    }

    public static long getStorageTotalSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            long blockSize = (long) stat.getBlockSize();
            long totalBlocks = (long) stat.getBlockCount();
            return totalBlocks * blockSize;
        } catch (Exception exp) {
            return 0L;
        }
    }

    /**
     * Reads with the default charset and appends "\n" after every line, including the last.
     * Returns null if the asset cannot be opened or read.
     */
    public static String loadJSFromAssets(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream stream = context.getAssets().open(name);
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            br.close();
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    /**
     * The source is deleted only when copy returns normally; if copy throws, the source is left in
     * place.
     */
    public static void move(SFile source, SFile target) throws IOException {
        copy(source, target);
        source.delete();
    }

    public static final void removeFolderDescents(SFile folder) {
        removeFolderDescents(folder, false);
    }


    public static boolean removeNoMediaFile(SFile dir) {
        SFile nomediaFile = SFile.create(dir, FILE_NOMEDIA);
        return nomediaFile.exists() ? nomediaFile.delete() : false;
    }

    /**
     * Empties the folder but keeps the folder itself. Each subdirectory is emptied by recursion
     * before f.delete removes it.
     */
    private static final void removeFolderDescents(SFile folder, boolean excludeFolder) {
        if (folder != null && folder.exists()) {
            AssertUtil.assertTrue(folder.isDirectory());
            SFile[] files = folder.listFiles();
            if (files != null) {
                for (SFile f : files) {
                    if (f.isDirectory()) {
                        removeFolderDescents(f, excludeFolder);
                    }

                    f.delete();
                }
            }
        }
    }

    /**
     * Flushes but does not close os, so the caller still owns the stream. The file is closed even
     * when a read or write throws.
     */
    public static void writeFileToStream(SFile file, OutputStream os) throws IOException {
        try {
            file.open(SFile.OpenMode.Read);
            byte[] buf = new byte[4096];

            int i;
            while ((i = file.read(buf)) != -1) {
                os.write(buf, 0, i);
            }

            os.flush();
        } finally {
            file.close();
        }
    }

    private static final long[] DEFAULT_FILESIZES = new long[]{10240L, 51200L, 102400L, 307200L,
            512000L, 1048576L, 2097152L, 3145728L, 5242880L, 10485760L, 15728640L,
            20971520L, 31457280L, 52428800L, 104857600L, 314572800L, 524288000L,
            1073741824L, 2147483648L, 3221225472L, 5368709120L, 10737418240L, 21474836480L,
            32212254720L, 53687091200L, 107374182400L, 214748364800L};
}
