/*
 * Defines the callback a report sender uses to deliver a result, and the result object it carries:
 * a code, retry count, detail text, optional JSON extra and a message that can be set later.
 */
package app.report;

import org.json.JSONException;
import org.json.JSONObject;

public interface ReportListener {
    /**
     * Implementations may throw JSONException while reading the result, so whoever invokes the
     * callback has to handle it.
     */
    void onResponse(ReportResult reportResult) throws JSONException;

    class ReportResult{
        private int code;
        private String message;//上报消息
        private int retryCount;
        private String detail;
        private JSONObject extra;

        /**
         * The message is not a constructor argument; it stays null until setMessage is called.
         */
        public ReportResult(int code, int retryCount, String detail, JSONObject extra) {
            super();
            this.code = code;
            this.retryCount = retryCount;
            this.detail = detail;
            this.extra = extra;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public JSONObject getExtra() {
            return extra;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public String getDetail() {
            return detail;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
