/*
 * Holds string constants for building request addresses: scheme prefixes, bare host names and path
 * segments that are joined as scheme + host + path. In the code shown, the only ones read are
 * BUSINESS_HOST and UPDATE. JNetworkClient joins them into one string and looks for it inside a
 * URL to decide which requests may get the longer test timeouts.
 */
package org.cocos2dx.javascript.network;

public class JAddressList {


    /**
     * The scheme prefixes already end in "//", so a host is appended with no separator, e.g. HTTPS
     * + HOST.
     */
    public static final String HTTPS = "https://";
    public static final String HTTP = "http://";
    /**
     * Holds the same text as BUSINESS_HOST, but they are separate constants, so editing one leaves
     * the other unchanged.
     */
    public static final String HOST = "puz.app.example";


    /**
     * 获取广告参数（实时）
     */
    public static final String GETECPM = "/get";

    /**
     * 上报广告数据
     */
    public static final String SEND = "/userForecast";

    /**
     * 初始化启动阶段请求
     */
    public static final String BUSINESS_HOST = "puz.app.example";
    /**
     * Hosts have no scheme and no trailing slash, and every path constant begins with "/", so host
     * + path joins without doubling or dropping a slash.
     */
    public final static String HOST_R = "realtime.app.example";
    public static final String HOST_F = "fcm.app.example";
    public static final String HOST_R_V1 = "ecpm.app.example";
    public static final String HOST_GAME_DD = "misc-api.app.example";
    public final static String HOST_ABTEST = "middle-abtester.app.example";
    public final static String HOST_ABTEST_TEST = "datatester-test.app.example";
    public final static String HOST_SERVER_AB = "hsdt.app.example";
    public final static String HOST_CSR_0814 = "csrbbg.app.example";
    public final static String HOST_CSR_0814_TEST = "csrbbg-test.app.example";
    public final static String HOST_CSR = "selector-middle-api.app.example";
    public static final String HOST_CUT_V1 = "low-ecpm.app.example";
    //中台defend服务地址
    public static final String HOST_MID_DEFEND = "middle-defend.app.example";
    public static final String HOST_CUT_SESSION_V1 = "session-control.app.example";
    public static final String SENDECPM = "/send";
    public static final String BUSINESS_UPDATE = "/marketboot/client/block/init";
    public static final String AB_TEST_PATH = "/business/init";

    public static final String GAME_DD = "/misc/abtest/didi";
    public static final String UPDATE_SERVER_AB = "/configs";


    public static final String REMOVE_PUSH_TASK = "/api/messaging/remove";

    public static final String GETCUTECPM_V1 = "/infer/v1/low_ecpm_cut";
    public static final String GET_SESSION_V1 = "/infer/v1/session_control";
    public final static String CSR_CONFIG = "/csr_config";
    public final static String CSR_AB = "/scheme2";
    public static final String GETONTIMEECPM = "/ecpm";
    public static final String GETONTIMEECPM_V1 = "/infer/v1/ecpm";



    /**
     * JNetworkClient.isBusinessUrl looks for BUSINESS_HOST immediately followed by this path
     * anywhere in a URL, so changing either value changes which requests can use the test
     * timeouts.
     */
    public static final String UPDATE = "/eaad/aebe";
    public final static String CONFIG = "/open/date";
    public static final String GETEVENTS = "/pzzh/hvky";
    public static final String SENDPUSHTASK = "/api/messaging/sendPd";
    public static final String SEND_WIN_PUSH_TASK = "/api/messaging/winning/sendPd";
    public static final String MID_DEFEND_INIT = "/defend/init";



}
