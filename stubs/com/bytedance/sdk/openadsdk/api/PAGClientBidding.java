// Stand-in for the Pangle (PAG) client-bidding interface: the auction result handed to a loaded ad.
package com.bytedance.sdk.openadsdk.api;

public interface PAGClientBidding {
    void win(Double auctionBidToWin);

    void loss(Double auctionPrice, String lossReason, String winBidder);
}
