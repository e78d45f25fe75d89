/*
 * Holds global ad-related switches as public static fields and answers named membership checks
 * against the string sets kept in GROUPS. Every is… check passes its argument and its own method
 * name to inList, which looks up the set stored under that name. A check turns true only after a
 * set is put into GROUPS under the exact method name and that set contains the argument. The class
 * is an eagerly created singleton whose instance has no state of its own: every field is static,
 * so instance and static methods read the same data.
 */
package com.zaldetec.juggle.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdFlags {
    public static boolean adEnabled;
    /**
     * trackEnabled and reportEnabled start true while adEnabled starts false, since a static
     * boolean without an initialiser is false.
     */
    public static boolean trackEnabled = true;
    public static boolean reportEnabled = true;

    /**
     * Debug log and test switches; all off in a release run.
     */
    public static boolean ENABLED = false;
    public static boolean debug = false;
    public static boolean isAdEnabled = false;
    public static boolean debugLog = false;
    public static boolean debugEnabled = false;
    public static boolean isTesting = false;
    public static boolean inspectorEnabled = false;

    /**
     * Marker interface with no members; markers starts with exactly one DefaultMarker, the only
     * implementation declared here.
     */
    public interface FlagMarker {}
    private static class DefaultMarker implements FlagMarker {}
    private static FlagMarker[] markers = new FlagMarker[]{new DefaultMarker()};

    /**
     * Ad-manager switches read by the interstitial manager. Each named list holds the A/B group
     * names (or unit ids) it applies to and starts empty, so every check answers false until a
     * list is filled through {@link #GROUPS}.
     */
    public static final Map<String, Set<String>> GROUPS = new HashMap<>();
    public static boolean specialRegion = false;
    public static boolean primaryRegion = false;
    public static boolean lastEcpmCorridorOn = false;
    /**
     * Values before any assignment: version is 0, lastRevenueEcpm and bucketEcpm are 0.0, and
     * logName and bucketGroupName are null.
     */
    public static int version;
    public static boolean reportStatusEnabled = false;
    public static boolean reportDisplayOnLoad = false;
    public static String logName;
    public static double lastRevenueEcpm;
    public static String bucketGroupName;
    public static double bucketEcpm;
    /**
     * Shared mutable list, created empty when the class loads and not reassigned inside this
     * class.
     */
    public static List<String> unitList = new ArrayList<>();

    /**
     * Created when the class loads; getInstance and getFlagConfig both return this same object.
     */
    private static final AdFlags INSTANCE = new AdFlags();

    public static AdFlags getInstance() {
        return INSTANCE;
    }

    public static AdFlags getFlagConfig() {
        return INSTANCE;
    }

    /**
     * Returns false when name is null, when no set is stored under list, or when the set lacks
     * name. Example: after GROUPS.put("isRetryUnit", Set.of("u1")), inList("isRetryUnit", "u1") is
     * true and inList("isRetryUnit", "u2") is false; with no entry under "isPreloadGroup", every
     * isPreloadGroup call is false. Matching uses the set's contains, so for a HashSet it is exact
     * and case-sensitive.
     */
    private static boolean inList(String list, String name) {
        Set<String> names = GROUPS.get(list);
        return name != null && names != null && names.contains(name);
    }

    /**
     * The key passed to inList is a string literal equal to this method's name, and the same holds
     * for every check below. Renaming a method does not change the GROUPS key it reads, and a
     * mistyped key leaves the check false without any error.
     */
    public static boolean usesOwnUnitId(String name) {
        return inList("usesOwnUnitId", name);
    }

    public static boolean isUnitBlocked(String name) {
        return inList("isUnitBlocked", name);
    }

    public static boolean isNoFillExemptGroup(String name) {
        return inList("isNoFillExemptGroup", name);
    }

    public static boolean isNoFillExemptRegion(String name) {
        return inList("isNoFillExemptRegion", name);
    }

    public static boolean isNoFillExemptPool(String name) {
        return inList("isNoFillExemptPool", name);
    }

    public static boolean isShortWaitGroup(String name) {
        return inList("isShortWaitGroup", name);
    }

    public static boolean isShortWaitRegion(String name) {
        return inList("isShortWaitRegion", name);
    }

    public static boolean isCutFloorByFormat(String name) {
        return inList("isCutFloorByFormat", name);
    }

    public static boolean isCutFloorByContext(String name) {
        return inList("isCutFloorByContext", name);
    }

    public static boolean isRetryResetGroup(String name) {
        return inList("isRetryResetGroup", name);
    }

    public static boolean isServerFloorOnceGroup(String name) {
        return inList("isServerFloorOnceGroup", name);
    }

    public static boolean isServerFloorAlwaysGroup(String name) {
        return inList("isServerFloorAlwaysGroup", name);
    }

    public static boolean isAutoReloadUnit(String name) {
        return inList("isAutoReloadUnit", name);
    }

    public static boolean isAutoReloadGroup(String name) {
        return inList("isAutoReloadGroup", name);
    }

    public static boolean isHiddenReloadGroup(String name) {
        return inList("isHiddenReloadGroup", name);
    }

    public static boolean isFloorRefreshGroup(String name) {
        return inList("isFloorRefreshGroup", name);
    }

    public static boolean isFloorFallbackGroup(String name) {
        return inList("isFloorFallbackGroup", name);
    }

    public static boolean isNoFillUnlimitedGroup(String name) {
        return inList("isNoFillUnlimitedGroup", name);
    }

    public static boolean isNoFillIgnoredGroup(String name) {
        return inList("isNoFillIgnoredGroup", name);
    }

    public static boolean isDecisionGroup(String name) {
        return inList("isDecisionGroup", name);
    }

    public static boolean isDecisionExtendedGroup(String name) {
        return inList("isDecisionExtendedGroup", name);
    }

    public static boolean isRetryUnit(String name) {
        return inList("isRetryUnit", name);
    }

    public static boolean isFloorResetOnRetryGroup(String name) {
        return inList("isFloorResetOnRetryGroup", name);
    }

    public static boolean isImmediateRetryGroup(String name) {
        return inList("isImmediateRetryGroup", name);
    }

    public static boolean isRetryOnceGroup(String name) {
        return inList("isRetryOnceGroup", name);
    }

    public static boolean isDownKeywordsGroup(String name) {
        return inList("isDownKeywordsGroup", name);
    }

    public static boolean isKeywordsTagGroup(String name) {
        return inList("isKeywordsTagGroup", name);
    }

    /**
     * Reads the GROUPS set stored under "isEnabled"; the boolean fields adEnabled, ENABLED and
     * isAdEnabled have no effect on its result.
     */
    public static boolean isEnabled(String name) {
        return inList("isEnabled", name);
    }

    public static boolean isPreloadGroup(String name) {
        return inList("isPreloadGroup", name);
    }

    /**
     * From here the checks are instance methods, reached through getInstance() or getFlagConfig();
     * they still read the static GROUPS, so which instance is used makes no difference.
     */
    public boolean isB2bEnabled(String name) {
        return inList("isB2bEnabled", name);
    }

    public boolean isB2bAllowed(String name) {
        return inList("isB2bAllowed", name);
    }

    public boolean isOneOrnUnitGroup(String name) {
        return inList("isOneOrnUnitGroup", name);
    }

    public boolean isGaidPoolGroup(String name) {
        return inList("isGaidPoolGroup", name);
    }

    public boolean isSecondPoolGroup(String name) {
        return inList("isSecondPoolGroup", name);
    }

    public boolean isMixPoolGroup(String name) {
        return inList("isMixPoolGroup", name);
    }

    public boolean isUnconditionalUnitGroup(String name) {
        return inList("isUnconditionalUnitGroup", name);
    }

    public boolean isCloudUnitGroup(String name) {
        return inList("isCloudUnitGroup", name);
    }

    public boolean isMixSelfGroup(String name) {
        return inList("isMixSelfGroup", name);
    }

    public boolean isOutputBoostGroup(String name) {
        return inList("isOutputBoostGroup", name);
    }

    public boolean isUnitListGroup(String name) {
        return inList("isUnitListGroup", name);
    }

    public boolean isRetryUnitGroup(String name) {
        return inList("isRetryUnitGroup", name);
    }

    public boolean isGeoUnitGroup(String name) {
        return inList("isGeoUnitGroup", name);
    }

    public boolean isFloorLowGroup(String name) {
        return inList("isFloorLowGroup", name);
    }

    public boolean isFloorMidGroup(String name) {
        return inList("isFloorMidGroup", name);
    }

    public boolean isFloorHighGroup(String name) {
        return inList("isFloorHighGroup", name);
    }

    public boolean isDayTierGroup(String name) {
        return inList("isDayTierGroup", name);
    }

    public boolean isAtbTierGroup(String name) {
        return inList("isAtbTierGroup", name);
    }

    public boolean isAtbOverrideGroup(String name) {
        return inList("isAtbOverrideGroup", name);
    }

    /**
     * These getters return the public static fields as they are at call time, so a direct write to
     * specialRegion, primaryRegion or lastEcpmCorridorOn is seen on the next call.
     */
    public static boolean isSpecialRegion() {
        return specialRegion;
    }

    public static boolean isPrimaryRegion() {
        return primaryRegion;
    }

    public static boolean isLastEcpmCorridorOn() {
        return lastEcpmCorridorOn;
    }
}
