/*
 * Bridges the Google query-info callback to the project's AdQueryListener. On success it adds the
 * ad unit id, so the listener knows which unit the query string belongs to; on failure it passes
 * only the error message.
 */
package app.ads;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import querybase.AdQueryListener;

public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {
    private String adUnitId;
    private AdQueryListener listener;
    public QueryInfoCallbackAdapter(
            String adUnitId,
            AdQueryListener listener
    ) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        this.listener.onSuccess(adUnitId,queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String error) {
        this.listener.onFailure(error);
    }
}
