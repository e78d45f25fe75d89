/*
 * Reads the installer through AppUtil's Application and falls back to "" on every failure path,
 * never null.
 */
package channel;

import android.app.Application;

import org.cocos2dx.javascript.AppUtil;

/**
 * The channel the app was installed from: the installing store's package name, or "" when it is
 * unknown (sideloaded, or before the Application is set up).
 */
public class ChannelUtils {

    public static String getChannelId() {
        Application app = AppUtil.getApplication();
        if (app == null) {
            return "";
        }
        try {
            // The PackageManager lookup can throw, for example IllegalArgumentException when the
            // package is not found. The catch turns any such failure into "".
            String installer = app.getPackageManager().getInstallerPackageName(app.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
