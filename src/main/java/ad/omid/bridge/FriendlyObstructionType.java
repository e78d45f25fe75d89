package ad.omid.bridge;

/**
 * Mapped one-to-one onto library purposes in AdSessionImpl.addObstruction; a constant without a
 * case there is rejected.
 */
public enum  FriendlyObstructionType {

    /**
     * Used to indicate the friendly obstruction type as a video control.
     */
    FOB_VIDEO_CONTROLS,

    /**
     * Used to indicate the friendly obstruction type as a close ad.
     */
    FOB_CLOSE_AD,

    /**
     * Used to indicate the friendly obstruction type as a not visible.
     */
    FOB_NOT_VISIBLE,

    /**
     * Used to indicate the friendly obstruction type as others.
     */
    FOB_OTHER
}
