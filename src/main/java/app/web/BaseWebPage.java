/*
 * Base for a full-screen web page hosted by an activity. The constructor inflates a root layout
 * and lets subclasses fill its content, web and fallback stubs. load checks the network, then
 * calls onReady and loadPage, or shows the fallback. PageLoadClient callbacks hide the content on
 * success and show the fallback on failure, unless the page is finished or suppressed. finish
 * marks the page finished and closes the activity, and release drops the held references.
 */
package app.web;

import org.cocos2dx.javascript.R;
import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public abstract class BaseWebPage implements WebPageController, View.OnClickListener, PageLoadClient.PageLoadCallback {

    // WebView
    protected View webContainer = null;
    protected View contentView = null;
    private View rootView;
    //fallback 视图对象 （目前ui用一个即可）
    protected View fallbackView = null;
    //是否已经结束
    protected boolean finished = false;
    //屏蔽加载回调的标志。
    protected boolean suppressed = false;
    /**
     * Set to null by release, after which isActivityAlive is false and hideContent does nothing.
     */
    protected Activity activity;
    /**
     * Raw string from the caller. GameWebPage reads it as JSON rather than as an address.
     */
    protected String url;
    /**
     * Still "" while initViews and initData run, because it is filled only at the end of the
     * constructor.
     */
    protected String distinctId = "";
    protected String deviceId = "";

    public BaseWebPage(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
        // These run inside the superclass constructor, before subclass field initializers. A
        // subclass field assigned in an inflate method keeps its value only if it has no
        // initializer, since even "= null" would reset it afterwards.
        initViews();
        initData();
        String distinctId = GlDataManager.thinking.distinctId();
        this.distinctId = distinctId == null ? "" : distinctId;
        // deviceId is filled from DeviceInfo.getAppPackageName, and a null result is stored as "".
        String deviceId = DeviceInfo.getAppPackageName(activity);
        this.deviceId = deviceId == null ? "" : deviceId;
    }

    private void initViews() {
        try {
            // Inflated with no parent. The caller attaches the returned view through getRootView.
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_game_or_forum, null);
            // Content must be inflated before the WebView, because DefaultWebPage's inflateWebView
            // reads contentView.
            inflateContent((ViewStub) rootView.findViewById(R.id.fragment_web_view_ad_stub));
            inflateWebView((ViewStub) rootView.findViewById(R.id.fragment_web_view_article_stub));
            inflateFallback((ViewStub) rootView.findViewById(R.id.fragment_web_view_fallback_stub));
        } catch (Exception e) {
            // On failure getRootView returns null and the activity is closed if it is still alive.
            rootView = null;
            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                    new EventParamBuilder()
                            .put("s_stage", "hsh5")
                            .put("s_catch_msg", e.toString())
                            .put("s_catch_code", "8000")
                            .build());
            finish();
        }
    }

    protected abstract void inflateFallback(ViewStub viewStub);

    protected abstract void inflateContent(ViewStub viewStub);

    protected abstract void inflateWebView(ViewStub viewStub);

    protected abstract void initData();


    @Override
    public void onLoadSuccess() {
        try {
            // Both guards mute late callbacks once the page is finished or suppressed. Any
            // exception here is swallowed.
            if (finished) {
                return;
            }
            if (suppressed) {
                return;
            }
            // Hiding both the content and fallback views leaves the web container showing.
            hideContent();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageStarted() {
    }

    @Override
    public boolean shouldOpenUrl(boolean isMainFrame, Uri url) {
        // Never takes over a URL here. Subclasses may override.
        return false;
    }

    @Override
    public void onLoadFailure() {
        try {
            if (finished) {
                return;
            }
            if (suppressed) {
                return;
            }
            showFallback();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back press closes the page and is consumed. Every other key returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void load() {
        try {
            // NetworkUtil counts an internal exception as online, so loadPage still runs in that
            // case.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                onReady();
                loadPage();
            } else {
                showFallback();
            }
        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                    new EventParamBuilder().put("s_stage", "hsh5").put("s_catch_msg", e.toString()).put("s_catch_code", "8000").build());
            finish();
        }
    }

    protected abstract void onReady();

    protected abstract void loadPage();

    @Override
    public void release() {
        // Does not set finished. Callbacks after release hit null views, and setViewVisibility
        // ignores them.
        url = null;
        fallbackView = null;
        contentView = null;
        webContainer = null;
        rootView = null;
        activity = null;
    }

    protected void setViewVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    //释放当前的展示
    protected void finish() {
        // Set even when the activity is already gone, so later load callbacks and trackEvent calls
        // are ignored.
        finished = true;
        if (isActivityAlive()) {
            activity.finish();
        }
    }

    protected boolean isActivityAlive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void hideContent() {
        // Unlike showFallback, this checks that the activity is alive first.
        if (!isActivityAlive()) {
            return;
        }
        setViewVisibility(contentView, View.GONE);
        setViewVisibility(fallbackView, View.GONE);
    }

    public void showFallback() {
        setViewVisibility(contentView, View.GONE);
        setViewVisibility(fallbackView, View.VISIBLE);
    }

    public void trackEvent(String eventName, JSONObject json) {
        try {
            if (finished) {
                return;
            }
            // Events with an empty name are dropped, and nothing is sent after finish.
            if (StringUtils.isNotEmpty(eventName)) {
                GlDataManager.thinking.eventTracking(eventName, json);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
