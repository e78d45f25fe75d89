/*
 * A request whose constructor stores the Context that getJsonObject needs.
 */
package org.cocos2dx.javascript.network.v2;

import android.content.Context;

public class JRequestBuilder2 extends JRequest2 {
    public JRequestBuilder2(Context context) {
        setContext(context);
    }
}
