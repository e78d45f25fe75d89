/*
 * Asks the package manager for the app's launch intent and starts it.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens another installed app by its package name through its launcher entry. Does nothing when
 * the activity is null or the package has no launcher entry.
 */
public class AppLauncher {

    public static void open(Activity activity, String packageName) {
        if (activity == null || packageName == null || packageName.isEmpty()) {
            return;
        }
        // Any exception from the lookup or the start is swallowed, so callers get no sign that the
        // launch failed.
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // NEW_TASK starts the other app in its own task rather than on this activity's
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }
}
