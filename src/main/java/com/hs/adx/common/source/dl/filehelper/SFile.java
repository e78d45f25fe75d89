/*
 * Wraps a java.io.File with at most one open RandomAccessFile. Callers open it in a mode, seek,
 * read or write, then close; seek, read and write use that stream and throw a NullPointerException
 * when nothing is open. Path helpers such as exists, length and delete go straight to the File and
 * need no open stream.
 */
package com.hs.adx.common.source.dl.filehelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File of the download cache: a path plus an open stream for reading or writing it.
 */
public class SFile {
    public enum OpenMode {
        Read, Write, RW
    }

    private final File mFile;
    private RandomAccessFile mStream;

    private SFile(File file) {
        mFile = file;
    }

    public static SFile create(String path) {
        return new SFile(new File(path));
    }

    public static SFile create(SFile parent, String name) {
        return new SFile(new File(parent.mFile, name));
    }

    public File toFile() {
        return mFile;
    }

    public boolean exists() {
        return mFile.exists();
    }

    public long length() {
        return mFile.length();
    }

    public String getName() {
        return mFile.getName();
    }

    public String getAbsolutePath() {
        return mFile.getAbsolutePath();
    }

    public boolean isDirectory() {
        return mFile.isDirectory();
    }

    public boolean isFile() {
        return mFile.isFile();
    }

    public boolean mkdirs() {
        return mFile.mkdirs();
    }

    public boolean delete() {
        return mFile.delete();
    }

    /** Creates the file and its parent folders; false when it could not be made. */
    public boolean createFile() {
        try {
            File parent = mFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file counts as success; a parent folder that could not be made surfaces
            // as the IOException of createNewFile and so as false.
            return mFile.exists() || mFile.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public boolean renameTo(SFile target) {
        return mFile.renameTo(target.mFile);
    }

    public SFile[] listFiles() {
        File[] files = mFile.listFiles();
        // Null comes back when the path is not a folder or cannot be listed.
        if (files == null) {
            return null;
        }
        SFile[] result = new SFile[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = new SFile(files[i]);
        }
        return result;
    }

    /** Opens the file; Write truncates it, RW keeps its content. */
    public void open(OpenMode mode) throws IOException {
        // Closes any earlier stream first, so reopening in another mode never leaks a handle.
        close();
        if (mode == OpenMode.Read) {
            mStream = new RandomAccessFile(mFile, "r");
        } else {
            createFile();
            mStream = new RandomAccessFile(mFile, "rw");
            if (mode == OpenMode.Write) {
                // RW skips this truncation, which lets Downloader write at an offset into bytes
                // already on disk.
                mStream.setLength(0);
            }
        }
    }

    public void seek(long pos) throws IOException {
        mStream.seek(pos);
    }

    public int read(byte[] buffer) throws IOException {
        return mStream.read(buffer);
    }

    public void write(byte[] buffer, int offset, int len) throws IOException {
        mStream.write(buffer, offset, len);
    }

    public void close() {
        // Close errors are dropped and the stream is cleared, so close may be called again, or
        // before any open.
        if (mStream != null) {
            try {
                mStream.close();
            } catch (IOException ignored) {
            }
            mStream = null;
        }
    }

    @Override
    public String toString() {
        return mFile.getPath();
    }
}
