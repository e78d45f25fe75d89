package ads.floor;

public interface PriceCallback {
    /**
     * set floor price of ad placement
     */
    public void onFloorPrice(double which, double price);
    /**
     * The code here calls this whenever the computed floor is exactly 0.
     */
    public void onFloorCleared();
}
