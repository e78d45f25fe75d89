/*
 * Asks Cocos2dxWebViewHelper._shouldStartLoading about one URL for a view tag. It writes the
 * answer to result[0], then releases the latch so that a waiting thread can read it.
 */
package org.cocos2dx.lib;

import java.util.concurrent.CountDownLatch;

class ShouldStartLoadingTask implements Runnable{
    private final int viewTag;
    private final String url;
    private CountDownLatch latch;
    private boolean result[];
    ShouldStartLoadingTask (CountDownLatch l, boolean r[],int vt,String u){
        latch = l;
        result = r;
        viewTag = vt;
        url = u;
    }
    public void run(){
        result[0] = Cocos2dxWebViewHelper._shouldStartLoading(viewTag, url);
        // Counting down after the write makes the result visible to the thread that returns from
        // await.
        latch.countDown();
    }

}
