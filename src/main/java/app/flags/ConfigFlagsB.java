/*
 * Immutable holder of three boolean flags, set once in the constructor and read through getters,
 * with the same shape as ConfigFlagsA.
 */
package app.flags;

public final class ConfigFlagsB {

    private boolean firstFlag;
    private boolean secondFlag;
    private boolean thirdFlag;

    public boolean getThirdFlag() {
        return thirdFlag;
    }

    public boolean getSecondFlag() {
        return secondFlag;
    }

    public boolean getFirstFlag() {
        return firstFlag;
    }
    public ConfigFlagsB(boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        super();
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
    }

}
