/*
 * Reports plain success, or failure with a numeric code and a message.
 */
package app.billing;

public interface ResultCallback {
    void onSuccess();
    void onFail(int code, String msg);
}
