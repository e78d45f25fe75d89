/*
 * Forwards run to the delegate as read at call time; the field is public, so it may be swapped or
 * cleared after construction.
 */
package ads.loader;

/**
 * 为了能够让runable为null的时候不会抛空指针
 */
public class NullSafeRunnable implements Runnable {
    public Runnable delegate;

    public NullSafeRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        if (delegate != null) {
            delegate.run();
        }
    }
}
