/*
 * Checks the ad resource downloader against a local HttpServer that serves a fixed 100,000-byte
 * random body and answers byte ranges with 206. One test downloads a task in parallel slices
 * through MultiPartExecutor and compares the temp file with the body. Another resumes a Downloader
 * over a file already holding the first 30,000 bytes and checks where it restarted. The last asks
 * for a path the server lacks and expects a TransmitException carrying the HTTP status code.
 */
package com.hs.adx.common.source.dl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hs.adx.common.source.dl.filehelper.SFile;
import com.hs.adx.common.source.dl.mutidownload.MultiPartExecutor;
import com.hs.adx.common.source.dl.net.DlHttpClient;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.common.source.entity.SourceType;
import com.hs.adx.common.source.tasks.TransmitException;
import com.hs.adx.utils.ContextUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MultiPartDownloadTest {
    /**
     * Filled per test from a fixed seed, so every run serves the same bytes.
     */
    private final byte[] body = new byte[100_000];
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Gives ContextUtils the application before any task or file is created.
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
        new Random(7).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Serves body, honouring "Range: bytes=a-b" with a 206 like a CDN does.
        server.createContext("/video.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = 0;
            int end = body.length - 1;
            int status = 200;
            if (range != null) {
                // The limit -1 keeps a trailing empty bound: "bytes=30000-" splits into "30000"
                // and "", so end stays at the last byte and 70,000 bytes are sent.
                String[] bounds = range.replace("bytes=", "").split("-", -1);
                start = Integer.parseInt(bounds[0]);
                if (!bounds[1].isEmpty()) {
                    // An end past the body is clamped to the last index, 99,999.
                    end = Math.min(end, Integer.parseInt(bounds[1]));
                }
                status = 206;
                // Content-Range reports the served span and the full length, e.g. "bytes
                // 0-19999/100000" for the first 20,000 bytes.
                exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            }
            // The length counts both ends, so a request without Range sends all 100,000 bytes.
            exchange.sendResponseHeaders(status, end - start + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, start, end - start + 1);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/video.mp4";
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the port before the next test creates its own server.
        server.stop(0);
    }

    @Test
    public void slicesAreFetchedInParallelIntoOneFile() throws Exception {
        SourceTask task = new SourceTask(new SourceItem(url, SourceType.VIDEO.toString()));
        // Deleting any leftover temp file makes the download start from nothing.
        task.getTempFile().delete();

        // With these settings the 100,000-byte body is expected to come back as four part records.
        new MultiPartExecutor(SourceType.VIDEO, 20_000, 4, 5000, 5000, 3).execute(task, null);

        assertEquals(4, task.getMultiPartRecords().size());
        assertEquals(body.length, task.getTotalLength());
        // The temp file must equal the whole body byte for byte, which shows each part was written
        // at its own offset.
        assertArrayEquals(body, Files.readAllBytes(task.getTempFile().toFile().toPath()));
    }

    @Test
    public void resumedDownloadFetchesOnlyTheMissingBytes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "partial.bin");
        // The partial file holds the body's first 30,000 bytes, which the download is expected to
        // keep.
        Files.write(file.toPath(), java.util.Arrays.copyOf(body, 30_000));
        // A one-element array lets the anonymous listener record the start offset; -1 would show
        // that onStarted never ran.
        final long[] firstOffset = {-1};

        Downloader downloader = new Downloader(url, SFile.create(file.getAbsolutePath()), true);
        downloader.start(new DlHttpClient(5000, 5000), null, new Downloader.DownloadListener() {
            @Override
            public void onStarted(String u, long totalLength, long current) {
                firstOffset[0] = current;
            }

            @Override
            public void onProgress(String u, long completed, long totalLength) {
            }

            @Override
            public void onResult(String u, boolean succeeded) {
            }
        });

        // The result is read right after start, so start must finish the download before it
        // returns.
        assertTrue(downloader.isSucceeded());
        // A first offset of 30,000 shows the download resumed after the existing bytes rather than
        // starting over.
        assertEquals(30_000, firstOffset[0]);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void missingFileFailsWithHttpStatus() throws Exception {
        // No context covers /gone.mp4, so the server answers it with 404.
        SourceTask task = new SourceTask(new SourceItem(url.replace("/video.mp4", "/gone.mp4"), SourceType.VIDEO.toString()));
        try {
            new MultiPartExecutor(SourceType.VIDEO, 20_000, 4, 5000, 5000, 3).execute(task, null);
            fail("expected a TransmitException");
        } catch (TransmitException e) {
            // The error code must be HTTP_STATUS, the status kind of failure.
            assertEquals(TransmitException.HTTP_STATUS, e.getCode());
        }
    }
}
