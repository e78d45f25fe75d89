/*
 * Holds a fixed set of independent on/off A/B flags as public static fields, each with a static
 * getter that returns the field unchanged. Writers set a field directly, since there are no
 * setters; readers call the getter, which reads the current value on each call. Nothing here ties
 * flags together, so several can be true at once and callers decide which one wins.
 */
package abtest;

/**
 * A/B group membership read by the interstitial manager. The tree does not carry the group
 * assignment, so a user is in a group only once the A/B parse sets its flag; until then every
 * check answers false.
 */
public class AbGroups {

    /**
     * Every flag starts false, the Java default for static fields, and nothing here stores it, so
     * each new process begins outside every group until the flags are set again.
     */
    public static boolean amberGroup;
    public static boolean azureGroup;
    public static boolean beigeGroup;
    public static boolean bronzeGroup;
    public static boolean cedarGroup;
    public static boolean charcoalGroup;
    public static boolean cobaltGroup;
    public static boolean copperGroup;
    public static boolean coralGroup;
    public static boolean crimsonGroup;
    public static boolean cyanGroup;
    public static boolean ebonyGroup;
    public static boolean emeraldGroup;
    public static boolean failLimitGroup;
    public static boolean garnetGroup;
    public static boolean goldGroup;
    public static boolean hazelGroup;
    public static boolean indigoGroup;
    public static boolean ivoryGroup;
    public static boolean jadeGroup;
    public static boolean khakiGroup;
    public static boolean lavenderGroup;
    public static boolean lemonGroup;
    public static boolean lilacGroup;
    public static boolean limeGroup;
    public static boolean magentaGroup;
    public static boolean maroonGroup;
    public static boolean mauveGroup;
    public static boolean mintGroup;
    public static boolean navyGroup;
    public static boolean ochreGroup;
    public static boolean oliveGroup;
    public static boolean onyxGroup;
    public static boolean orchidGroup;
    public static boolean peachGroup;
    public static boolean pearlGroup;
    public static boolean plumGroup;
    public static boolean rubyGroup;
    public static boolean rustGroup;
    public static boolean saffronGroup;
    public static boolean sageGroup;
    public static boolean salmonGroup;
    public static boolean sandGroup;
    public static boolean scarletGroup;
    public static boolean sepiaGroup;
    public static boolean silverGroup;
    public static boolean slateGroup;
    public static boolean tanGroup;
    public static boolean tealGroup;

    /**
     * Getters do no caching or parsing, so a flag written after a caller first asked is seen on
     * that caller's next call. Renaming a field means renaming its getter too, because writers use
     * the field and readers use the getter.
     */
    public static boolean isAmberGroup() {
        return amberGroup;
    }

    public static boolean isAzureGroup() {
        return azureGroup;
    }

    public static boolean isBeigeGroup() {
        return beigeGroup;
    }

    public static boolean isBronzeGroup() {
        return bronzeGroup;
    }

    public static boolean isCedarGroup() {
        return cedarGroup;
    }

    public static boolean isCharcoalGroup() {
        return charcoalGroup;
    }

    public static boolean isCobaltGroup() {
        return cobaltGroup;
    }

    public static boolean isCopperGroup() {
        return copperGroup;
    }

    public static boolean isCoralGroup() {
        return coralGroup;
    }

    public static boolean isCrimsonGroup() {
        return crimsonGroup;
    }

    public static boolean isCyanGroup() {
        return cyanGroup;
    }

    public static boolean isEbonyGroup() {
        return ebonyGroup;
    }

    public static boolean isEmeraldGroup() {
        return emeraldGroup;
    }

    public static boolean isFailLimitGroup() {
        return failLimitGroup;
    }

    public static boolean isGarnetGroup() {
        return garnetGroup;
    }

    public static boolean isGoldGroup() {
        return goldGroup;
    }

    public static boolean isHazelGroup() {
        return hazelGroup;
    }

    public static boolean isIndigoGroup() {
        return indigoGroup;
    }

    public static boolean isIvoryGroup() {
        return ivoryGroup;
    }

    public static boolean isJadeGroup() {
        return jadeGroup;
    }

    public static boolean isKhakiGroup() {
        return khakiGroup;
    }

    public static boolean isLavenderGroup() {
        return lavenderGroup;
    }

    public static boolean isLemonGroup() {
        return lemonGroup;
    }

    public static boolean isLilacGroup() {
        return lilacGroup;
    }

    public static boolean isLimeGroup() {
        return limeGroup;
    }

    public static boolean isMagentaGroup() {
        return magentaGroup;
    }

    public static boolean isMaroonGroup() {
        return maroonGroup;
    }

    public static boolean isMauveGroup() {
        return mauveGroup;
    }

    public static boolean isMintGroup() {
        return mintGroup;
    }

    public static boolean isNavyGroup() {
        return navyGroup;
    }

    public static boolean isOchreGroup() {
        return ochreGroup;
    }

    public static boolean isOliveGroup() {
        return oliveGroup;
    }

    public static boolean isOnyxGroup() {
        return onyxGroup;
    }

    public static boolean isOrchidGroup() {
        return orchidGroup;
    }

    public static boolean isPeachGroup() {
        return peachGroup;
    }

    public static boolean isPearlGroup() {
        return pearlGroup;
    }

    public static boolean isPlumGroup() {
        return plumGroup;
    }

    public static boolean isRubyGroup() {
        return rubyGroup;
    }

    public static boolean isRustGroup() {
        return rustGroup;
    }

    public static boolean isSaffronGroup() {
        return saffronGroup;
    }

    public static boolean isSageGroup() {
        return sageGroup;
    }

    public static boolean isSalmonGroup() {
        return salmonGroup;
    }

    public static boolean isSandGroup() {
        return sandGroup;
    }

    public static boolean isScarletGroup() {
        return scarletGroup;
    }

    public static boolean isSepiaGroup() {
        return sepiaGroup;
    }

    public static boolean isSilverGroup() {
        return silverGroup;
    }

    public static boolean isSlateGroup() {
        return slateGroup;
    }

    public static boolean isTanGroup() {
        return tanGroup;
    }

    public static boolean isTealGroup() {
        return tealGroup;
    }

    /** The further groups, read as AbGroups.Extra.isXGroup(). */
    public static class Extra {

        /**
         * Extra's flags are separate static fields of the nested class, so setting
         * AbGroups.tealGroup leaves them untouched; they are written as AbGroups.Extra.topazGroup
         * and so on.
         */
        public static boolean topazGroup;
        public static boolean umberGroup;
        public static boolean violetGroup;

        /**
         * Static like the outer getters, so no Extra instance is needed to read the flag.
         */
        public static boolean isTopazGroup() {
            return topazGroup;
        }

        public static boolean isUmberGroup() {
            return umberGroup;
        }

        public static boolean isVioletGroup() {
            return violetGroup;
        }
    }
}
