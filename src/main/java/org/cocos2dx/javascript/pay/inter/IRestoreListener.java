/*
 * Receives one restored Purchase on success, or a bare failure without details.
 */
package org.cocos2dx.javascript.pay.inter;

import com.android.billingclient.api.Purchase;

public interface IRestoreListener {
    void onSuccess(Purchase purchase);
    void onFail();
}
