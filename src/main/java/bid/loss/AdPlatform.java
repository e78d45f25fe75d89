/*
 * Each constant carries a fixed string code, read through the public code field.
 */
package bid.loss;

/**
 * The winning bidder named when an ad network is told it lost an auction.
 */
public enum AdPlatform {
    APPLOVIN("applovin");

    public final String code;

    AdPlatform(String code) {
        this.code = code;
    }
}
