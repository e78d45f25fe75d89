/*
 * Result codes for JResponse.Result. The client sets them for local failures, and NO_ERROR stands
 * for a server status of 1.
 */
package com.zaldetec.juggle.ad.hs.network;

public interface JNetworkCode {
    int NO_ERROR = 0;
    int NETWORK_NOT_AVAILABLE = 1;
    int NETWORK_TIMED_OUT = 2;
    int UNKNOWN_SERVER_ERROR = 3;
    int UNKNOWN_HOST_ERROR = 4;
    int UNKNOWN_IO_ERROR = 5;
    int SERVER_ERROR = 6;
    int CLIENT_URLERROR = 7;
}
