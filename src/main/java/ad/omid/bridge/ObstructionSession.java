/*
 * Adds to the session wrapper a list of friendly obstructions, which setObstructions stores and
 * addPendingObstructions later applies in list order.
 */
package ad.omid.bridge;

import com.iab.omid.library.hungrystudio.adsession.AdSession;

import java.util.List;

public abstract class ObstructionSession extends AdSessionImpl {
    public ObstructionSession(AdSession session) {
        super(session);
    }

    public void addPendingObstructions() throws OmidException {
        // A null or empty list does nothing. The list is kept afterwards, so a second call adds
        // every entry again, and the first failure stops the loop.
        if (obstructions != null && !obstructions.isEmpty()) {
            try {
                for (FriendlyObstruction fob : obstructions) {
                    log("addFOBInfoAdSession view : " + fob.getView().toString() + " , fob : " + fob.getPurpose());
                    addObstruction(fob.getView(), fob.getPurpose(), fob.getDetailReason());
                }
            } catch (Exception e) {
                throw new OmidException("Failed to add friendly obstruction", e);
            }
        }
    }

    public void setObstructions(List<FriendlyObstruction> obstructionList) {
        obstructions = obstructionList;
    }

    private static void log(String message) {
        // Messages are built but not written anywhere.
    }
}
