/*
 * Provides soft assertions: a failed check is logged under an error tag with a new Exception that
 * carries the stack trace, and execution continues instead of throwing.
 */
package com.hs.adx.utils;

import com.hs.adx.utils.log.Logger;

public final class AssertUtil {
    public static void failAssertion(String msg){

        // A null message is replaced, so the log line and the exception always have text.
        if(msg == null){
            msg = "invoke trace";
        }

        Logger.e("ASSERTION-FAILED", msg, new Exception(msg));
    }

    public static void assertWithMessage(boolean expr, String message){
        if( expr ) return;

        failAssertion(message);
    }

    public static void assertTrue(boolean expr){
        assertWithMessage(expr, null);
    }

    public static void assertNotNull(Object o){
        assertWithMessage(o != null, null);
    }
}
