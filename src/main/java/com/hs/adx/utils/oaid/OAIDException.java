/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package com.hs.adx.utils.oaid;

public class OAIDException extends RuntimeException {

    public OAIDException(String message) {
        super(message);
    }

    public OAIDException(Throwable ex) {
        super(ex);
    }
}
