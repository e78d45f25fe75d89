/*
 * Serializable request details: URL, method, headers, post data and encoding; filter returns false
 * and toString returns an empty string.
 */
package app.alvetec;

import java.io.Serializable;

public class RequestInfo implements Serializable {
    public String url;
    public String method;
    public String headers;
    public String postData;
    public String encode;

    public boolean filter(String pattern) {
        return false;
    }

    @Override
    public String toString() {
        return "";
    }
}
