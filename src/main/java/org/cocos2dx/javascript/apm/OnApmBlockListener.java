/*
 * Declares one callback for closing the banner after repeated blocking.
 */
package org.cocos2dx.javascript.apm;

public interface OnApmBlockListener {
    /**
     * 当阻塞3次及3次以上关闭用户banner
     */
    void closeBanner();
}
