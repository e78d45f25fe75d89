/*
 * The public static flag can be written directly by any code; isSafeMode only reads it.
 */
package sdk;

/**
 * SDK run-mode switches; false until set.
 */
public class SdkFlags {
    public static boolean safeMode;

    public static boolean isSafeMode() {
        return safeMode;
    }
}
