/*
 * Stands in for the script of the page shown in the first resumed activity that holds a WebView.
 * Both calls look that WebView up again each time, through the activity lifecycle monitor, and
 * reach the page only through its Robolectric shadow.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.cocos2dx.javascript.h5.HsWebActivity;

/**
 * The start command's stand-in for the script of the web page that is open (the host's WebView runs
 * none): {@code WebPage.jsMessage {"type":..}} is the page calling its bridge,
 * {@code hsh5Message.jsMessage(...)}; {@code WebPage.nativeMessage} returns the last script the
 * program ran in the page ({@code javascript:nativeMessage('...')}).
 */
public final class WebPage {

    private WebPage() {
    }

    public static void jsMessage(String message) {
        ((HsWebActivity) shadowOf(webView()).getJavascriptInterface("hsh5Message")).jsMessage(message);
    }

    public static String nativeMessage() {
        // Only the most recent script is kept, so an earlier one is lost once the program runs
        // another.
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    private static WebView webView() {
        // The monitor also sees activities the start command opened itself; the first resumed one
        // holding a WebView wins.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            WebView found = find(activity.getWindow().getDecorView());
            if (found != null) {
                return found;
            }
        }
        throw new IllegalStateException("no web page is open");
    }

    /**
     * Depth-first: the first WebView in child order is returned, or null when the subtree has
     * none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
