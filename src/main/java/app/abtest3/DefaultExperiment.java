/*
 * Stub ExperimentBase subclass whose key methods throw, with a public static ratio defaulting to
 * 0.7.
 */
package app.abtest3;

/**
 * 默认实验（空壳）
 * 作为 ExperimentBase 子类的基础占位，所有抽象方法抛出 AbstractMethodError。
 */
public class DefaultExperiment extends ExperimentBase {

    /** 默认比例 */
    public static double ratio = 0.7;

    /**
     * The base constructor calls report(), which calls configKey() first, so creating an instance
     * ends in this error.
     */
    @Override
    protected String configKey() {
        throw new AbstractMethodError();
    }

    @Override
    protected String fieldKey() {
        throw new AbstractMethodError();
    }

    @Override
    protected String eventKey() {
        throw new AbstractMethodError();
    }
}
