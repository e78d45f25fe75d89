/*
 * The field is static and volatile, so a value set on one thread is seen by the request threads.
 * It starts empty.
 */
package app.decision2;

/**
 * Holds the id the game hands over (callNativeDecisionInfo) for the ad decision requests to carry;
 * an empty value from the game keeps the previous one.
 */
public class DecisionRequestBuilder {

    public static volatile String reportId = "";
}
