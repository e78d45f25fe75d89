/*
 * Forwards the throwable from a LogSafeRunnable failure to the library Logger at warning level.
 */
package app.logging;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import io.bidmachine.core.Logger;
import io.bidmachine.internal.utils.LogSafeRunnable;

public final class SafeRunnableLogger {

    @CallSuper
    public static void logError(LogSafeRunnable ruunable, @NonNull Throwable cause) throws Throwable {
        Logger.w(cause);
    }
}
