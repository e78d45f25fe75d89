/*
 * Declares a price lookup by ad unit id and priority score string.
 */
package ads.floor;

public interface PriceProvider {
    double getPrice(String adUnitId, String priorityScore);
}
