/*
 * Holds the URL scheme prefixes, host and client-config path, which callers join into request
 * addresses.
 */
package com.zaldetec.juggle.ad.hs.network;

public class JAddressList {
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String HOST = "config.example";
    public static final String CONFIG = "/hsaw/init";//  客户端配置
}
