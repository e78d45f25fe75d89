/*
 * Checks that AccountManager saves its fields so a second, freshly built instance reads them back.
 * It also checks that being signed in needs a non-empty provider uid as well as a token.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void aSavedAccountIsReadBackWithItsTokenStatusAfterARestart() {
        new AccountManager().setToken("tok").setProviderUid("uid-7").setTokenStatus(3).save();

        AccountManager restarted = new AccountManager();
        assertTrue(restarted.isLoggedIn());
        assertEquals("tok", restarted.getToken());
        assertEquals(3, restarted.getTokenStatus());
    }

    @Test
    public void withoutAProviderIdTheAccountIsNotSignedIn() {
        AccountManager manager = new AccountManager().setToken("tok").setProviderUid("");
        manager.save();

        assertFalse(manager.isLoggedIn());
        // A new instance reads back the saved empty uid, so it is not signed in either.
        assertFalse(new AccountManager().isLoggedIn());
    }
}
