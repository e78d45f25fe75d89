/*
 * Collects floor, corridor, load, retry and report A/B flags as public static booleans, each read
 * through a matching static getter that returns the field as it stands. The sub-scene flags sit in
 * the nested SceneSub class and are read through the shared sceneSub instance. A flag is written
 * straight to its field, as there are no setters. No code here makes any two flags exclusive, so
 * callers that test several must pick their own order.
 */
package abtest;

/**
 * A/B group membership read by the interstitial manager's floor and load strategy. The tree does not carry the group
 * assignment, so a user is in a group only once the A/B parse sets its flag; until then every
 * check answers false.
 */
public class AdScene {

    /** The sub-scene groups, read as AdScene.sceneSub.isXGroup(). */
    public static final SceneSub sceneSub = new SceneSub();

    /**
     * All flags start false by the static-field default and nothing here saves them, so each
     * process starts with every group off until the parse sets them.
     */
    public static boolean cacheCorridorGroup;
    public static boolean clearFloorGroup;
    public static boolean coefficientFullGroup;
    public static boolean coefficientGroup;
    /**
     * The Low, Mid and Full variants are flags separate from coefficientGroup. Turning on
     * coefficientLowGroup does not turn on coefficientGroup, and all four can be true together.
     */
    public static boolean coefficientLowGroup;
    public static boolean coefficientMidGroup;
    public static boolean coefficientTableGroup;
    public static boolean corridorFloorGroup;
    public static boolean corridorFloorLevelGroup;
    public static boolean corridorLevelGroup;
    public static boolean corridorSetterGroup;
    public static boolean customLoadGroup;
    /**
     * Each Extra flag, here and in the other corridor families, is its own field; setting a base
     * flag such as defaultCorridorGroup leaves its Extra partner false.
     */
    public static boolean defaultCorridorExtraGroup;
    public static boolean defaultCorridorGroup;
    public static boolean defaultFloorGroup;
    public static boolean ecpmFactorGroup;
    public static boolean ecpmFloorGroup;
    public static boolean ecpmRetryGroup;
    public static boolean factorLoadGroup;
    public static boolean failCountLoadGroup;
    public static boolean failFactorGroup;
    public static boolean floorCorridorGroup;
    public static boolean floorLoadGroup;
    public static boolean floorLoaderGroup;
    public static boolean floorRatioExtraGroup;
    public static boolean floorRatioGroup;
    public static boolean functionCorridorGroup;
    public static boolean gameFloorGroup;
    public static boolean generalCorridorGroup;
    public static boolean groupCorridorExtraGroup;
    public static boolean groupCorridorGroup;
    public static boolean groupFloorGroup;
    public static boolean groupLoadGroup;
    public static boolean hasShowGroup;
    public static boolean highFloorLoadGroup;
    public static boolean historyCorridorExtraGroup;
    public static boolean historyCorridorGroup;
    public static boolean indexCorridorGroup;
    public static boolean lastEcpmCorridorGroup;
    /**
     * lastEcpmRetryGroup and lastEcpmRetryHighGroup are independent, so a user can be in both; the
     * order in which a caller tests them decides which one it acts on.
     */
    public static boolean lastEcpmRetryGroup;
    public static boolean lastEcpmRetryHighGroup;
    public static boolean lastShowCorridorGroup;
    public static boolean levelCorridorExtraGroup;
    public static boolean levelCorridorGroup;
    public static boolean loadCorridorGroup;
    public static boolean localCorridorGroup;
    public static boolean memoryFloorGroup;
    public static boolean percentCorridorExtraGroup;
    public static boolean percentCorridorGroup;
    public static boolean plainCorridorGroup;
    public static boolean priceIndexGroup;
    public static boolean priceTableGroup;
    /**
     * The plain, High and Low priority-load flags are three separate fields, and no ranking
     * between them is kept here.
     */
    public static boolean priorityLoadGroup;
    public static boolean priorityLoadHighGroup;
    public static boolean priorityLoadLowGroup;
    public static boolean rangeLoadGroup;
    public static boolean ratioCorridorGroup;
    public static boolean ratioLevelGroup;
    public static boolean ratioLoadGroup;
    public static boolean ratioTableGroup;
    public static boolean regionCorridorGroup;
    public static boolean regionRatioGroup;
    /**
     * retryCountGroup and retryCountLoadGroup are separate switches, each read through its own
     * getter; neither implies the other.
     */
    public static boolean retryCountGroup;
    public static boolean retryCountLoadGroup;
    public static boolean retryFactorGroup;
    public static boolean retryFloorGroup;
    public static boolean retryHelperGroup;
    /**
     * These High and Low flags are distinct from SceneSub.retryOrLastGroup; the three live in
     * different classes and are read through different getters.
     */
    public static boolean retryOrLastHighGroup;
    public static boolean retryOrLastLowGroup;
    /**
     * retryStateGroup and retryStateHighGroup follow the same rule: one being true says nothing of
     * the other.
     */
    public static boolean retryStateGroup;
    public static boolean retryStateHighGroup;
    public static boolean revenueReportGroup;
    public static boolean sceneUnitGroup;
    public static boolean scheduledLoadGroup;
    public static boolean secondLoadGroup;
    public static boolean serverFloorGroup;
    /**
     * Unlike its neighbours, this flag's name ends in On, and its getter is isShowCountCorridorOn.
     * It behaves like every other flag and starts false.
     */
    public static boolean showCountCorridorOn;
    public static boolean showFactorGroup;
    /**
     * showFloorLowGroup is its own field, so it can be true while showFloorGroup is false.
     */
    public static boolean showFloorGroup;
    public static boolean showFloorLowGroup;
    public static boolean simpleCorridorGroup;
    public static boolean stepCorridorExtraGroup;
    public static boolean stepCorridorGroup;
    public static boolean trackGroup;

    /**
     * Every getter returns its field without caching, so a write made after the first read shows
     * on the next call. A renamed field needs its getter renamed too, since writers use the field
     * and readers use the getter.
     */
    public static boolean isCacheCorridorGroup() {
        return cacheCorridorGroup;
    }

    public static boolean isClearFloorGroup() {
        return clearFloorGroup;
    }

    public static boolean isCoefficientFullGroup() {
        return coefficientFullGroup;
    }

    public static boolean isCoefficientGroup() {
        return coefficientGroup;
    }

    public static boolean isCoefficientLowGroup() {
        return coefficientLowGroup;
    }

    public static boolean isCoefficientMidGroup() {
        return coefficientMidGroup;
    }

    public static boolean isCoefficientTableGroup() {
        return coefficientTableGroup;
    }

    public static boolean isCorridorFloorGroup() {
        return corridorFloorGroup;
    }

    public static boolean isCorridorFloorLevelGroup() {
        return corridorFloorLevelGroup;
    }

    public static boolean isCorridorLevelGroup() {
        return corridorLevelGroup;
    }

    public static boolean isCorridorSetterGroup() {
        return corridorSetterGroup;
    }

    public static boolean isCustomLoadGroup() {
        return customLoadGroup;
    }

    public static boolean isDefaultCorridorExtraGroup() {
        return defaultCorridorExtraGroup;
    }

    public static boolean isDefaultCorridorGroup() {
        return defaultCorridorGroup;
    }

    public static boolean isDefaultFloorGroup() {
        return defaultFloorGroup;
    }

    public static boolean isEcpmFactorGroup() {
        return ecpmFactorGroup;
    }

    public static boolean isEcpmFloorGroup() {
        return ecpmFloorGroup;
    }

    public static boolean isEcpmRetryGroup() {
        return ecpmRetryGroup;
    }

    public static boolean isFactorLoadGroup() {
        return factorLoadGroup;
    }

    public static boolean isFailCountLoadGroup() {
        return failCountLoadGroup;
    }

    public static boolean isFailFactorGroup() {
        return failFactorGroup;
    }

    public static boolean isFloorCorridorGroup() {
        return floorCorridorGroup;
    }

    public static boolean isFloorLoadGroup() {
        return floorLoadGroup;
    }

    public static boolean isFloorLoaderGroup() {
        return floorLoaderGroup;
    }

    public static boolean isFloorRatioExtraGroup() {
        return floorRatioExtraGroup;
    }

    public static boolean isFloorRatioGroup() {
        return floorRatioGroup;
    }

    public static boolean isFunctionCorridorGroup() {
        return functionCorridorGroup;
    }

    public static boolean isGameFloorGroup() {
        return gameFloorGroup;
    }

    public static boolean isGeneralCorridorGroup() {
        return generalCorridorGroup;
    }

    public static boolean isGroupCorridorExtraGroup() {
        return groupCorridorExtraGroup;
    }

    public static boolean isGroupCorridorGroup() {
        return groupCorridorGroup;
    }

    public static boolean isGroupFloorGroup() {
        return groupFloorGroup;
    }

    public static boolean isGroupLoadGroup() {
        return groupLoadGroup;
    }

    public static boolean isHasShowGroup() {
        return hasShowGroup;
    }

    public static boolean isHighFloorLoadGroup() {
        return highFloorLoadGroup;
    }

    public static boolean isHistoryCorridorExtraGroup() {
        return historyCorridorExtraGroup;
    }

    public static boolean isHistoryCorridorGroup() {
        return historyCorridorGroup;
    }

    public static boolean isIndexCorridorGroup() {
        return indexCorridorGroup;
    }

    public static boolean isLastEcpmCorridorGroup() {
        return lastEcpmCorridorGroup;
    }

    public static boolean isLastEcpmRetryGroup() {
        return lastEcpmRetryGroup;
    }

    public static boolean isLastEcpmRetryHighGroup() {
        return lastEcpmRetryHighGroup;
    }

    public static boolean isLastShowCorridorGroup() {
        return lastShowCorridorGroup;
    }

    public static boolean isLevelCorridorExtraGroup() {
        return levelCorridorExtraGroup;
    }

    public static boolean isLevelCorridorGroup() {
        return levelCorridorGroup;
    }

    public static boolean isLoadCorridorGroup() {
        return loadCorridorGroup;
    }

    public static boolean isLocalCorridorGroup() {
        return localCorridorGroup;
    }

    public static boolean isMemoryFloorGroup() {
        return memoryFloorGroup;
    }

    public static boolean isPercentCorridorExtraGroup() {
        return percentCorridorExtraGroup;
    }

    public static boolean isPercentCorridorGroup() {
        return percentCorridorGroup;
    }

    public static boolean isPlainCorridorGroup() {
        return plainCorridorGroup;
    }

    public static boolean isPriceIndexGroup() {
        return priceIndexGroup;
    }

    public static boolean isPriceTableGroup() {
        return priceTableGroup;
    }

    public static boolean isPriorityLoadGroup() {
        return priorityLoadGroup;
    }

    public static boolean isPriorityLoadHighGroup() {
        return priorityLoadHighGroup;
    }

    public static boolean isPriorityLoadLowGroup() {
        return priorityLoadLowGroup;
    }

    public static boolean isRangeLoadGroup() {
        return rangeLoadGroup;
    }

    public static boolean isRatioCorridorGroup() {
        return ratioCorridorGroup;
    }

    public static boolean isRatioLevelGroup() {
        return ratioLevelGroup;
    }

    public static boolean isRatioLoadGroup() {
        return ratioLoadGroup;
    }

    public static boolean isRatioTableGroup() {
        return ratioTableGroup;
    }

    public static boolean isRegionCorridorGroup() {
        return regionCorridorGroup;
    }

    public static boolean isRegionRatioGroup() {
        return regionRatioGroup;
    }

    public static boolean isRetryCountGroup() {
        return retryCountGroup;
    }

    public static boolean isRetryCountLoadGroup() {
        return retryCountLoadGroup;
    }

    public static boolean isRetryFactorGroup() {
        return retryFactorGroup;
    }

    public static boolean isRetryFloorGroup() {
        return retryFloorGroup;
    }

    public static boolean isRetryHelperGroup() {
        return retryHelperGroup;
    }

    public static boolean isRetryOrLastHighGroup() {
        return retryOrLastHighGroup;
    }

    public static boolean isRetryOrLastLowGroup() {
        return retryOrLastLowGroup;
    }

    public static boolean isRetryStateGroup() {
        return retryStateGroup;
    }

    public static boolean isRetryStateHighGroup() {
        return retryStateHighGroup;
    }

    public static boolean isRevenueReportGroup() {
        return revenueReportGroup;
    }

    public static boolean isSceneUnitGroup() {
        return sceneUnitGroup;
    }

    public static boolean isScheduledLoadGroup() {
        return scheduledLoadGroup;
    }

    public static boolean isSecondLoadGroup() {
        return secondLoadGroup;
    }

    public static boolean isServerFloorGroup() {
        return serverFloorGroup;
    }

    public static boolean isShowCountCorridorOn() {
        return showCountCorridorOn;
    }

    public static boolean isShowFactorGroup() {
        return showFactorGroup;
    }

    public static boolean isShowFloorGroup() {
        return showFloorGroup;
    }

    public static boolean isShowFloorLowGroup() {
        return showFloorLowGroup;
    }

    public static boolean isSimpleCorridorGroup() {
        return simpleCorridorGroup;
    }

    public static boolean isStepCorridorExtraGroup() {
        return stepCorridorExtraGroup;
    }

    public static boolean isStepCorridorGroup() {
        return stepCorridorGroup;
    }

    public static boolean isTrackGroup() {
        return trackGroup;
    }

    /**
     * A static nested class whose flags are static but whose getters are instance methods, so the
     * getters are reached through an instance such as AdScene.sceneSub. Every instance reads the
     * same static fields, so a fresh new SceneSub() would give the same answers.
     */
    public static class SceneSub {

        /**
         * Written as AdScene.SceneSub.adUnitCorridorGroup, with no instance needed; like the outer
         * flags, these start false.
         */
        public static boolean adUnitCorridorGroup;
        /**
         * floorRatioSubGroup is separate from the outer floorRatioGroup and floorRatioExtraGroup,
         * and none of them sets another.
         */
        public static boolean floorRatioSubGroup;
        public static boolean highFloorRatioGroup;
        public static boolean retryCorridorGroup;
        public static boolean retryOrLastGroup;

        /**
         * An instance getter over a static field: the receiver is not used, and only the
         * class-wide value is read.
         */
        public boolean isAdUnitCorridorGroup() {
            return adUnitCorridorGroup;
        }

        public boolean isFloorRatioSubGroup() {
            return floorRatioSubGroup;
        }

        public boolean isHighFloorRatioGroup() {
            return highFloorRatioGroup;
        }

        public boolean isRetryCorridorGroup() {
            return retryCorridorGroup;
        }

        public boolean isRetryOrLastGroup() {
            return retryOrLastGroup;
        }
    }
}
