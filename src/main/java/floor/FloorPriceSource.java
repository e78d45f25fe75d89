/*
 * A single-method interface, so a lambda or method reference can supply floors.
 */
package floor;

/**
 * Gives the floor price for one load of an ad unit, asked by the manager's log name and the unit id.
 * A negative result means no floor.
 */
public interface FloorPriceSource {
    double getFloorPrice(String logName, String adUnitId);
}
