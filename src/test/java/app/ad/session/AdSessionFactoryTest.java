/*
 * Checks AdSessionFactory: an empty unit gives no session, and a session's loader gets a network
 * name only once its state first reaches START_LOAD, then keeps that value through later state
 * changes.
 */
package app.ad.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.ads4.AdFormat2;
import com.hs.adx.ad.core.AdLoadStrategy.AdLoadTiming;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSessionFactoryTest {

    @Test
    public void anEmptyUnitGivesNoSession() {
        assertNull(AdSessionFactory.getInstance().newSession("", AdFormat2.INTERSTITIAL, false));
    }

    @Test
    public void theSessionStartsOnceOnTheFirstStartLoad() {
        AdSession2 session = AdSessionFactory.getInstance().newSession("unit-1", AdFormat2.REWARDED_AD, true);
        assertNotNull(session);
        assertEquals(AdLoadTiming.DEFAULT, session.getState());

        session.setState(AdLoadTiming.PRELOAD);
        // PRELOAD alone does not start the session, so no name is set yet.
        assertNull(session.getLoader().getNetworkName());

        session.setState(AdLoadTiming.START_LOAD);
        String sessionId = session.getLoader().getNetworkName();
        assertNotNull(sessionId);
        // Going back to PRELOAD and then into START_LOAD again must not replace the value taken on
        // the first start.
        session.setState(AdLoadTiming.PRELOAD);
        session.setState(AdLoadTiming.START_LOAD);
        assertEquals(sessionId, session.getLoader().getNetworkName());
    }
}
