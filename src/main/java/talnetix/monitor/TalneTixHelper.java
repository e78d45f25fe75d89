/*
 * An empty final class that declares no members.
 */
package talnetix.monitor;

public final class TalneTixHelper {
}
