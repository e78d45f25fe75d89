/*
 * Callback contract that receives either a response's data string or a failure signal.
 */
package app.obvoto;

public interface CpmCallback {
    void onSuccess(String data);
    void onFail();
}
