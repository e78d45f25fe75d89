package ad.omid.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iab.omid.library.hungrystudio.Omid;

/**
 * Utility to manage activation of the OM SDK.
 */
public final class OmidActivator {

    /**
     * Activates the OM SDK with the application context.
     *
     * @param context The context used to obtain the application context.
     */
    public static void activate(@NonNull Context context) throws OmidException {
        try {
            // The application context is passed instead of the caller's context, so the SDK
            // receives a context that lives as long as the process.
            Omid.activate(context.getApplicationContext());
        } catch (Exception ex) {
            throw new OmidException("Failed to activate OM SDK", ex);
        }
    }


    /**
     * Checks if the OM SDK is active.
     *
     * @return true if active, false otherwise.
     */
    public static boolean isActive() {
        return Omid.isActive();
    }

    /**
     * Activates the OM SDK if not already active.
     */
    public static void activateIfNeeded(@NonNull Context context) throws OmidException {
        // Activation is skipped when the SDK already reports active, so calling this before every
        // session is repeatable.
        if (!isActive()) {
            activate(context);
        }
    }

}
