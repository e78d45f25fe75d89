package com.zaldetec.juggle.ad.channels.pangle.constant;

/**
 * Codes are not contiguous (1, 2, 100, 102, 1001). Look up by code, not by ordinal. REASON_OTHER
 * is the catch-all.
 */
public enum LossReason {

    /**
     * Internal Error
     */
    REASON_1(1, "Internal Error"),
    /**
     * Time to show the impression was too long. The
     * impression tracker was no longer valid
     */
    REASON_2(2,
            "Time to show the impression was too long. The impression tracker was no longer valid"),
    /**
     * Bid was Below Auction Floor
     */
    REASON_100(100, "Bid was Below Auction Floor"),
    /**
     * The bid lost the auction because the bid price was not high enough.
     */
    REASON_102(102, "The bid lost the auction because the bid price was not high enough."),
    REASON_OTHER(1001, "other reason");
    public int code;
    public String description;

    LossReason(int code, String description) {

        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
