/*
 * Static state read without locking; the disabled set is a plain HashSet, so it should be filled
 * before other threads query it.
 */
package env;

import java.util.HashSet;
import java.util.Set;

/**
 * Auto-retry control of ad units: off, with no unit disabled, until set.
 */
public class UnitIdChecker {
    public static boolean autoRetryControlOn;

    public static boolean isAutoRetryControlOn() {
        return autoRetryControlOn;
    }

    public static final Set<String> autoRetryDisabledUnits = new HashSet<>();

    public static boolean isAutoRetryDisabled(String name) {
        return name != null && autoRetryDisabledUnits.contains(name);
    }
}
