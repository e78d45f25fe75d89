/*
 * Relays MBridge interstitial SDK callbacks to a Google Mobile Ads mediation listener, mapping
 * each SDK event it handles to the matching listener call and passing the stored adapter as the
 * event source.
 */
package com.lannolia.adapter.custom.interstitialadapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;

public class MBridgeCustomInterstitialEventForwarder implements InterstitialListener {
    String TAG = getClass().getName();
    private MediationInterstitialListener mInterstitialListener;
    private MediationInterstitialAdapter mAdapter;

    /**
     * Both references are set once here and never reassigned; the listener must be non-null
     * because the forwarding methods call it without checks.
     */
    public MBridgeCustomInterstitialEventForwarder(MediationInterstitialListener interstitialListener, MediationInterstitialAdapter adapter){
        this.mInterstitialListener = interstitialListener;
        this.mAdapter = adapter;
    }

    @Override
    public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
        // A click is reported to mediation as the user leaving the application.
        mInterstitialListener.onAdLeftApplication(mAdapter);
    }

    @Override
    public void onInterstitialClosed(MBridgeIds mBridgeIds) {
        mInterstitialListener.onAdClosed(mAdapter);
    }

    @Override
    public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
        String message = "onInterstitialLoadFail errorMsg:" + errorMsg;
        // The SDK's error text is not passed on, so every load failure reaches the listener as the
        // internal-error code.
        mInterstitialListener.onAdFailedToLoad(mAdapter, AdRequest.ERROR_CODE_INTERNAL_ERROR);
    }

    @Override
    public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
        mInterstitialListener.onAdLoaded(mAdapter);
    }

    @Override
    public void onInterstitialShowFail(MBridgeIds mBridgeIds, String errorMsg) {
        String message = "onInterstitialShowFail errorMsg:" + errorMsg;
    }

    @Override
    public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
        // A successful show is reported as the ad being opened.
        mInterstitialListener.onAdOpened(mAdapter);
    }
}
