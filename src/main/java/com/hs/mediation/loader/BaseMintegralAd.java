/*
 * Base for the Mintegral ad formats, linking the mediation load cycle to the shared SDK init.
 * innerLoad asks MintegralHelper to initialize; on success it runs the subclass's doStartLoadAd on
 * the UI thread, and on failure it reports error 5002. Subclasses use the helpers here to split
 * the spot id "{placementId}-{unitId}", fetch the bid token and turn SDK load errors into code
 * 5001.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.ads.base.BidResponseBean;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.MintegralHelper;


public abstract class BaseMintegralAd extends HSBaseAd {
    private static final String TAG = "MintegralAd.Base";
    private BidResponseBean mBidBean;

    protected BaseMintegralAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Builds the SDK object and starts the load; called only after init succeeded, through
     * loadInMainThread.
     */
    protected abstract void doStartLoadAd();

    /**
     * The init listener runs on whichever thread notifies it, the caller's own thread when the SDK
     * is already up, so the load is posted to the UI thread.
     */
    private void loadInMainThread() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                doStartLoadAd();
            }
        });
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_Mintegral;
    }

    @Override
    public String getNetworkName() {
        return "Mintegral";
    }

    /**
     * "111-222" gives "111"; an empty id or one without '-' gives "", and "-222" gives "" because
     * split keeps the leading empty part.
     */
    protected String getRealPlacementId(String placementId) {
        // The spot id has the form {placementId}-{unitId}
        String[] sep = null;
        if (!TextUtils.isEmpty(placementId) && placementId.contains("-")) {
            sep = placementId.split("-");
            return sep[0];
        } else {
            SLog.d(TAG, "#getRealPlacementId parse fail, placementId=" + placementId);
        }
        return "";
    }

    /**
     * "111-222" gives "222", "1-2-3" gives "2", and "111-" gives "" because split drops the
     * trailing empty part and leaves one element.
     */
    protected String getRealUnitId(String placementId) {
        // The spot id has the form {placementId}-{unitId}
        String[] sep = null;
        if (!TextUtils.isEmpty(placementId) && placementId.contains("-")) {
            sep = placementId.split("-");
            if (sep.length < 2) {
                SLog.d(TAG, "#getUnitId parse fail, placementId=" + placementId);
                return "";
            }
            return sep[1];
        } else {
            SLog.d(TAG, "#getUnitId parse fail, placementId=" + placementId);
        }
        return "";
    }

    /**
     * The lookup uses getAdUnitId rather than the spot id; an empty id returns "" without asking
     * the server.
     */
    protected String getBidToken() {
        String s_adUnitId = getAdUnitId();
        if (TextUtils.isEmpty(s_adUnitId)) {
            return "";
        }

        return getBidTokenFromServer(s_adUnitId);
    }

    @Override
    protected void innerLoad() {
        // Every load goes through the shared init, so the first load in the process starts the SDK
        // and later ones return at once.
        MintegralHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                loadInMainThread();
            }

            @Override
            public void onInitFailed(String error) {
                // 5002 marks an init failure, kept apart from 5001 that parseToHsError gives SDK
                // load errors.
                onAdLoadError(new AdError(5002, error));
            }
        });
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    protected void destroy() {
        super.destroy();
        mBidBean = null;
    }

    String getLoadDurationLog() {
        return ", duration:" + getLoadDuration();
    }

    public static AdError parseToHsError(String msg) {
        return new AdError(5001, msg);
    }
}
