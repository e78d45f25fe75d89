package ad.omid.bridge;

/**
 * Enum representing the different playback states of the player as defined in OMID.
 */
public enum AdPlayerState {

    /**
     * Indicates that the player is minimized.
     */
    OMID_MINIMIZED,

    /**
     * Indicates that the player is collapsed.
     */
    OMID_COLLAPSED,

    /**
     * Indicates that the player is in its normal state.
     */
    OMID_NORMAL,

    /**
     * Indicates that the player is expanded.
     */
    OMID_EXPANDED,

    /**
     * Indicates that the player is fullscreen.
     */
    OMID_FULLSCREEN
}
