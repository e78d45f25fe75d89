/*
 * Request builder whose constructor stores the Context that buildParams requires.
 */
package app.network;

import android.content.Context;

public class DefaultRequestBuilder extends RequestBuilder {
    public DefaultRequestBuilder(Context context) {
        this.setContext(context);
    }


}
