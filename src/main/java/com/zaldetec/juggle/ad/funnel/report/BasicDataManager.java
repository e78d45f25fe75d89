/*
 * Holds the nested BasicData type, whose toString() always returns an empty string.
 */
package com.zaldetec.juggle.ad.funnel.report;

public class BasicDataManager {

    public static class BasicData {
        @Override
        public String toString() {
            return "";
        }
    }
}
