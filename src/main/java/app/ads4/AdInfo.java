/*
 * Wraps one loaded ad: the AdRecord for the request and the BaseAdapter that holds the content,
 * stamped with the time it was created. The constructor copies the adapter's price into the
 * record. isAvailable requires three things: the ad is not consumed, the adapter reports ready,
 * and the ad has not expired. markShown sets consumed, reports the ad to AdCacheManager as expired
 * and sets the ready flag; subclasses call it when the ad is shown or its view is taken.
 */
package app.ads4;

import androidx.annotation.NonNull;

import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.utils.ExtrasHolder;

import config.AdDefaults;
import app.log.AdxLogger;
import ad.hella.AdLoaderBase;
import ad.loader.BaseAdapter;

public class AdInfo extends ExtrasHolder {
    private final AdRecord adRecord;
    protected BaseAdapter adContent;

    private final long createTime;
    private boolean ready;

    protected boolean consumed;

    public AdInfo(AdRecord adRecord, BaseAdapter adContent) {
        this.adRecord = adRecord;
        this.adContent = adContent;
        this.createTime = System.currentTimeMillis();
        // getPrice reads adContent, so it must be assigned before this call; setBidPrice ignores a
        // price of zero.
        getAdRecord().setBidPrice(getPrice());
    }

    private boolean isContentReady() {
        return adContent != null && adContent.isReady();
    }

    @NonNull
    public AdRecord getAdRecord() {
        return adRecord;
    }

    /**
     * Returns 0 when the adapter is not an AdLoaderBase or when reading its ad data throws.
     */
    public double getPrice() {
        double price = 0;
        try {
            if (adContent instanceof AdLoaderBase) {
                price = ((AdLoaderBase) adContent).getAdData().getPrice();
            }
        } catch (Exception e) {

        }
        return price;
    }

    public BaseAdapter getAdContent() {
        return adContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUnitId() {
        return adRecord == null ? "" : adRecord.getAdUnitId();
    }

    public boolean isNotExpired() {
        long expiredTime = 0;
        try {
            if (adContent instanceof AdLoaderBase) {
                expiredTime = ((AdLoaderBase) adContent).getAdData().getExpiredTime();
            }
        } catch (Exception e) {
        }

        // A zero expiry from the ad data falls back to the configured refresh interval.
        if (expiredTime == 0) {
            expiredTime = AdDefaults.getRefreshIntervalMillis();
        }

        long duration = System.currentTimeMillis() - createTime;
        // A non-positive expiry never expires. For example, with a 30000 ms expiry, an ad created
        // 45000 ms ago counts as expired, and one created 20000 ms ago does not.
        boolean isExpired = expiredTime > 0 && duration > expiredTime;
        AdxLogger.logFormatted("AdInfo", "#isAdExpired expiredTime=%1$s, duration = %2$s, isExpired = %3$s", expiredTime, duration, isExpired);
        return !isExpired;
    }

    /**
     * The ready flag is set only through setReady or markShown, and it is separate from the checks
     * in isAvailable.
     */
    public boolean isReady() {
        return ready;
    }


    public boolean isAvailable() {
        return !consumed && isContentReady() && isNotExpired();
    }

    public void markShown() {
        consumed = true;
        AdCacheManager.getInstance().onAdExpired(this);
        setReady(true);
    }

    public void setAdListener(AdInteractionListener2 acadListener) {
        if (this.adContent != null) {
            this.adContent.setActionListener(acadListener);
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
