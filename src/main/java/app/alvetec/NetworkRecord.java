/*
 * Serializable holder for one captured network exchange: request and response details, response
 * body, id, platform, start and end times, and sizes; its three checks all return false.
 */
package app.alvetec;

import java.io.Serializable;

public class NetworkRecord implements Serializable {

    public RequestInfo mRequest;
    public ResponseInfo mResponse;
    public String mResponseBody;
    public int mRequestId;
    public String mPlatform;
    public long startTime;
    public long endTime;
    public long requestLength;
    public long responseLength;
    
    public boolean filter(String pattern) {
        return false;
    }
    
    public boolean isGetRecord() {
    	return false;
    }
    
    public boolean isPostRecord() {
    	return false;
    }

}
