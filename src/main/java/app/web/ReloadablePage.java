/*
 * Web page that shows the address it is given and can reload it in place, either after a
 * JavaScript reload message or a tap on the error view. reload cancels the countdown, swaps the
 * fallback view back to the content view, then calls the inherited load. Close and reload are the
 * only messages it acts on.
 */
package app.web;

import android.app.Activity;
import android.view.View;

import org.cocos2dx.javascript.R;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONObject;

/**
 * The "playTiktok" page: opens the url it is handed (its param) and, when the load fails, a tap on
 * the fallback view loads the page again instead of closing it.
 */
public class ReloadablePage extends DefaultWebPage {

    public ReloadablePage(Activity activity, String url) {
        super(activity, url);
    }

    @Override
    public void onJsMessage(String data) {
        try {
            if (StringUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(data);
            if (jsonObject == null) {
                return;
            }
            String type = jsonObject.optString("type", "");
            // Close is acted on only while the activity is alive; reload checks liveness inside
            // reload itself.
            if (isActivityAlive() && StringUtils.isEqual("close", type)) {
                finish();
            } else if (StringUtils.isEqual("reload", type)) {
                reload();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the error layout reloads instead of running the inherited handling, so the page
        // stays open; every other view keeps the base behaviour.
        if (v.getId() == R.id.fragment_article_webview_wrong_RelativeLayout) {
            reload();
        } else {
            super.onClick(v);
        }
    }

    private void reload() {
        // Returns at once when the activity is gone or there is no WebView, so a late tap or
        // message cannot touch a torn-down page.
        if (!isActivityAlive() || getWebView() == null) {
            return;
        }
        // The pending countdown is cancelled first, then the fallback view is replaced by the
        // content view before the page loads again.
        cancelCountdown();
        setViewVisibility(fallbackView, View.GONE);
        setViewVisibility(contentView, View.VISIBLE);
        load();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadPage() {
        // The param is used directly as the address; an empty one closes the page rather than
        // loading nothing.
        if (StringUtils.isEmpty(url)) {
            finish();
        } else {
            getWebView().loadUrl(url);
        }
    }

    @Override
    public String getExtra(String key) {
        return "";
    }
}
