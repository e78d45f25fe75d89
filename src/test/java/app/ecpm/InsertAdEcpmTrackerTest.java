/*
 * Walks InsertAdEcpmTracker through three starts on one ad unit. It checks that the session and
 * day ecpm maxima and the shown-today flag pass from each start to the next.
 */
package app.ecpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsertAdEcpmTrackerTest {

    @Test
    public void sessionAndDayMaximaCarryIntoTheNextStarts() {
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        String unit = "7";

        // first start of the day: nothing stored yet
        InsertAdEcpmTracker.initFs72022(1, unit);
        assertEquals(-1.0, InsertAdEcpmTracker.getLastDayMaxEcpm(), 0.0);
        assertFalse(InsertAdEcpmTracker.hasShowedToday());
        InsertAdEcpmTracker.recordFs72022Ecpm(unit, 1.5);
        // The lower 0.5 leaves the recorded maximum at 1.5, which is what the next start reads
        // back as the last session's maximum.
        InsertAdEcpmTracker.recordFs72022Ecpm(unit, 0.5);

        // a later start the same day sees the previous session's maximum and the shown flag
        InsertAdEcpmTracker.initFs72022(2, unit);
        assertEquals(1.5, InsertAdEcpmTracker.getLastSessionMaxEcpm(), 0.0);
        assertTrue(InsertAdEcpmTracker.hasShowedToday());
        // 0.8 is below 1.5, so the day's maximum stays 1.5 for the next day's first start.
        InsertAdEcpmTracker.recordFs72022Ecpm(unit, 0.8);

        // the next day's first start takes the day's maximum and clears the flag
        InsertAdEcpmTracker.initFs72022(1, unit);
        assertEquals(1.5, InsertAdEcpmTracker.getLastDayMaxEcpm(), 0.0);
        assertFalse(InsertAdEcpmTracker.hasShowedToday());
    }
}
