/*
 * Defines a small HTTP abstraction. A client makes a Request2 for a URL, the caller adds headers
 * and an optional byte range, and execute returns a Response2 with status, headers, length and a
 * body stream.
 */
package network;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface HttpClient {
    Request2 newRequest(String url);
    Response2 execute(Request2 request) throws IOException;

    abstract class Request2 {
        /**
         * Both bounds at -1 mean no range was set; setRange stores values unchecked.
         */
        private long startByte = -1;
        private long endByte = -1;
        private List<Pair<String, String>> headers;
        public Request2() {
            headers = new ArrayList<>();
        }
        public final void addHeader(String key, String value) {
            headers.add(new Pair<>(key, value));
        }
        public final Pair<Long, Long> getRange() {
            return new Pair<>(startByte, endByte);
        }
        /**
         * Returns the live list, so caller changes affect the request.
         */
        public final List<Pair<String, String>> getHeaders() {
            return headers;
        }
        public final void setRange(long start, long end) {
            startByte = start;
            endByte = end;
        }
        public abstract void execute();
    }

    abstract class Response2 {
        protected Map<String, String> headers;

        public abstract int getStatusCode();

        public abstract String getHeader(String name);

        public abstract long getContentLength();

        public abstract InputStream getBody() throws IOException;
    }

    int getReadTimeout();
}
