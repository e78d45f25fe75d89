/*
 * Streams an HTTP body into a file through SFile, starting at the offset of the first missing byte
 * and counting written bytes in mCompleted. start wraps download so the listener always gets
 * onResult, after onStarted once the response status is known and onProgress after every buffer
 * written. The request range, the file offset and the byte limit all derive from start, end and
 * completed, and a body that ends short becomes a TransmitException.
 */
package com.hs.adx.common.source.dl;

import android.text.TextUtils;
import android.util.Pair;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.net.IHttpClient;
import com.hs.adx.common.source.tasks.TaskData;
import com.hs.adx.common.source.tasks.TransmitException;
import com.hs.adx.network.http.HttpUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads a url, or one byte range [start, end] of it, into a file at the matching offset.
 * A resumed download asks only for the bytes still missing.
 */
public class Downloader {
    private static final int BUFFER_SIZE = 16 * 1024;

    public interface DownloadListener {
        void onStarted(String url, long totalLength, long current);

        void onProgress(String url, long completed, long totalLength);

        void onResult(String url, boolean succeeded);
    }

    private final String mUrl;
    private final SFile mFile;
    private final boolean mPart;
    private final long mStart;
    private final long mEnd;
    private long mCompleted;
    private volatile boolean mSucceeded;

    /**
     * The whole file; with resume, the bytes already in the file are kept.
     */
    public Downloader(String url, SFile file, boolean resume) {
        // A resume with 3000 bytes on disk starts at offset 3000; end -1 means no upper bound.
        this(url, file, resume, false, 0, -1, resume && file.exists() ? file.length() : 0);
    }

    /**
     * With part set, only [start, end] is fetched, completed of it being done already.
     */
    public Downloader(String url, SFile file, boolean resume, boolean part, long start, long end, long completed) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("empty url");
        }
        mUrl = url;
        mFile = file;
        mPart = part;
        // Outside part mode, start and end are forced to 0 and -1 whatever was passed; without
        // resume any completed count is dropped, and a negative one becomes 0.
        mStart = part ? start : 0;
        mEnd = part ? end : -1;
        mCompleted = resume ? Math.max(0, completed) : 0;
    }

    public long getCompleted() {
        return mCompleted;
    }

    public boolean isSucceeded() {
        return mSucceeded;
    }

    public void start(IHttpClient client, TaskData task, DownloadListener listener) throws IOException, TransmitException {
        start(null, null, client, task, listener);
    }

    public void start(String portal, String contentId, IHttpClient client, TaskData task, DownloadListener listener)
            throws IOException, TransmitException {
        // Reset first so that a rerun which throws is reported as failed.
        mSucceeded = false;
        try {
            download(client, task, listener);
            mSucceeded = true;
        } finally {
            if (listener != null) {
                listener.onResult(mUrl, mSucceeded);
            }
        }
    }

    private void download(IHttpClient client, TaskData task, DownloadListener listener) throws IOException, TransmitException {
        // A part that is already full is skipped without any request: start 0, end 999 and
        // completed 1000 gives 1000 >= 1000.
        if (mPart && mEnd >= 0 && mCompleted >= mEnd - mStart + 1) {
            return;
        }
        IHttpClient.AbstractHttpRequest request = client.createHttpRequest(mUrl);
        long from = mStart + mCompleted;
        if (mPart) {
            request.setRange(from, mEnd);
        } else if (from > 0) {
            request.setRange(from);
        }
        IHttpClient.AbstractHttpResponse response = client.execute(request);
        int status = response.getStatusCode();
        if (status != 200 && status != 206) {
            throw new TransmitException(TransmitException.HTTP_STATUS, "http status " + status);
        }
        long contentLength = response.getContentLength();
        long total;
        if (status == 206) {
            // The total is the second value parsed from Content-Range; when parsing fails it is
            // from plus the body length, e.g. 1000 + 4000 = 5000.
            Pair<Long, Long> range = HttpUtils.parseContentRange(response.getHeader("Content-Range"), contentLength);
            total = range != null ? range.second : from + contentLength;
        } else {
            // The server sent the whole file: write it from the beginning.
            if (mPart && mStart > 0) {
                // A part beyond offset 0 cannot use a whole-file body, since the first bytes
                // received would not be the part's bytes.
                throw new TransmitException(TransmitException.HTTP_STATUS, "range not supported");
            }
            mCompleted = 0;
            from = 0;
            total = contentLength;
        }
        if (listener != null) {
            listener.onStarted(mUrl, total, from);
        }

        // Bytes this run may hold: part 100-199 gives 100, and outside part mode there is no cap.
        long limit = mPart && mEnd >= 0 ? mEnd - mStart + 1 : Long.MAX_VALUE;
        InputStream in = response.getContent();
        try {
            mFile.open(SFile.OpenMode.RW);
            mFile.seek(from);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while (mCompleted < limit && (read = in.read(buffer)) != -1) {
                // Cancellation is checked once per buffer read, and abort cancels the HTTP call.
                if (task != null && task.isCancelled()) {
                    request.abort();
                    throw new TransmitException(TransmitException.CANCELED);
                }
                // Cuts the chunk at the part end: limit 1000, completed 990 and 16384 bytes read
                // writes only 10.
                int len = (int) Math.min(read, limit - mCompleted);
                mFile.write(buffer, 0, len);
                mCompleted += len;
                if (listener != null) {
                    listener.onProgress(mUrl, mCompleted, total);
                }
            }
        } finally {
            // Runs on every exit, so the file and the body stream are closed even after a cancel
            // or a write error.
            mFile.close();
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // A whole file must reach its total; a total of -1 or 0 skips the check, and a body ending
        // at 4000 of 5000 throws "incomplete: 4000/5000".
        long expected = mPart && mEnd >= 0 ? limit : total - mStart;
        if (expected > 0 && mCompleted < expected) {
            throw new TransmitException(TransmitException.CONTENT_LENGTH,
                    "incomplete: " + mCompleted + "/" + expected);
        }
    }
}
