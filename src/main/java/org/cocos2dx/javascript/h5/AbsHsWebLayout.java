/*
 * Base for a full-screen HTML page hosted in an activity: it inflates one container layout, lets
 * subclasses fill its loading, web view and error stubs, and then shows either the page or an
 * error. Web load callbacks switch between these views, guarded by isClose, which is set once
 * closing starts, and isCustomError, which lets a subclass take over the outcome. The host
 * activity is expected to forward its back key and destroy events here. After destroy all
 * references are dropped and isValid turns false, so later callbacks do nothing, and setup or open
 * failures are reported as catch events and close the activity.
 */
package org.cocos2dx.javascript.h5;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public abstract class AbsHsWebLayout implements HsWebLayout, View.OnClickListener, HsWebViewClient.OnWebLoadListener {

    private static final String TAG_EXPAND = "WebBase : ";
    protected static final String TAG = "HsH5";
    protected Activity mActivity;
    protected String mParamJson;
    private View mLayout;

    protected boolean isClose = false;
    protected boolean isCustomError = false;

    /**
     * Activity and parameters are assigned before initView, since the stub loaders it calls use
     * mActivity. Those loaders run inside this constructor, before a subclass's own field
     * initializers; a subclass field that a loader assigns must not carry an initializer, or that
     * initializer would overwrite it afterwards.
     */
    public AbsHsWebLayout(Activity activity, String paramJson) {
        this.mActivity = activity;
        this.mParamJson = paramJson;
        initView();
        // Runs even when initView failed and has already begun closing the activity.
        loadLayoutAfter();
    }


    private void initView() {
        try {

            mLayout = LayoutInflater.from(mActivity).inflate(R.layout.hsh5, null);
            // The loading stub is loaded first so that its inflated view already exists when the
            // web view loader runs.
            loadLayoutLoading((ViewStub) mLayout.findViewById(R.id.stub_hsh5_loading));
            loadLayoutWebview((ViewStub) mLayout.findViewById(R.id.stub_hsh5_webview));
            loadLayoutError((ViewStub) mLayout.findViewById(R.id.stub_hsh5_error));
        } catch (Exception e) {
            // A null layout is what loadLayout returns after a failed inflation.
            mLayout = null;
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_stage","hsh5");
            builder.put("s_catch_msg",e.toString());
            builder.put("s_catch_code","6782");
            GlDataManager.thinking.eventTracking("s_app_listener_catch",builder.builder());
            finishActivity();
        }
    }

    protected void changeViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Activity中的KeyDown事件
     */
    @Override
    public boolean onActivityKeyDown(int keycode, @NonNull KeyEvent event) {
        // Only the press of the back key is consumed; the matching key-up and every other key are
        // left to the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keycode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭Activity
     */
    protected void finishActivity() {
        // The flag is raised before the validity check, so web callbacks and trackEvent stop even
        // when the activity is already finishing or gone.
        isClose = true;
        if (isValid()) {
            mActivity.finish();
        }
    }

    /**
     * Activity生命周期 : Destory
     */
    @Override
    public void onActivityDestroy() {
        // Releasing every view and the activity lets them be collected; afterwards isValid is
        // false and the view helpers receive null.
        mParamJson = null;

        inflatedView_error = null;
        inflatedView_loading = null;
        inflatedView_webview = null;

        mLayout = null;
        mActivity = null;
    }

    protected abstract void loadLayoutWebview(ViewStub stubWebview);

    protected abstract void loadLayoutAfter();

    protected abstract void loadLayoutLoading(ViewStub stubLoading);

    protected abstract void loadLayoutError(ViewStub stubError);

    /**
     * 调用之前
     */
    protected abstract void beforeOpenUrl();

    /**
     * 访问
     */
    protected abstract void openUrl();

    /**
     * 加载成功时调用
     */
    @Override
    public void showContentView() {
        // Hides the loading and error overlays, leaving the web view content visible; nothing
        // happens once the activity is finishing or destroyed.
        if (!isValid()) return;
        changeViewVisibility(inflatedView_loading,View.GONE);
        changeViewVisibility(inflatedView_error, View.GONE);
    }

    @Override
    public void onWebLoading() {

    }

    @Override
    public void onWebSuccessful() {
        try {
            // Load outcomes are ignored after closing has started or when a subclass has set
            // isCustomError to handle them itself.
            if (isClose) return;
            if (isCustomError) return;
            showContentView();
        } catch (Exception e) {

        }
    }

    @Override
    public void onWebFinished() {

    }

    @Override
    public void onWebFail() {
        try {
            if (isClose) return;
            if (isCustomError) return;

            showErrorView();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onRedirectUrl(boolean isCallback, Uri uri) {
        return false;
    }

    /**
     * 打开信息面板
     */
    @Override
    public void showLayout(){
        try {
            // Without a network the page is never requested and the error view is shown at once;
            // with one, beforeOpenUrl always runs before openUrl.
            if (HsWebUtils.isNetworkAvailable(mActivity)) {
                //存在网络
                beforeOpenUrl();
                openUrl();
            } else {
                //不存在网络
                showErrorView();
            }
        } catch (Exception ex) {
            JsonBuilder builder = new JsonBuilder();
            builder.put("s_stage","hsh5");
            builder.put("s_catch_msg",ex.toString());
            // Uses the same catch code as initView, so both kinds of setup failure are reported
            // alike.
            builder.put("s_catch_code","6782");
            GlDataManager.thinking.eventTracking("s_app_listener_catch",builder.builder());
            finishActivity();
        }
    }

    protected View inflatedView_loading = null;
    protected View inflatedView_webview = null;
    protected View inflatedView_error = null;

    @Override
    public View loadLayout() {
        return mLayout;
    }

    @Override
    public void showErrorView() {
        // Loading is hidden as the error is shown, so these methods never leave both overlays
        // visible together.
        changeViewVisibility(inflatedView_loading,View.GONE);
        changeViewVisibility(inflatedView_error, View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        changeViewVisibility(inflatedView_error, View.GONE);
        changeViewVisibility(inflatedView_loading, View.GONE);
    }

    public void trackEvent(String eventName, JSONObject json) {
        try {
            // Events stop once closing has started; empty names are skipped and any tracking
            // exception is swallowed.
            if (isClose) {
                return;
            }
            if (StringUtils.isNotEmpty(eventName))
                GlDataManager.thinking.eventTracking(eventName, json);
        } catch (Exception e) {
            e.toString();
        }
    }

    protected boolean isValid() {
        // All three checks are needed: mActivity is nulled on destroy, and a non-null activity may
        // already be finishing or destroyed.
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }
}
