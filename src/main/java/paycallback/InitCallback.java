/*
 * A listener for setting up the store connection, told either of success or of a failure code and
 * message.
 */
package paycallback;

/**
 * Outcome of connecting to the store; failure carries a code and message.
 */
public interface InitCallback {

    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
