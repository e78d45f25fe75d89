// Stand-in for a Bigo Ads bid: its price (0 when the request carried none) and the auction result handed back.
package sg.bigo.ads.api;

public class AdBid {
    private final double price;
    private Boolean won;
    private Double auctionPrice;
    private String otherBidder;
    private int lossReason;

    public AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        // Only records the result here, while the real SDK sends a win or loss notice for the bid.
        won = Boolean.TRUE;
        auctionPrice = secondPrice;
        otherBidder = secondBidder;
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int reason) {
        won = Boolean.FALSE;
        auctionPrice = firstPrice;
        otherBidder = firstBidder;
        lossReason = reason;
    }

    public Boolean isWon() {
        return won;
    }

    public Double getAuctionPrice() {
        return auctionPrice;
    }
}
