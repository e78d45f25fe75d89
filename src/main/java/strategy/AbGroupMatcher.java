/*
 * Membership tests against two mutable static sets that callers fill directly. A null name is
 * answered false and is never looked up.
 */
package strategy;

import java.util.HashSet;
import java.util.Set;

/**
 * A/B groups whose display callbacks are reported as crop/trim groups; both lists start empty.
 */
public class AbGroupMatcher {
    public static final Set<String> displayCropGroups = new HashSet<>();

    public static boolean isDisplayCropGroup(String name) {
        return name != null && displayCropGroups.contains(name);
    }

    public static final Set<String> displayTrimGroups = new HashSet<>();

    public static boolean isDisplayTrimGroup(String name) {
        return name != null && displayTrimGroups.contains(name);
    }
}
