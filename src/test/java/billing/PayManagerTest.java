package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paycallback.InitCallback;
import paycallback.PayCallback;
import paycallback.QueryCallback;
import paycallback.RestoreCallback;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @Before
    public void freshProcess() {
        PayManager.getInstance().adapter = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Activity connect() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.getInstance().setActivity(activity);
        boolean[] ready = new boolean[1];
        PayManager.getInstance().connect(new InitCallback() {
            @Override
            public void onSuccess() {
                ready[0] = true;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
        await(() -> ready[0] || PayManager.getInstance().isBillingReady());
        return activity;
    }

    private static class Heard implements PayCallback, QueryCallback, RestoreCallback {
        final List<String> events = new ArrayList<>();

        @Override public void onLaunchPageView(OrderData orderData, boolean started) { events.add("page " + started); }
        @Override public void onFail(OrderData orderData, int code, int subCode, String msg) { events.add("fail " + code); }
        @Override public void onCreate(OrderData orderData) { }
        @Override public void onPayStart(OrderData orderData) { events.add("start"); }
        @Override public void onCancel(OrderData orderData) { events.add("cancel"); }
        @Override public void onSuccess(OrderData orderData, Purchase purchase) { events.add("paid"); }
        @Override public void onSuccess(String json) { events.add("detail " + json); }
        @Override public void onError(String code, int type, String msg) { events.add("error " + type); }
        @Override public void onSuccess(Purchase purchase) { events.add("restored"); }
        @Override public void onFail() { events.add("restore failed"); }
    }

    @Test
    public void productDetailsAreAskedOfTheStoreOnlyOnceBillingIsConnected() throws Exception {
        Heard early = new Heard();
        PayManager.getInstance().querySkuList("vip_week", early);
        PayManager.getInstance().pay3(null, "vip_week", 0, VerifyMode.Nomal, early);
        PayManager.getInstance().queryPurchases(early);
        assertEquals(List.of("error 113", "fail 111", "restore failed"), early.events);

        connect();
        Heard heard = new Heard();
        PayManager.getInstance().querySkuList("vip_week", heard);
        await(() -> !heard.events.isEmpty());
        assertTrue(heard.events.get(0), heard.events.get(0).startsWith("detail ") && heard.events.get(0).contains("vip_week"));
    }

    @Test
    public void anOwnedSubscriptionIsNotRestoredUntilTheServerVerifiesIt() throws Exception {
        connect();
        Heard nothing = new Heard();
        PayManager.getInstance().queryPurchases(nothing);
        await(() -> !nothing.events.isEmpty());
        assertEquals(List.of("restore failed"), nothing.events);

        BillingClient.deliverPurchaseForTest(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"vip_week\","
                + "\"purchaseToken\":\"tok-1\",\"purchaseState\":1,\"purchaseTime\":1,\"acknowledged\":true}", "sig"));
        Heard owned = new Heard();
        PayManager.getInstance().queryPurchases(owned);
        await(() -> !owned.events.isEmpty());
        assertEquals(List.of("restore failed"), owned.events);
        assertFalse(PayManager.getInstance().isVipUser());
    }
}
