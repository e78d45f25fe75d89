/*
 * A listener for a product-detail lookup, answered by onSuccess with JSON text or by onError.
 */
package paycallback;

/**
 * Product detail query: success hands the details as a JSON array string; an error names the
 * skus asked for, a code and a message.
 */
public interface QueryCallback {

    void onSuccess(String json);

    void onError(String code, int type, String msg);
}
