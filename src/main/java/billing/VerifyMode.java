/*
 * Verification modes. Quick and Nomal override toString to return exactly their constant names.
 */
package billing;

import androidx.annotation.NonNull;

public enum VerifyMode
{
    un,

    Quick{
        @NonNull
        @Override
        public String toString() {
            return "Quick";
        }
    },

    Nomal{
        @NonNull
        @Override
        public String toString() {
            return "Nomal";
        }
    };
}
