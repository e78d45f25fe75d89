package smalihelper;

import android.app.Activity;

/**
 * Stand-in for a helper class that a repackaging tool injects into the activity's onCreate; it is
 * not part of the project. get(Activity) does nothing here.
 */
public class heIran {

    public static void get(Activity activity) {
    }
}
