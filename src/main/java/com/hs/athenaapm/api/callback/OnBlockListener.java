/*
 * Registered through AthenaAPM.setOnBlockListener, which passes it on to the Manager.
 */
package com.hs.athenaapm.api.callback;

/**
 * Told of each main-thread block the watchdog finds: where it was stuck and how many blocks have
 * been seen in this session.
 */
public interface OnBlockListener {
    void onBlockEvent(int stuckPoint, int trystCount);
}
