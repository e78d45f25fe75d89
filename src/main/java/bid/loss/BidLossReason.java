/*
 * Lists bid-loss reasons, each pairing a numeric code with a readable description. The public
 * fields and their getters expose the same values.
 */
package bid.loss;

/**
 * Bid loss reason enumeration class
 */
public enum BidLossReason {
    REASON_1(1, "Internal Error"),
    REASON_2(2, "Time to show the impression was too long. The impression tracker was no longer valid"),
    REASON_100(100, "Bid was Below Auction Floor"),
    REASON_102(102, "The bid lost the auction because the bid price was not high enough."),
    /**
     * Catch-all for reasons without their own constant.
     */
    REASON_OTHER(1001, "other reason");

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int code;
    public String description;

    BidLossReason(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
