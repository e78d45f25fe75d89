/*
 * Keeps one static WebView built ahead of time, so the engine starts up before it is needed.
 * preload and destroy both route their work through runOnMain, which runs it at once on the main
 * thread or posts it there otherwise. The shared field is therefore only read and written on the
 * main thread.
 */
package app.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.cocos2dx.javascript.ApplicationHolder;

/**
 * Warms the WebView engine before the marketing page opens: preload() builds one WebView on the
 * main thread with the application context and keeps it; destroy() lets it go.
 */
public class WebViewPreloader {

    /**
     * Built from the application context, so holding it statically does not keep an activity
     * alive.
     */
    private static WebView webView;

    public static void preload() {
        final Context context = ApplicationHolder.getApplication();
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A repeated preload finds the view already built and does nothing.
                if (webView != null) {
                    return;
                }
                try {
                    webView = new WebView(context);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setDomStorageEnabled(true);
                } catch (Exception e) {
                    // A failed construction leaves the field null, so a later preload can try
                    // again.
                    webView = null;
                }
            }
        });
    }

    public static void destroy() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.destroy();
                    webView = null;
                }
            }
        });
    }


    private static void runOnMain(Runnable runnable) {
        // Comparing loopers detects the main thread. From any other thread the work is queued and
        // runs later, so callers cannot expect the view to exist when preload returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
