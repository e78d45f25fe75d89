/*
 * Static, stateless helpers. One totals the size of a file or a whole directory tree by recursion,
 * one renders a size as readable text, and one lists a single directory level through a filter.
 */
package com.renmeria.adqualitysdk.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File helpers for the ad cache scan: sizes and listing.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * A file's length, or a directory's total (all files below it); 0 for null or a missing file.
     */
    public static long getLength(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        // listFiles returns null when a directory cannot be read, and such a directory then adds
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recurses into subdirectories: a directory holding a 100-byte file and a
                // subdirectory with a 50-byte file totals 150.
                total += getLength(child);
            }
        }
        return total;
    }

    /**
     * A byte count in the largest unit that keeps it at or above 1: 1536 gives "1.500KB".
     */
    public static String byte2FitMemorySize(long byteSize) {
        if (byteSize < 0) {
            return "shouldn't be less than zero!";
        } else if (byteSize < 1024) {
            // Every unit keeps three decimals, so 512 gives "512.000B".
            return String.format(Locale.US, "%.3fB", (double) byteSize);
        } else if (byteSize < 1024L * 1024) {
            return String.format(Locale.US, "%.3fKB", (double) byteSize / 1024);
        } else if (byteSize < 1024L * 1024 * 1024) {
            // For example, 3145728 bytes / 1048576 gives "3.000MB".
            return String.format(Locale.US, "%.3fMB", (double) byteSize / (1024 * 1024));
        } else {
            return String.format(Locale.US, "%.3fGB", (double) byteSize / (1024L * 1024 * 1024));
        }
    }

    /**
     * The direct entries of dir that the filter accepts (empty when dir is no directory).
     */
    public static List<File> listFilesInDirWithFilter(File dir, FileFilter filter) {
        List<File> list = new ArrayList<>();
        if (dir == null || !dir.isDirectory()) return list;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // filter must be non-null whenever dir has entries. It is asked once per direct
                // entry, and subdirectories are returned as entries rather than searched.
                if (filter.accept(file)) {
                    list.add(file);
                }
            }
        }
        return list;
    }
}
