/*
 * Creates a request with its Context already set.
 */
package org.cocos2dx.javascript.network;

import android.content.Context;

public class JRequestBuilder extends JRequest {

    public JRequestBuilder(Context context) {
        this.setContext(context);
    }
}
