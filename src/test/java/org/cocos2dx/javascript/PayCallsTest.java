/*
 * Each test cold-starts AppActivity with the billing start delay forced to 0 and waits until
 * PayManager reports billing ready. It then makes a JS pay call and waits for the matching
 * window.IPAUtils script among those Cocos2dxJavascriptJavaBridge recorded. mark() is taken just
 * before each call and handed to awaitJs, so only scripts evaluated after that call count. The
 * user's stored delay is put back after every test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import billing.PayManager;

import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's pay calls on a started AppActivity, each answered through window.IPAUtils. */
@RunWith(RobolectricTestRunner.class)
public class PayCallsTest {

    /**
     * Holds the delay stored before the test, or -1 when none was stored. On -1,
     * restoreTheUsersDelay removes the key instead of writing it.
     */
    private int storedDelay;

    /** The cold start connects the store once this user's billing delay (here none) has passed. */
    @Before
    public void coldStartWithTheStoreConnected() throws InterruptedException {
        storedDelay = VSPUtils.getInstance().getMMKV().getInt("sp_key_pay_init_delay", -1);
        VSPUtils.getInstance().getMMKV().putInt("sp_key_pay_init_delay", 0);
        Robolectric.buildActivity(AppActivity.class).setup();
        // Idles the main looper every 20 ms for up to 20 s. On timeout the setup returns without
        // failing, and the test's own waits then fail.
        long end = System.currentTimeMillis() + 20000;
        while (!PayManager.getInstance().isBillingReady() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void restoreTheUsersDelay() {
        if (storedDelay == -1) {
            VSPUtils.getInstance().getMMKV().removeValueForKey("sp_key_pay_init_delay");
        } else {
            VSPUtils.getInstance().getMMKV().putInt("sp_key_pay_init_delay", storedDelay);
        }
    }

    /** Waits for the first script handed to JS after the mark that starts with the prefix. */
    private static String awaitJs(int mark, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Copies the list before slicing, so scripts recorded meanwhile don't disturb the
            // subList view. With mark 5 and 7 scripts, only indexes 5 and 6 are checked.
            List<String> all = new ArrayList<>(Cocos2dxJavascriptJavaBridge.getEvaluatedStrings());
            for (String js : all.subList(mark, all.size())) {
                if (js.startsWith(prefix)) {
                    return js;
                }
            }
            Thread.sleep(20);
        }
        // Returns null after 20 s with no match, and the caller's assertion then fails.
        return null;
    }

    private static int mark() {
        // Counts the scripts so far; taken just before a call, it makes awaitJs skip every earlier
        // one.
        return Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
    }

    @Test
    public void theStoresProductDetailAndAFailedRestoreReachTheGame() throws Exception {
        int mark = mark();
        JsCallJava.requestDetail("vip_week");
        String detail = awaitJs(mark, "window.IPAUtils.setProductDetail(");
        // The 'success',0 prefix shows the store answered. The escaped quotes show the product
        // JSON is passed as an escaped string inside the script.
        assertTrue(detail, detail.startsWith("window.IPAUtils.setProductDetail('success',0,"));
        assertTrue(detail, detail.contains("\\\"productId\\\":\\\"vip_week\\\""));

        mark = mark();
        JsCallJava.restoreSubscribe();
        assertEquals("window.IPAUtils.setRestoreSubscribe('fail', 2, '')",
                awaitJs(mark, "window.IPAUtils.setRestoreSubscribe("));
    }

    @Test
    public void theServerStateQueryAnswersWithTheVipStateWhileNoSignInIsPending() throws Exception {
        int mark = mark();
        JsCallJava.queryServerSubState();
        String state = awaitJs(mark, "window.IPAUtils.respVipStateAsync(");
        // The expected script is rebuilt from getVIPState, quoted with JSONObject.quote, so the
        // check holds whatever the VIP state is.
        assertEquals("window.IPAUtils.respVipStateAsync(" + org.json.JSONObject.quote(JsCallJava.getVIPState()) + ")", state);
    }

    @Test
    public void aPurchaseBeforeTheStoreIsConnectedFailsWithItsCode() throws Exception {
        // The store connection the cold start made is taken away for this call only.
        java.lang.reflect.Field field = PayManager.class.getDeclaredField("adapter");
        field.setAccessible(true);
        Object adapter = field.get(PayManager.getInstance());
        // Nulling PayManager's adapter sends the pay call down the not-ready path. finally puts
        // the cold start's adapter back so later tests still have a connection.
        field.set(PayManager.getInstance(), null);
        try {
            int mark = mark();
            JsCallJava.pay("vip_month", 1);
            assertEquals("window.IPAUtils.setPay('fail',111,-200,\"billingClient not ready\")",
                    awaitJs(mark, "window.IPAUtils.setPay("));
        } finally {
            field.set(PayManager.getInstance(), adapter);
        }
    }
}
