/*
 * Numeric result codes, each paired with a message string, that JNetworkClient puts into
 * JResponse.Result. NO_ERROR is 0, while the server reports success as status 1, which
 * JNetworkClient maps to 0.
 */
package org.cocos2dx.javascript.network;

public interface JNetworkCode {

    /**
     * 无错误
     */
    public static final int NO_ERROR = 0;
    /**
     * Empty, so a success needs no message text.
     */
    public static final String NO_ERROR_MSG = "";
    /**
     * 网络连接失败
     */
    public static final int NETWORK_NOT_AVAILABLE = 1;
    public static final String NETWORK_NOT_AVAILABLE_MSG = "网络连接失败";
    /**
     * 请求超时
     */
    public static final int NETWORK_TIMED_OUT = 2;
    public static final String NETWORK_TIMED_OUT_MSG = "服务端请求超时";
    /**
     * 服务端业务处理错误
     */
    public static final int UNKNOWN_SERVER_ERROR = 3;
    public static final String UNKNOWN_SERVER_ERROR_MSG = "服务端处理错误";
    /**
     * 服务端请求锁定无法连接
     */
    public static final int UNKNOWN_HOST_ERROR = 4;
    public static final String UNKNOWN_HOST_ERROR_MSG = "服务端协议请求无法通过";
    /**
     * 服务端IO通信错误
     */
    public static final int UNKNOWN_IO_ERROR = 5;
    public static final String UNKNOWN_IO_ERROR_MSG = "服务端返回信息异常";
    /**
     * 服务端服务未知错误
     */
    public static final int SERVER_ERROR = 6;
    public static final String SERVER_ERROR_MSG = "服务端发生未知错误";
    /**
     * 请求地址异常，如少了http
     */
    public static final int CLIENT_URLERROR = 7;
    public static final String CLIENT_URLERROR_MSG = "客户端请求地址错误，如缺少http://协议";
    /**
     * 错误码：其他
     */
    public final static int CLIENT_OTHER_EXCEPTION = 8;
    /**
     * Named with the suffix _SMG rather than _MSG. Its text ends with a colon, so it reads as a
     * prefix for detail appended after it.
     */
    public final static String CLIENT_OTHER_EXCEPTION_SMG = "其他异常：";
}
