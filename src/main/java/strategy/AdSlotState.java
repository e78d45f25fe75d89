package strategy;

/**
 * State of one interstitial slot, held by the interstitial manager.
 */
public class AdSlotState {
}
