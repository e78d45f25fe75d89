/*
 * Callback for an outcome: success when it worked, otherwise onFail.
 */
package org.cocos2dx.javascript.fillad;

public interface ResultCallback {

    void success();

    void onFail();
}
