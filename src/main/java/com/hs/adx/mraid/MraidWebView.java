/*
 * Hosts a playable ad page in a WebView, bridges its JavaScript game events back to the host, and
 * measures how long the game is played. registerJsBridge must run first. It stores the ad and
 * exposes a JsTagBridge whose gameStart event starts a one-second timer on the main thread. It
 * installs a WebViewClient only if a WebViewClientListener was already set. loadUrlWithData then
 * loads the page, preferring a copy cached on disk. The timer fields handler, timeTask, running
 * and pastTime are shared by startTimer, onTick, stopTimer and the host pause and resume hooks,
 * which stop and restart the ticks without resetting the count.
 */
package com.hs.adx.mraid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.log.AdxLogger;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.ads.R;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdTypeUtils;
import com.hs.adx.common.source.dl.SourceCacheUtils;

import java.io.File;

/**
 * WebView that hosts MRAID playable ads: it configures the web settings, exposes the
 * JavaScript bridge and reports the play-time progress of the game.
 */
public class MraidWebView extends WebView {

    private Context context;
    private JsTagBridge jsBridge;
    private WebViewClientListener webViewClientListener;
    private GameStatusListener gameStatusListener;
    private AdData ad;
    private Handler handler;
    private Runnable timeTask;
    /**
     * Whole seconds counted by onTick. Neither stopTimer nor the pause hook clears it, so a
     * resumed timer continues from the previous count.
     */
    private int pastTime;
    /**
     * True while a tick is queued on handler. startTimer and onHostResume check it so that no
     * second chain of ticks is started.
     */
    private volatile boolean running = false;

    public MraidWebView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MraidWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MraidWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so settings and file access are in place before any page is
     * loaded.
     */
    private void init(Context context) {
        this.context = context;
        configureWebSettings();
        enableFileAccess();
        setBackgroundColor(context.getResources().getColor(R.color.hs_black));
    }

    // Called once per second; reports progress at 15, 30, 45 and 60 seconds, then stops.
    private void onTick() {
        pastTime++;
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug("MraidWebView", "#timeCount pastTime=" + pastTime);
        }
        // At the 60th tick stage 4 is reported and stopTimer clears handler, so onHostResume can
        // no longer restart counting. The inner equality check limits the stage 4 report to that
        // tick.
        if (pastTime >= 60) {
            if (pastTime == 60) {
                AdFunnelStats.collectPlayableAdProgress(ad, 4);
            }
            stopTimer();
        } else if (pastTime == 15) {
            reportTimeStage(1);
        } else if (pastTime == 30) {
            reportTimeStage(2);
        } else if (pastTime == 45) {
            reportTimeStage(3);
        } else {
            scheduleTick();
        }
    }

    private void enableFileAccess() {
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    private void scheduleTick() {
        // A null handler means the timer was stopped, and then no further tick is queued.
        if (handler != null) {
            handler.postDelayed(timeTask, 1000);
        }
    }

    private void startTimer() {
        // Ticks run on the main looper whichever thread delivered the gameStart event.
        handler = new Handler(Looper.getMainLooper());
        timeTask = this::onTick;
        // The first tick fires one second after the game starts.
        if (handler != null && !running) {
            scheduleTick();
            running = true;
        }
    }

    private void reportTimeStage(int type) {
        AdFunnelStats.collectPlayableAdProgress(ad, type);
        scheduleTick();
    }

    public void stopTimer() {
        // Clearing handler here is what prevents onHostResume from restarting a stopped timer.
        // running is reset even when no timer existed.
        if (handler != null && timeTask != null) {
            handler.removeCallbacks(timeTask);
            handler = null;
            timeTask = null;
        }
        running = false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebSettings() {
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSaveFormData(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

    }


    public void injectJavascript(@NonNull String javascript) {
        AdxLogger.logDebug("MraidWebView", "Injecting Javascript into MRAID WebView:\n\t" + javascript);

        try {
            // Loading a javascript: URL evaluates the script in the current page; failures are
            // only logged.
            loadUrl("javascript:" + javascript);
        } catch (Exception e) {
            AdxLogger.logDebug("MraidWebView", "Injecting Javascript into MRAID WebView: e " + e);
        }
    }

    /**
     * 通知js音量发生改变
     *
     * @param volume 音量
     */
    public void notifyVolumeChange(final int volume) {
        // WebView methods must be called on the main thread, so calls from other threads are first
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            injectJavascript("mraid.emit('audioVolumeChange'," + volume + ")");
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    injectJavascript("mraid.emit('audioVolumeChange'," + volume + ")");
                }
            });
        }
    }

    public void loadUrlWithData(String url) {
        AdxLogger.logDebug("MraidWebView", "#loadUrlWithData url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            boolean dynamicParam = ad != null && ad.isMacroReplaceEnabled();
            // When macro replacement is enabled, an android_asset URL is loaded as given and the
            // disk-cache lookup is skipped.
            if (dynamicParam && url.contains("android_asset")) {
                loadUrl(url);
                return;
            }

            // The cache name comes from the URL's String.hashCode, which may be negative, giving a
            // name such as -123.html. Two URLs with equal hash codes map to the same file.
            String fileName = url.hashCode() + ".html";
            AdxLogger.logDebug("MraidWebView", "#loadUrlWithData fileName=" + fileName);
            // The playable page is saved under this name in the ads cache dir by SourceDownloadUtils.
            File file = new File(SourceCacheUtils.getAdsCacheDir().getAbsolutePath(), fileName);
            if (file.exists()) {
                String fileUrl = "file://" + file.getAbsolutePath();
                AdxLogger.logDebug("MraidWebView", "#loadUrlWithData file exist=" + fileUrl);
                loadUrl(fileUrl);
            } else {
                AdxLogger.logDebug("MraidWebView", "#loadUrlWithData with net url=" + url);
                loadUrl(url);
            }
        } catch (Exception e) {
            // Any failure while checking the cache falls back to loading the original URL.
            AdxLogger.logDebug("MraidWebView", "#loadUrlWithData exception=" + e.getMessage());
            loadUrl(url);
        }
    }


    /**
     * Only the timer is stopped; the page, the bridge and the WebView itself are left as they are.
     */
    public void release() {
        stopTimer();
    }

    public void onHostPause() {
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug("MraidWebView", "onWebViewOnPause" + " isRunning=" + running
                    + ", pastTime=" + pastTime);
        }
        // Pausing cancels the queued tick but keeps handler, so onHostResume can schedule it
        // again.
        if (running && handler != null) {
            handler.removeCallbacks(timeTask);
            running = false;
        }
    }

    public void onHostResume() {
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug("MraidWebView", "onWebViewOnResume" + " isRunning=" + running
                    + ", pastTime=" + pastTime);
        }
        // pastTime > 0 limits restarting to a timer that has counted at least one second. A null
        // handler means the timer was stopped or never started.
        if (!running && handler != null && pastTime > 0) {
            scheduleTick();
            running = true;
        }
    }

    /**
     * Must be called before setOnPlayableAdClick and setPlayableEndType, which do nothing while
     * jsBridge is null. Must come after setMraidWebViewClientListener if page callbacks are
     * wanted.
     */
    public void registerJsBridge(AdData adData) {
        try {
            this.ad = adData;
            JsTagBridge jsBridge = new JsTagBridge(context, adData, new JsTagBridge.GameEventListener() {

                @Override
                public void onGameEnd() {
                    if (gameStatusListener != null) {
                        gameStatusListener.onGameEnd();
                    }
                }

                @Override
                public void onGameStart() {
                    startTimer();
                }

                @Override
                public void onGameReady() {
                    // Volume is reduced to off or full: a gameVolDefault of 0 sends 0 and any
                    // other value, such as 35, sends 100. Pages of the two excluded ad types get
                    // no volume message.
                    if (adData.getPlayable() != null && !AdTypeUtils.isType7Ad(adData) && !AdTypeUtils.isType8Ad(adData)) {
                        int volume = adData.getPlayable().getGameVolDefault();
                        notifyVolumeChange(volume == 0 ? 0 : 100);
                    }
                }
            });
            this.jsBridge = jsBridge;
            // The page reaches the bridge as window.mraidJsBridge, for example
            // mraidJsBridge.event('gameStart').
            addJavascriptInterface(jsBridge, "mraidJsBridge");
            // Without a listener no client is installed and the WebView keeps its default client.
            if (webViewClientListener != null) {
                setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(@NonNull WebView view, @NonNull String url) {
                        AdxLogger.logDebug("MraidWebView", "onPageFinished: " + url);
                        if (webViewClientListener != null) {
                            webViewClientListener.onPageFinished(view, url);
                        }
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, @Nullable Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        AdxLogger.logDebug("MraidWebView", "onPageStarted url: " + url);
                    }

                    @Override
                    public void onReceivedError(@NonNull WebView view, int errorCode, @NonNull String description, @NonNull String failingUrl) {
                        AdxLogger.logDebug("MraidWebView", "onReceivedError: "
                                + errorCode + ",descri= " + description + ",failingUrl=" + failingUrl);
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        if (webViewClientListener != null) {
                            webViewClientListener.onReceivedError(view, errorCode, description, failingUrl);
                        }
                    }

                    @RequiresApi(26)
                    @Override
                    public boolean onRenderProcessGone(@Nullable WebView view, @Nullable RenderProcessGoneDetail detail) {
                        return super.onRenderProcessGone(view, detail);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                        AdxLogger.logDebug("MraidWebView", "shouldOverrideUrlLoading: " + url);
                        // Returning false lets this WebView load every URL it navigates to by
                        // itself rather than handing it elsewhere.
                        return false;
                    }

                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        AdxLogger.logDebug("MraidWebView", "onReceivedError: " + error.getDescription()
                                + ",error= " + error.getErrorCode() + ",request=" + request.getUrl()
                                + "," + request.getMethod().toString());
                        super.onReceivedError(view, request, error);
                        if (webViewClientListener != null) {
                            webViewClientListener.onReceivedResourceError(view, request, error);
                        }
                    }
                });
            }
        } catch (Exception e) {
            AdxLogger.logDebug("MraidWebView", "registerJSBridge exception=" + e.getMessage());
        }
    }

    public void setGameStatusListener(GameStatusListener listener) {
        this.gameStatusListener = listener;
    }

    public void setMraidWebViewClientListener(WebViewClientListener listener) {
        this.webViewClientListener = listener;
    }

    public void setOnPlayableAdClick(final PlayableClickListener listener) {
        // The listener is attached to the current bridge only. Calling this before
        // registerJsBridge, or registering a new bridge afterwards, leaves the bridge without it.
        if (jsBridge != null) {
            jsBridge.setOpenAppListener(new JsTagBridge.OpenAppListener() {
                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
    }

    public void setPlayableEndType(int pushType) {
        if (jsBridge != null) {
            // The bridge reports the end together with the time of the last gameStart.
            jsBridge.reportEndType(pushType);
        }
    }

    public interface WebViewClientListener {
        void onPageFinished(@NonNull WebView view, @NonNull String url);

        void onReceivedError(@NonNull WebView view, int errorCode, @NonNull String description, @NonNull String failingUrl);

        @TargetApi(Build.VERSION_CODES.M)
        void onReceivedResourceError(WebView view, WebResourceRequest request, WebResourceError error);
    }

    public interface GameStatusListener {
        void onGameEnd();
    }

    public interface PlayableClickListener {
        void onClick();
    }

}
