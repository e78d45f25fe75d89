/*
 * Load listener for interstitials started by BigoAds.loadInsertWithTimer that turns each result
 * into a load-end report carrying the time elapsed since the request.
 */
package ad.bigo;

import android.os.SystemClock;

import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.common.utils.EventParamBuilder;

import app.adreport.AdEventReporter;

/**
 * Bigo插页广告加载回调
 */
class InsertLoadCallback implements AdLoadListener2 {
    
    /**
     * An elapsedRealtime reading taken when the load starts; for example, a start at 10000 ms and
     * a result at 12500 ms give a loadTime of 2500.
     */
    final long startTime;
    
    InsertLoadCallback(long startTime) {
        this.startTime = startTime;
    }
    
    @Override
    public void onAdLoadError2(AdConfig2 adConfig2, String adUnitId, int errCode, String errorMessage) {
        // A null config means nothing is reported; a failure adds loadStatus 0 and errMsg, and
        // errCode is not included.
        if (adConfig2 != null) {
            EventParamBuilder extras = new EventParamBuilder();
            extras.putInt("loadStatus", 0);
            extras.putString("errMsg", errorMessage);
            adConfig2.loadTime = SystemClock.elapsedRealtime() - startTime;
            AdEventReporter.reportAdLoadEnd(adConfig2.adChannelType, adConfig2.adUnitId, extras.build(), adConfig2);
        }
    }
    
    @Override
    public void onAdLoaded2(AdConfig2 adConfig2) {
        if (adConfig2 != null) {
            EventParamBuilder extras = new EventParamBuilder();
            extras.putInt("loadStatus", 1);
            adConfig2.loadTime = SystemClock.elapsedRealtime() - startTime;
            AdEventReporter.reportAdLoadEnd(adConfig2.adChannelType, adConfig2.adUnitId, extras.build(), adConfig2);
        }
    }
}
