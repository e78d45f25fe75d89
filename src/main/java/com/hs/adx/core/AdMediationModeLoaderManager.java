/*
 * Loader manager for one unit id in which every override only calls the matching
 * BaseAdLoaderManager method, so starting a load, mediation, resetting flags and destroy behave
 * exactly as in the base class.
 */
package com.hs.adx.core;

import android.content.Context;

import com.hs.adx.ad.core.AdError;
import com.hs.adx.base.BaseAdLoaderManager;

public class AdMediationModeLoaderManager extends BaseAdLoaderManager {
    private static final String TAG = "HSAd.LoaderManager.M";

    public AdMediationModeLoaderManager(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    protected void _startLoad() throws AdError {
        super._startLoad();
    }

    @Override
    protected void fireMediation() {
        super.fireMediation();
    }

    @Override
    protected void resetFlags() {
        super.resetFlags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
