package ad.omid.bridge;

/**
 * Mapped in MediaEventsImpl.adUserInteraction to the library interaction type of the same name; a
 * new constant needs a case there.
 */
public enum AdUserInteraction {

    /**
     * Used to indicate the interaction as a simple click
     */
    OMID_CLICK,

    /**
     * Used to indicate the interaction type as invitation_accepted
     */
    OMID_INVITATION_ACCEPTED
}
