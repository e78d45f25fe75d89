package ad.omid.bridge;

/**
 * Utility class for quartile reference reached.
 */
public final class QuartileCalculator {

    /**
     * Enum defining the possible quartiles.
     */
    public enum Quartile {
        /**
         * Order matters: OmidVideoAdSession compares ordinals, so the quartiles must stay in
         * playback order.
         */
        UNKNOWN, START, FIRST, SECOND, THIRD
    }

    /**
     * Checks whether the given ratio is still below the expected ratio.
     *
     * @param ratio         The current progress ratio.
     * @param expectedRatio The target ratio for the quartile.
     * @return true if the current ratio is below the expected ratio by more than 0.000001; false otherwise.
     */
    private static boolean isThresholdReached(double ratio, double expectedRatio) {
        // A ratio within 0.000001 below the boundary already counts as reached, e.g. 0.2499995
        // against 0.25.
        return ((expectedRatio - ratio) > 0.000001);
    }

    /**
     * Calculates the current quartile based on the time progress.
     *
     * @param currentTime   The current time of the event.
     * @param totalDuration The total duration of the event.
     * @return The current Quartile (UNKNOWN, START, FIRST, SECOND, or THIRD).
     */
    public static Quartile getQuartile(final int currentTime, final int totalDuration) {
        // Bands: below 0 is UNKNOWN, [0, 0.25) START, [0.25, 0.5) FIRST, [0.5, 0.75) SECOND,
        // otherwise THIRD; e.g. 3000 of 10000 gives 0.3, FIRST. A zero duration with a
        // non-negative position gives infinity or NaN, which fails every check and yields THIRD.
        double ratio = currentTime / (double) totalDuration;
        // Assigning quartile based on defined ratios
        if (isThresholdReached(ratio, 0)) {
            return Quartile.UNKNOWN;
        } else if (isThresholdReached(ratio, 0.25)) {
            return Quartile.START;
        } else if (isThresholdReached(ratio, 0.50)) {
            return Quartile.FIRST;
        } else if (isThresholdReached(ratio, 0.75)) {
            return Quartile.SECOND;
        } else {
            return Quartile.THIRD;
        }
    }
}
