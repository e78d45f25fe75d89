/*
 * Checks the gates that decide whether billing starts: PayManager.initPayment, the game's
 * openSubscribe call through AppActivity.callNativeCommonInfo, and parseServerConfig. It also
 * checks what JsCallJava.getVIPState reveals. closedAndUnpaid resets every SubscriptionStore flag
 * and PayManager.initialized before each test, because both are shared across tests.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionGateTest {

    private final SubscriptionStore store = SubscriptionStore.getInstance();

    @Before
    public void closedAndUnpaid() {
        PayManager.initialized = false;
        store.setAuditModeSubscribe(false);
        store.setGameOpenSubscribe(false);
        store.setOpenSubscribe(false);
        store.setSubSuccHistory(false);
        store.setSubSuccHistoryLocal(false);
        store.setSubSuccHistoryQuery(true);
        store.setVip(false);
        store.setServerCheckSucc("");
    }

    @After
    public void unpaidAgain() {
        store.setVip(false);
    }

    @Test
    public void theGamesSubscribeButtonStartsBillingOnceTheServerKeepsItOpen() {
        store.setOpenSubscribe(true);
        // The game's call arrives as JSON naming the method. With the server flag already set, it
        // sets the game flag and starts billing.
        AppActivity.callNativeCommonInfo("{\"method\":\"openSubscribe\",\"param\":\"\"}");
        assertTrue(store.getGameOpenSubscribe());
        assertTrue(PayManager.initialized);
    }

    @Test
    public void billingStaysOffWhileNeitherGameServerAuditNorHistoryAsksForIt() {
        // With the server, audit and history flags all false, initPayment leaves billing off, and
        // setting the game flag alone does not start it either.
        PayManager.getInstance().initPayment("test");
        assertFalse(PayManager.initialized);

        store.setGameOpenSubscribe(true);
        PayManager.getInstance().initPayment("test");
        assertFalse(PayManager.initialized);

        // Parsing an empty server config turns openSubscribe on.
        PayManager.getInstance().parseServerConfig(new JSONObject());
        assertTrue(store.getOpenSubscribe());
    }

    @Test
    public void vipStateHidesAStoredOrderUnlessTheServerMadeTheUserVip() throws Exception {
        JSONObject none = new JSONObject(JsCallJava.getVIPState());
        assertFalse(none.getBoolean("isVip"));
        assertEquals("", none.getString("orderId"));

        // A stored server check that claims isVip is not enough: getVIPState keeps isVip false and
        // the orderId empty until the store's own VIP flag is set.
        store.setServerCheckSucc("{\"orderId\":\"GPA.9\",\"productId\":\"vip_week\",\"isVip\":true}");
        JSONObject unpaid = new JSONObject(JsCallJava.getVIPState());
        assertFalse(unpaid.getBoolean("isVip"));
        assertEquals("", unpaid.getString("orderId"));

        store.setVip(true);
        JSONObject vip = new JSONObject(JsCallJava.getVIPState());
        assertTrue(vip.getBoolean("isVip"));
        assertEquals("GPA.9", vip.getString("orderId"));
    }
}
