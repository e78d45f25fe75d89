/*
 * Reports success with a string, or an error with a uid, a code and a message.
 */
package app.billing;

public interface StringResultCallback {
    void onSuccess(String data);
    void onError(String uid, int errCode, String msg);
}
