/*
 * Shows one AdMob banner over an activity's content, reports its load, click and paid events to
 * analytics, and reloads it on a timer. load() either reuses the existing view and makes it
 * visible, or builds a 320x50 AdView, requests an ad, places it at the top or bottom and attaches
 * listeners; both paths then try to start the refresh chain. That chain runs on
 * BackgroundExecutor: each tick posts a RefreshTask to the UI thread once the last request has
 * finished, and reschedules itself while refresh stays on. Paid events can pick another unit id
 * from an ecpm threshold table, and the needReload flag makes the next RefreshTask rebuild the
 * view with it.
 */
package ad.banner2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;

import com.applovin.mediation.MaxAdFormat;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.type.banner.PBannerTrackHelper;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdSdkSettings;

public class AdmobBannerManager {

    /**
     * Main-thread handler, used here only to remove a pending timeoutTask once an ad loads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handle of the next scheduled refreshTick, kept so stopAutoRefresh can cancel it.
     */
    private ScheduledFuture<?> refreshTask;
    /**
     * Set by selectEcpmUnit when the chosen unit differs from the current one; RefreshTask clears
     * it and rebuilds the view.
     */
    AtomicBoolean needReload = new AtomicBoolean(false);
    /**
     * Cleared by stopAutoRefresh; refreshTick stops rescheduling once it is false.
     */
    AtomicBoolean autoRefresh = new AtomicBoolean(true);
    /**
     * True after the current request ends, on success or failure; refreshTick clears it when it
     * posts a reload, so no reload is posted while a request is still pending.
     */
    AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Guards startAutoRefresh so that repeated calls, including the one at the end of each load(),
     * do not start a second timer chain.
     */
    AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Off by default: until setRefreshEnabled(true) is called, startAutoRefresh returns at once
     * and no reload happens.
     */
    AtomicBoolean refreshEnabled = new AtomicBoolean(false);
    /**
     * Delay between ticks, in seconds; load() and scheduleRefresh raise it to 8 for some config
     * codes.
     */
    int refreshSeconds = 5;
    AdView bannerView;
    AdSdkSettings adInfo;
    BannerListener callback;
    /**
     * Set after each loadAd call so that onAdLoaded can measure loadDuration, which is sent with
     * the revenue event.
     */
    long loadStartTime = 0;
    private long loadDuration = 0;
    private Runnable timeoutTask = null;
    /**
     * Overwritten at the start of every load() with the code from AdConfigStore.
     */
    private String adConfigKey = "n";
    /**
     * Threshold table in the form threshold_unit#threshold_unit; when it is empty, no unit
     * switching happens.
     */
    private String ecpmUnits;
    /**
     * Parsed from ecpmUnits on the first paid event and then kept. Because it is a TreeMap,
     * lookups scan thresholds in ascending order. Later setEcpmUnits calls do not rebuild it.
     */
    Map<Double,String> ecpmUnitMap;

    AdRevenueCallback adReporter;

    /**
     * Holder idiom: class initialization creates the instance lazily and thread-safely the first
     * time getInstance() runs.
     */
    private static class SingletonHolder{
        private static final AdmobBannerManager instance = new AdmobBannerManager();
    }
    private AdmobBannerManager(){

    }

    public static AdmobBannerManager getInstance(){
        return AdmobBannerManager.SingletonHolder.instance;
    }

    /**
     * Settings, callback and reporter are stored on every call, even on the reuse path.
     */
    public void load(Activity activity, AdSdkSettings settings, BannerListener callback, AdRevenueCallback adReporter){
        adConfigKey = AdConfigStore.getInstance().getAbTestCode();
        this.adReporter = adReporter;
        this.callback=callback;
        this.adInfo=settings;
        // Reuse path: the existing view keeps its unit id and listeners. It is made visible again,
        // and the refresh chain is restarted if it was stopped.
        if(bannerView!=null){
            startAutoRefresh(activity);
            if(bannerView.getVisibility()==View.VISIBLE){

                return;
            }else if (bannerView.getVisibility()==View.INVISIBLE||bannerView.getVisibility()==View.GONE){
                bannerView.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Creation path, taken on the first call, after destroy(), or when RefreshTask clears the
        // view for a unit switch.
        bannerView = new AdView(activity);
        // These fixed config codes give an 8-second refresh instead of the default 5.
        if(StringUtils.equals(adConfigKey,"bx204207") || StringUtils.equals(adConfigKey,"bx204202_204207")
            ||StringUtils.equals(adConfigKey,"bx2044202") ||StringUtils.equals(adConfigKey,"bx2044207")
            ||StringUtils.equals(adConfigKey,"bx2044208")
        ){
            setRefreshSeconds(8);
        }
        // slotId may have been replaced by selectEcpmUnit since the previous load.
        bannerView.setAdUnitId(settings.bannerConfig.slotId);
        AdSize adSize=new AdSize(320, 50);
        bannerView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        // A throw from loadAd is only reported as an s_app_listener_catch event, and setup
        // continues.
        try {
            bannerView.loadAd(adRequest);
        } catch (Exception e) {
            EventParamBuilder builder=new EventParamBuilder();
            builder.put("s_stage","admob_load_banner_fail");
            builder.put("s_catch_code","4790");
            builder.put("s_catch_msg",e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch",builder.build());
        }
        loadStartTime = System.currentTimeMillis();
        // banner height in dp: adaptive at the bottom, fixed 50 at the top
        int height = 50;
        // getAdaptiveSize returns dp, so dpToPx converts the height; for example, 50 dp at density
        // 2.0 gives 100 px.
        if(adInfo.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom){
            height=MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        }
        int heightPx = dpToPx(activity, height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, heightPx);
        if(settings.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // bannerConfig.width is used as the margin from the screen edge, in pixels, because
            // layout margins are pixels.
            params.bottomMargin = settings.bannerConfig.width;
        }else {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin=settings.bannerConfig.width;
        }

        // addContentView lays the view over the activity's existing content rather than inside its
        // layout.
        activity.addContentView(bannerView, params);
        // The anonymous listeners read the callback parameter of this call, not the field, so a
        // later load() that reuses this view does not redirect its events.
        bannerView.setAdListener(new AdListener() {
                // A failure is reported both as a load failure and as a display failure, then
                // queued with PBannerTrackHelper.
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    //此广告发生错误
                    AdSdkSettings info=buildAdInfo();
                    if (callback != null) {
                        callback.onAdLoadFailed(info.bannerId,adError.getMessage());
                        callback.onAdDisplayFailed(info, adError.toString());
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                        jsonObject.put("s_ad_type", "s_ad_type_banner"); //广告类型
                        jsonObject.put("s_ad_source", info.interstitialId); //广告平台
                        jsonObject.put("s_ad_unit", info.bannerId);
                        jsonObject.put("s_ad_msg", adError.getMessage());
                        jsonObject.put("s_ad_plan", "s_ad_plan_admob");//聚合平台
                        //调用PBannerTrackHelper方法传递数据
                        PBannerTrackHelper.Companion.getInstance().addTrackObjToList(jsonObject);
                    } catch (JSONException exception) {
                    }
                    // Failure also sets loaded, so the next refreshTick requests a new ad, the
                    // same as after a success.
                    loaded.set(true);
                }

                // Records how long the request took, for the revenue report, and cancels any
                // pending timeoutTask.
                @Override
                public void onAdLoaded() {
                    loaded.set(true);
                    if (callback != null)
                        callback.onAdLoaded(buildAdInfo());
                    loadDuration = System.currentTimeMillis() - loadStartTime;
                    if (timeoutTask != null) {
                        mainHandler.removeCallbacks(timeoutTask);
                        timeoutTask = null;
                    }
                }
                @Override
                public void onAdOpened() {
                    //广告弹窗显示
                    if (callback != null)
                        callback.onAdExpanded(buildAdInfo());
                }
                // Clicks go to the callback and to an s_ad_click analytics event that carries the
                // game type and id.
                @Override
                public void onAdClicked() {
                    AdSdkSettings info=buildAdInfo();
                    if (callback != null)
                        callback.onAdClicked(info);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                        jsonObject.put("s_ad_plan", "s_ad_plan_admob");//聚合平台
                        jsonObject.put("s_ad_type", "s_ad_type_banner"); //广告类型
                        jsonObject.put("s_ad_source", info.interstitialId); //广告平台
                        jsonObject.put("s_ad_unit", info.bannerId);
                        jsonObject.put("game_type", AdConfigStore.getInstance().getGameType());
                        jsonObject.put("game_id", AdConfigStore.getInstance().getGameId());
                        GlDataManager.thinking.eventTracking("s_ad_click",jsonObject);
                    } catch (JSONException exception) {
                    }



                }
            }
        );
        bannerView.setOnPaidEventListener(new OnPaidEventListener() {
            //广告展示后回调事件--广告价值上报回调
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // AdValue is in micros of the currency unit, so 2500 micros gives 0.0025 for this
                // impression. This value times 1000 is what the threshold table is compared
                // against.
                double ecpm = adValue.getValueMicros() / 1000000d;

                String unitid = bannerView.getAdUnitId();
                String ad_value_Currency=adValue.getCurrencyCode();
                AdapterResponseInfo adapterResponseInfo = bannerView.getResponseInfo().getLoadedAdapterResponseInfo();
                String adSourceInstanceName = adapterResponseInfo.getAdSourceInstanceName();
                String adSourceName = adapterResponseInfo.getAdSourceName();
                // When the source is reported as a custom event, its instance name is used as the
                // source instead.
                if ("CustomEvent".compareToIgnoreCase(adSourceName) == 0 || "Custom Event".equals(adSourceName))
                    adSourceName = adSourceInstanceName;
                AdSdkSettings info = buildAdInfo();
                info.ratio = ecpm;
                // The reporter gets the per-impression value in ratio before any analytics upload.
                AdmobBannerManager.this.adReporter.onAdPaid(info);
                // Each upload block has its own try, so a failure in this one still lets the
                // cached revenue block run. Failures become s_app_listener_catch events with
                // distinct stages.
                try {
                    String countryCode = DeviceInfo.getCountry();
                    if (String.valueOf(ecpm).equals("-1")) {
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("country", countryCode);
                    map.put("ecpm_payload", String.valueOf(ecpm * 1000));
                    map.put("ad_plan", "admob");
                    GlDataManager.appsflyer.adRevenue(map, adSourceName, ecpm);

                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ecpm, countryCode, info.interstitialId, info.bannerId, "BANNER", String.valueOf(loadDuration), "admob", info.appKey, info.appSecret);
                } catch (Exception e) {
                    EventParamBuilder builder=new EventParamBuilder();
                    builder.put("s_stage","thinking_upload_error");
                    builder.put("s_catch_code","4003");
                    builder.put("s_catch_msg",e.getMessage());
                    GlDataManager.thinking.eventTracking("s_app_listener_catch",builder.build());
                }
                try {
                    //firebase
                    if(AdConfigStore.getInstance().getInstallDays()<90) {
                        // BigDecimal adds the double and the cached string; the sum goes back to a
                        // double for the threshold check and the event.
                        BigDecimal current = new BigDecimal(ecpm);
                        String strRevenue = AdConfigStore.getInstance().getString("J_Revenue_Cache", "0.0");
                        BigDecimal cached = new BigDecimal(strRevenue);
                        double addRevenue = current.add(cached).doubleValue();
                        if (addRevenue >= 0.01) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ad_platform", "admob");
                            bundle.putString("ad_source", adSourceName);
                            bundle.putString("ad_format", AdSdkSettings.AdType.bannerAd.name());
                            bundle.putString("ad_unit_name", unitid);
                            bundle.putDouble("value",addRevenue);
                            bundle.putString("currency","USD");
                            GlDataManager.firebase.eventTracking("ad_impression", bundle);
                            GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                            AdConfigStore.getInstance().putString("J_Revenue_Cache", "0.0");
                        } else {
                            String newValue = String.valueOf(addRevenue);
                            AdConfigStore.getInstance().putString("J_Revenue_Cache", newValue);
                        }
                        // Within the first 7 days, each impression is also sent on its own, with
                        // the raw value and no caching.
                        if(AdConfigStore.getInstance().getInstallDays()<7) {
                            Bundle impressionAllBundle = new Bundle();
                            impressionAllBundle.putString("ad_platform", "admob");
                            impressionAllBundle.putString("ad_source", adSourceName);
                            impressionAllBundle.putString("ad_format", AdSdkSettings.AdType.bannerAd.name());
                            impressionAllBundle.putString("ad_unit_name", unitid);
                            impressionAllBundle.putDouble("value",ecpm);
                            impressionAllBundle.putString("currency","USD");
                            GlDataManager.firebase.eventTracking("ad_impression_all", impressionAllBundle);
                        }
                    }

                } catch (Exception e) {
                    EventParamBuilder builder=new EventParamBuilder();
                    builder.put("s_stage","firebase_upload_error");
                    builder.put("s_catch_code","4003");
                    builder.put("s_catch_msg",e.getMessage());
                    GlDataManager.thinking.eventTracking("s_app_listener_catch",builder.build());
                }
                // The threshold table uses the value times 1000; for example, 0.0015 becomes 1.5.
                if(StringUtils.isNotEmpty(ecpmUnits))
                    selectEcpmUnit(ecpm*1000);


            }});
        // Runs after the listeners are set. It does nothing when refresh is disabled or a chain is
        // already running.
        startAutoRefresh(activity);
    }

    // picks the unit id of the first threshold not below the ecpm; "threshold_unit#threshold_unit..."
    private void selectEcpmUnit(double ecpm){
        String slotId=null;
        try {
            // Later calls scan the sorted map and take the smallest threshold that is at least
            // ecpm. With 0.5_u1#2.0_u2, an ecpm of 1.5 picks u2, and 3.0 picks nothing, which
            // leaves the unit unchanged.
            if(ecpmUnitMap !=null ){
                for (Map.Entry<Double, String> entry : ecpmUnitMap.entrySet()) {
                    if(ecpm <= entry.getKey()  ){
                        slotId=entry.getValue();
                        break;
                    }
                }
            }
            else{
                // The first call parses the string into the map. Items without an underscore are
                // skipped, only the first two pieces of an item are used, and a repeated threshold
                // keeps the last unit. During parsing, the first listed item whose threshold is at
                // least ecpm is chosen.
                ecpmUnitMap = new TreeMap<>();
                String[] ecpmUnitArr = ecpmUnits.split("#");
                for (String ecpmUnit:ecpmUnitArr) {
                    if(ecpmUnit.contains("_")) {
                        String[] thresholdAndUnit = ecpmUnit.split("_");
                        Double key = Double.valueOf(thresholdAndUnit[0]);
                        String value = thresholdAndUnit[1];
                        ecpmUnitMap.put(key, value);
                        if(slotId==null && ecpm <= key){
                            slotId=value;
                        }
                    }
                }
            }
            // Only a non-empty, different unit id switches units. adInfo is updated and needReload
            // is set; the switch itself happens on the next RefreshTask.
            if(StringUtils.isNotEmpty(slotId) && !slotId.equals(adInfo.bannerConfig.slotId)){
                needReload.set(true);
                adInfo.bannerConfig.slotId=slotId;
            }
        } catch (Exception e) {
        }
    }



    /**
     * autoRefresh is set before the compareAndSet, so a call while a chain is running keeps that
     * chain going without adding another.
     */
    public void startAutoRefresh(Activity activity){
        if(bannerView==null || !refreshEnabled.get()) return;
        autoRefresh.set(true);
        if(!refreshing.compareAndSet(false,true)) return;
        scheduleRefresh(activity);
    }

    /**
     * The config code is rechecked before each scheduling; for example, 8 seconds gives a delay of
     * 8000 ms.
     */
    public void scheduleRefresh(Activity activity){
        if(StringUtils.equals(adConfigKey,"bx204202_204207")
                ||StringUtils.equals(adConfigKey,"bx2044202") ||StringUtils.equals(adConfigKey,"bx2044207")
                ||StringUtils.equals(adConfigKey,"bx2044208")
        )
            setRefreshSeconds(8);
        refreshTask = BackgroundExecutor.getInstance().schedule(()->refreshTick(activity),this.refreshSeconds * 1000L, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the executor thread. The reload is posted with runOnUiThread because the AdView must
     * be driven from the main thread. The next tick is scheduled whether or not a reload was
     * posted, so a pending request only delays the reload by whole periods.
     */
    private void refreshTick(Activity activity){
        if (loaded.compareAndSet(true, false))
            activity.runOnUiThread(new RefreshTask(this, activity));
        if (autoRefresh.get() && refreshEnabled.get())
            scheduleRefresh(activity);
    }
    /**
     * cancel(false) lets a tick that is already running finish; refreshing is reset so that a
     * later startAutoRefresh can begin a new chain.
     */
    public void stopAutoRefresh(Activity activity){
        if(bannerView==null) return;
        if(refreshTask!=null)
            refreshTask.cancel(false);
        autoRefresh.set(false);
        refreshing.set(false);
    }

    /**
     * Builds a fresh settings object on each call. bannerId comes from the view, and
     * interstitialId holds the ad source name, or the instance name for a custom event. If the
     * response can't be read, the catch leaves interstitialId unset; with no view, both stay
     * unset.
     */
    public AdSdkSettings buildAdInfo(){
        AdSdkSettings info = new AdSdkSettings();
        info.adType = AdSdkSettings.AdType.bannerAd;
        try {
            if(bannerView!=null) {
                info.bannerId = bannerView.getAdUnitId();
                String sourceName=bannerView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                info.interstitialId = "Custom Event".equals(sourceName)?bannerView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName():sourceName;
            }
        } catch (Exception e) {

        }
        return info;
    }
    /**
     * Reports GONE when no view exists, for example before the first load or after destroy().
     */
    public int getVisibility(){
        if(bannerView!=null) {
            return bannerView.getVisibility();
        }
        return View.GONE;
    }
    /**
     * Clears the view so the next load() builds and adds a new one. The refresh chain is stopped;
     * the next load() starts a new one.
     */
    public void destroy(Activity activity){
        if(bannerView!=null) {
            stopAutoRefresh(activity);
            bannerView.setVisibility(View.GONE);
            bannerView.destroy();
            bannerView = null;
        }
    }
    /**
     * Takes effect on the next paid event only if the table has not already been parsed.
     */
    public void setEcpmUnits(String ecpmUnits){
        this.ecpmUnits=ecpmUnits;
    }

    /**
     * Read when the next tick is scheduled; a tick that is already scheduled keeps its delay.
     */
    public void setRefreshSeconds(int seconds) {
        this.refreshSeconds = seconds;
    }

    /**
     * Disabling stops the chain at its next tick.
     */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled.set(enabled);
    }
    /**
     * Ignored when no view exists.
     */
    public void setVisibility(int visible){
        if(bannerView!=null) {
            bannerView.setVisibility(visible);
        }
    }


    /**
     * applyDimension multiplies by the display density and the cast truncates; for example, 50 dp
     * at density 2.625 gives 131 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }
}
