/*
 * A public static flag that any code may set; isSimplified only reads it.
 */
package tracking;

/**
 * Whether the show reports go out in their simplified form; false (full form) until set.
 */
public class ReportMode {
    public static boolean simplified;

    public static boolean isSimplified() {
        return simplified;
    }
}
