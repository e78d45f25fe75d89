package com.hs.adx.utils.oaid;

/**
 * Receives the outcome of an OAID lookup: either the value or the failure.
 */
public interface IGetter {
    /**
     * 无异常
     */
    void onSuccess(String oaid);

    /**
     *
     * 执行过程中的异常
     *
     * @param error    异常
     */
    void onError(Exception error);
}
