/*
 * Wraps one Info given at construction, possibly null, and returns it unchanged.
 */
package com.zaldetec.juggle.ad.funnel.report;

public class ReportInfo {
    private Info info;

    public ReportInfo(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }
}
