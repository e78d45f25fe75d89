/*
 * Callers implement both methods; the body arrives as a String and a failure as an IOException.
 */
package network;

import java.io.IOException;

/**
 * The answer to one request sent with http.BaseRequest: the parsed body, or why it could not be
 * had (no connection, or a status outside 2xx).
 */
public interface ResponseCallback {
    void onSuccess(String result);

    void onFailure(IOException e);
}
