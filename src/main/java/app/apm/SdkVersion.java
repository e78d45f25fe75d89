/*
 * Returns a hard-coded version string for this package.
 */
package app.apm;

public class SdkVersion {

    public static String getVersion() {
        return "1.4.8";
    }

}
