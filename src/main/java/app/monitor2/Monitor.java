/*
 * Defines a component that can be enabled or disabled, started and stopped.
 */
package app.monitor2;

public interface Monitor {
    /**
     * 设置是否开启
     */
    void setEnabled(boolean open);
    boolean isEnabled();
    void start();
    void stop();
}
