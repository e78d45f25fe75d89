/*
 * Immutable value: the three fields are final and set once in the constructor, with no check that
 * floor is below ceil or that the id is non-null.
 */
package corridor;

/**
 * One placement's price corridor: the ad unit it applies to, with its floor and ceiling eCPM.
 */
public class CorridorEntry {

    private final String adUnitId;
    private final double floor;
    private final double ceil;

    public CorridorEntry(String adUnitId, double floor, double ceil) {
        this.adUnitId = adUnitId;
        this.floor = floor;
        this.ceil = ceil;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getFloor() {
        return floor;
    }

    public double getCeil() {
        return ceil;
    }
}
