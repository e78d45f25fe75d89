/*
 * Immutable holder of three boolean flags, set once in the constructor and read through getters;
 * the class is final and has no setters.
 */
package app.flags;

public final class ConfigFlagsA {
    private boolean firstFlag;

    private boolean secondFlag;

    private boolean thirdFlag;

    public ConfigFlagsA(boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        super();
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
    }

    public boolean getThirdFlag() {
        return thirdFlag;
    }

    public boolean getSecondFlag() {
        return secondFlag;
    }

    public boolean getFirstFlag() {
        return firstFlag;
    }

}
