/*
 * Carries the outcome of one ad request to AdRequestListener. AdRequest.loadAdData creates one per
 * load and sets the url first, then fills in the HTTP status and the response's business code as
 * each stage is reached. Fields never reached keep their Java defaults, so a listener can tell how
 * far a failed request got.
 */
package com.hs.adx.hella.internal;

public class AdDataStatsBean {
    private String url;
    // HTTP status code,default not 200
    private int sts;
    // the biz code
    private int code;
    private long serverSendResponseTimestamp;
    private long serverGetRequestTimestamp;
    private String serverAbConfigs;
    private int adCode;

    public int getAdCode() {
        return adCode;
    }

    public int getCode() {
        return code;
    }

    public String getServerAbConfigs() {
        return serverAbConfigs;
    }

    public long getServerGetRequestTimestamp() {
        return serverGetRequestTimestamp;
    }

    public long getServerSendResponseTimestamp() {
        return serverSendResponseTimestamp;
    }

    public int getSts() {
        return sts;
    }

    public String getUrl() {
        return url;
    }

    public void setAdCode(int adCode) {
        this.adCode = adCode;
    }

    public void setCode(int code) {
        // Set only once the body parses as JSON; a missing "code" key stores 0, which loadAdData
        // treats as success.
        this.code = code;
    }

    public void setServerAbConfigs(String updateUri, String serverAbConfigs) {
        this.serverAbConfigs = serverAbConfigs;
    }

    public void setServerGetRequestTimestamp(long serverGetRequestTimestamp) {
        this.serverGetRequestTimestamp = serverGetRequestTimestamp;
    }

    public void setServerSendResponseTimestamp(long serverSendResponseTimestamp) {
        this.serverSendResponseTimestamp = serverSendResponseTimestamp;
    }

    public void setSts(int sts) {
        // Called only after doRequestPost returns, so network, build and exception failures report
        // sts as 0.
        this.sts = sts;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
