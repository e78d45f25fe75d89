package ad.omid.bridge;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Represents a friendly obstruction with a view and its purpose.
 */
public class FriendlyObstruction {

    /**
     * Fields are final and set only through the two factory methods, so an instance never changes
     * after creation.
     */
    private final View view;
    private final FriendlyObstructionType purpose;
    private final String detailReason;

    private FriendlyObstruction(View view, FriendlyObstructionType purpose) {
        // detailReason is null when none is given, and that null is passed on to the session
        // unchanged.
        this(view, purpose, null);
    }

    private FriendlyObstruction(View view, FriendlyObstructionType purpose, String detailReason) {
        this.view = view;
        this.purpose = purpose;
        this.detailReason = detailReason;
    }

    /**
     * Factory method to create a FriendlyObstruction instance.
     *
     * @param view    the view to be considered as a friendly obstruction
     * @param purpose the purpose of the obstruction
     * @return a FriendlyObstruction instance
     */
    public static FriendlyObstruction create(@NonNull View view, FriendlyObstructionType purpose) {
        // Neither view nor purpose is checked here. A null view fails later in
        // addPendingObstructions, and a null purpose fails in addObstruction; both surface there
        // as OmidException.
        return new FriendlyObstruction(view, purpose);
    }

    /**
     * Factory method to create a FriendlyObstruction instance.
     *
     * @param view    the view to be considered as a friendly obstruction
     * @param purpose the purpose of the obstruction
     * @param detailReason the detail reason of the obstruction
     * @return a FriendlyObstruction instance
     */
    public static FriendlyObstruction createWithDetail(@NonNull View view, FriendlyObstructionType purpose, String detailReason) {
        return new FriendlyObstruction(view, purpose, detailReason);
    }

    /**
     * Returns the associated view.
     *
     * @return the view
     */
    public View getView() {
        return view;
    }

    /**
     * Returns the purpose of the obstruction.
     *
     * @return the purpose of the obstruction
     */
    public FriendlyObstructionType getPurpose() {
        return purpose;
    }

    /**
     * Returns the detailed reason of the obstruction.
     *
     * @return the detailed purpose of the obstruction
     */
    public String getDetailReason() {
        return detailReason;
    }
}
