/*
 * Keeps one shared map from each activity to a WebView found in its window, so a held WebView can
 * be destroyed when the activity's view changes or is released. Each tracking method finds the
 * first WebView in the activity's decor view tree and stores it. refreshWebView destroys a stale
 * entry and stores the new one, and releaseWebView destroys the entry and removes it. Every public
 * tracking method returns at once unless enabled is true, and the track methods skip AppActivity
 * instances.
 */
package app.norrelia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

public class WebViewCleaner {

    /**
     * The nested holder is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final WebViewCleaner INSTANCE = new WebViewCleaner();

        static WebViewCleaner instance() {
            return INSTANCE;
        }
    }

    private boolean enabled;
    public HashMap<Activity, WebView> webViews = new HashMap<>();

    private WebViewCleaner() {

    }

    /**
     * Errors from destroy are swallowed, so a failing WebView does not stop the caller's map
     * update.
     */
    private void destroyWebView(WebView webView) {
        try {
            webView.destroy();
        } catch (Exception e) {
        }
    }

    // Depth-first search for the first WebView in the view tree
    private WebView findWebView(View view) {
        // Any exception while walking the tree ends the search with null, even if a WebView would
        // have been found later.
        try {
            if (view instanceof WebView) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    WebView found = findWebView(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static WebViewCleaner getInstance() {
        return InstanceHolder.instance();
    }

    public WebView findActivityWebView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    public void refreshWebView(Activity activity) {
        if (!enabled || webViews == null) {
            return;
        }
        WebView current = findActivityWebView(activity);
        WebView hold = webViews.get(activity);
        // An unchanged view is kept alive; otherwise the old view is destroyed and the new lookup
        // stored, which maps the activity to null when no WebView is found.
        if (current != null && current == hold) {
            return;
        }
        if (hold != null) {
            destroyWebView(hold);
        }
        webViews.put(activity, current);
    }

    public void releaseWebView(Activity activity) {
        if (!enabled || webViews == null) {
            return;
        }
        WebView hold = webViews.get(activity);
        if (hold != null) {
            destroyWebView(hold);
            webViews.remove(activity);
        }
    }

    public void trackActivity(Activity activity) {
        if (!enabled) {
            return;
        }
        if (activity instanceof AppActivity) {
            return;
        }
        if (webViews == null) {
            return;
        }
        // An activity that already holds a WebView keeps it, so repeated calls do not replace it.
        WebView hold = webViews.get(activity);
        if (hold != null) {
            return;
        }
        hold = findActivityWebView(activity);
        if (hold != null) {
            webViews.put(activity, hold);
        }
    }

    public void trackActivityCreated(Activity activity) {
        if (!enabled) {
            return;
        }
        if (activity instanceof AppActivity) {
            return;
        }
        if (webViews == null) {
            return;
        }
        // Same lookup as trackActivity: an existing entry is kept and a missing WebView adds
        // nothing.
        WebView hold = webViews.get(activity);
        if (hold != null) {
            return;
        }
        hold = findActivityWebView(activity);
        if (hold != null) {
            webViews.put(activity, hold);
        }
    }

}
