/*
 * Concrete layer of the HTML page that fills the three stubs: a loading screen with a close button
 * and a spinning image, a JavaScript-enabled web view with a back image, and an error screen with
 * its own close button and message. Showing the error starts a six-second countdown that rewrites
 * the message each second and then finishes the activity. Subclasses still supply openUrl and
 * loadLayoutAfter, and can push data to the page through sendInfo2Js or callJs, which post the
 * script to the web view's thread. onActivityDestroy cancels the timer and tears down the web view
 * before the base class clears its references.
 */
package org.cocos2dx.javascript.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.juggle.R;

import org.json.JSONObject;

public abstract class DefaultHsWebLayout extends AbsHsWebLayout{

    private static final String TAG_EXPAND = "DefaultWebBase : ";

    private RelativeLayout mClose;

    protected ImageView imgBack;

    private WebView mWebView;
    private RelativeLayout mCloseFail;//失败关闭
    private TextView mErrorView;
    /**
     * Used as a format string: the seconds left replace its single %d on every countdown tick.
     */
    private String mErrorContent = "It appears that you might be experiencing some network connectivity issues.\n Please try switching to a Wi-Fi connection or reconnecting to your network to re-enter the page and participate in the LUCKY EVENT!\n This page will automatically close in (%d) seconds. Thanks for your patience and we look forward to having you back!";

    public DefaultHsWebLayout(Activity activity, String paramJson) {
        super(activity, paramJson);
    }

    /**
     * 开始设置页面
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void loadLayoutWebview(ViewStub stubWebview) {
        if (stubWebview != null){
            stubWebview.setLayoutResource(R.layout.hsh5_webview);
            inflatedView_webview = stubWebview.inflate();
            mWebView = inflatedView_webview.findViewById(R.id.hs_h5_webview);//find webview id
            imgBack = inflatedView_webview.findViewById(R.id.img_back);
            imgBack.setOnClickListener(this);

            // Depends on inflatedView_loading being set already, which holds because the base
            // class loads the loading stub before this one.
            ImageView imageView = inflatedView_loading.findViewById(R.id.hs_h5_pbar_loading);
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.hs_h5_loading_anim);
            imageView.startAnimation(anim);


            //加载配置文件
            mWebView.setWebViewClient(new HsWebViewClient(this));
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setLoadWithOverviewMode(true);//显示全屏
            webSettings.setSupportZoom(true);
            webSettings.setUseWideViewPort(true);//设置webview推荐使用的窗口。
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//让javascript可以自动打开windows的
            webSettings.setJavaScriptEnabled(true);//设置允许使用js脚本
            webSettings.setDomStorageEnabled(true);//允许访问本地缓存、存储
            mWebView.setAlpha(1);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            // Exposes the host activity object to page scripts under the name hsh5Message.
            mWebView.addJavascriptInterface(mActivity, "hsh5Message");
        }
    }

    /**
     * 载入loadlayout
     * 此页面为载入等待页面
     */
    @Override
    protected void loadLayoutLoading(ViewStub stubLoading) {
        if(stubLoading != null) {
            stubLoading.setLayoutResource(R.layout.hsh5_loading);
            inflatedView_loading = stubLoading.inflate();
            // Loading starts visible while the error screen starts hidden, so the spinner is the
            // first thing shown.
            inflatedView_loading.setVisibility(View.VISIBLE);
            mClose = inflatedView_loading.findViewById(R.id.hs_h5_close);//advance loading close
            mClose.setOnClickListener(this);
        }
    }

    /**
     * 加载error
     */
    @Override
    protected void loadLayoutError(ViewStub stubError) {
        if(stubError != null) {
            stubError.setLayoutResource(R.layout.hsh5_error);
            inflatedView_error = stubError.inflate();
            inflatedView_error.setVisibility(View.GONE);
            mCloseFail = inflatedView_error.findViewById(R.id.hs_h5_close_fail);//close for fail
            mCloseFail.setOnClickListener(this);
            mErrorView = inflatedView_error.findViewById(R.id.hs_h5_error_txt);
        }
    }

    /**
     * onActivityDestroy
     */
    @Override
    public void onActivityDestroy() {
        // Cancelled first so that no tick or finish callback runs against views that are about to
        // be released.
        if(errorCountDownTimer != null){
            errorCountDownTimer.cancel();
            errorCountDownTimer = null;
        }

        mCloseFail = null;
        mClose = null;
        mErrorView = null;

        try {
            // The web view is detached from its parent before being destroyed; any failure in this
            // teardown is ignored so that the base cleanup still runs.
            if(mWebView.getParent()!=null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView.removeAllViews();
        }catch (Exception e){

        }
        mWebView = null;
        // Called last because the base method nulls mActivity and the shared inflated views.
        super.onActivityDestroy();
    }

    /**
     * 点击关闭按钮时关闭页面
     */
    @Override
    public void onClick(View v) {

        // Both the loading-screen and error-screen close buttons finish the activity; a click from
        // imgBack matches neither id and does nothing unless a subclass overrides this method.
        if(v.getId() == R.id.hs_h5_close){
            finishActivity();

        }else if (v.getId() == R.id.hs_h5_close_fail){
            finishActivity();
        }
    }

    private CountDownTimer errorCountDownTimer;

    /**
     * 显示错误页并开始倒计时关闭
     */
    @Override
    public void showErrorView() {
        // Each call builds and starts a fresh countdown.
        super.showErrorView();
        try {
            startCountdown(mActivity, mErrorView);
        } catch (Exception e) {

        }
    }

    /**
     * 设置错误提示文本
     */
    public void setTxtError(String txterror){
        // The replacement text is formatted with the remaining seconds, so it should hold at most
        // one integer placeholder.
        mErrorContent = txterror ;
    }

    /**
     * general layout
     */
    @Override
    protected void beforeOpenUrl() {

    }

    /**
     * 获取WebView
     */
    public WebView getWebview(){
        return mWebView;
    }

    /**
     * 收集信息发送给web
     */
    protected void sendInfo2Js(JSONObject config){
        try {
            // 转义后放入单引号字符串，防止内容破坏脚本
            String payload = config.toString().replace("\\", "\\\\").replace("'", "\\'");
            final String js = "javascript:" + "nativeMessage" + "('" + payload + "')";
            // Posting moves evaluateJavascript onto the web view's UI thread, so these helpers can
            // be called from any thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(js, null);

                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * 调用js不需要传任何参数时用这个
     */
    protected void callJs(String functionName){
        try {
            // The function name is inserted verbatim and called without arguments; for example,
            // onShow yields javascript:onShow().
            final String js = "javascript:" + functionName + "()";
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(js, null);
                }
            });
        } catch (Exception e) {

        }
    }




    private void startCountdown(Activity activity, final TextView errorView) {
        // Six seconds in total with one-second ticks: the text is refreshed about six times before
        // onFinish closes the page.
        long totalTimeMillis = 6 * 1000;
        long intervalMillis = 1000;

        errorCountDownTimer = new CountDownTimer(totalTimeMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 5400 ms left is shown as 5.
                int seconds = (int) (millisUntilFinished / 1000);
                if (isValid() && errorView != null) {
                    String rewardString = String.format(mErrorContent, seconds);
                    errorView.setText(rewardString);
                }
            }

            @Override
            public void onFinish() {
                // Uses the captured activity but still checks isValid, which is false once the
                // base class has cleared mActivity on destroy.
                if (isValid()) {
                    activity.finish();
                }
            }
        };

        errorCountDownTimer.start();
    }
}
