/*
 * Keeps the connect and read timeouts passed at construction for subclasses and answers
 * getReadTimeout from the stored value.
 */
package network;

public abstract class HttpClientBase implements HttpClient {
    protected int connectTimeout;
    protected int readTimeout;
    public HttpClientBase(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }
}
