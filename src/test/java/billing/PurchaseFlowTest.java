package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import order.BaseRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paycallback.InitCallback;
import paycallback.PayCallback;
import paycallback.QueryCallback;
import paycallback.RestoreCallback;

/**
 * The pay jobs end to end: orders come from a local stand-in of the game's order server (which
 * refuses every verification), and the store stand-in lists products and leaves every purchase
 * unpaid. The order requests read the server address once, so one server serves the class.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {

    private static HttpServer server;
    private static final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /** The verification's answer; null refuses it with 403. */
    private static volatile String verifyReply;
    private static Activity activity;

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @BeforeClass
    public static void orderServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/order/add", exchange -> {
            orders.add(exchange.getRequestHeaders().getFirst("Authorization"));
            answer(exchange, 200, "{\"code\":200,\"message\":\"ok\",\"data\":{\"token\":\"order-1\"}}");
        });
        server.createContext("/order/verify", exchange -> {
            String reply = verifyReply;
            answer(exchange, reply == null ? 403 : 200, reply == null ? "{}" : reply);
        });
        server.start();
        BaseRequest.BASE_URL = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** One store connection for the class, as the game has one: each purchase replaces the last. */
    @Before
    public void connectedStore() {
        orders.clear();
        verifyReply = null;
        SubscriptionStore.getInstance().setHeaderToken("header-1");
        SubscriptionStore.getInstance().setVip(false);
        if (activity != null) {
            return;
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager.getInstance().adapter = null;
        PayManager.getInstance().setActivity(activity);
        PayManager.getInstance().connect(new InitCallback() {
            @Override public void onSuccess() { }
            @Override public void onFail(int errorCode, String errorMsg) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitHeard(int count) throws InterruptedException {
        awaitHeard(count, 20000);
    }

    private void awaitHeard(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (heard.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void pay(String sku) throws InterruptedException {
        PayManager.getInstance().pay3(activity, sku, 0, VerifyMode.Nomal, new PayCallback() {
            @Override public void onLaunchPageView(OrderData orderData, boolean started) { heard.add("page " + started); }
            @Override public void onFail(OrderData orderData, int code, int subCode, String msg) { heard.add("fail " + code); }
            @Override public void onCreate(OrderData orderData) { }
            @Override public void onPayStart(OrderData orderData) { heard.add("start"); }
            @Override public void onCancel(OrderData orderData) { heard.add("cancel " + orderData.sku); }
            @Override public void onSuccess(OrderData orderData, Purchase purchase) { heard.add("paid"); }
        });
        awaitHeard(3);
    }

    @Test
    public void productDetailsComeFromTheConnectedStore() throws Exception {
        PayManager.getInstance().querySkuList("vip_week", new QueryCallback() {
            @Override public void onSuccess(String json) { heard.add(json); }
            @Override public void onError(String code, int type, String msg) { heard.add("error " + type); }
        });
        awaitHeard(1);
        assertTrue(heard.get(0), heard.get(0).contains("\"productId\":\"vip_week\""));
    }

    @Test
    public void aPurchaseGetsAnOrderShowsTheStorePageAndEndsUnpaid() throws Exception {
        pay("vip_month");

        assertEquals(List.of("start", "page true", "cancel vip_month"), heard);
        assertEquals(List.of("Bearer header-1"), orders);
        assertEquals("order-1", SubscriptionStore.getInstance().getNewestGeneratorOrderToken());
        assertFalse(PayManager.getInstance().isVipUser());
    }

    @Test
    public void aPurchaseTheStoreCallsPaidFailsWhileTheServerRefusesToVerifyIt() throws Exception {
        pay("vip_year");
        BillingClient.deliverPurchaseForTest(new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"vip_year\","
                + "\"purchaseToken\":\"tok-7\",\"purchaseState\":0,\"purchaseTime\":7,\"acknowledged\":false}", "sig"));
        awaitHeard(4);

        assertEquals(List.of("start", "page true", "cancel vip_year", "fail 115"), heard);
        assertFalse(PayManager.getInstance().isVipUser());
        assertTrue(PayManager.getInstance().isBillingReady());
    }

    @Test
    public void aPurchaseTheServerVerifiesWithoutTimeLeftFails() throws Exception {
        verifyReply = "{\"code\":200,\"message\":\"ok\",\"data\":{\"expire_in_seconds\":0,"
                + "\"expire_time\":1700000000,\"sign_status\":2}}";
        pay("vip_year");
        // the billing manager drops a paid notice that comes within 2 s of an earlier one
        Thread.sleep(2100);
        BillingClient.deliverPurchaseForTest(new Purchase("{\"orderId\":\"GPA.8\",\"productId\":\"vip_year\","
                + "\"purchaseToken\":\"tok-8\",\"purchaseState\":0,\"purchaseTime\":8,\"acknowledged\":false}", "sig"));
        awaitHeard(4);

        assertEquals(List.of("start", "page true", "cancel vip_year", "fail 115"), heard);
        assertFalse(PayManager.getInstance().isVipUser());
    }

    @Test
    public void anOwnedSubscriptionIsNotRestoredWhileTheServerRefusesToVerifyIt() throws Exception {
        BillingClient.deliverPurchaseForTest(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"vip_week\","
                + "\"purchaseToken\":\"tok-1\",\"purchaseState\":0,\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"acknowledged\":true}", "sig"));
        // The store's notice reaches an earlier purchase's order too; its verification ends first.
        awaitHeard(Integer.MAX_VALUE, 1000);
        PayManager.getInstance().queryPurchases(new RestoreCallback() {
            @Override public void onSuccess(Purchase purchase) { heard.add("restored"); }
            @Override public void onFail() { heard.add("restore failed"); }
        });
        awaitHeard(1);

        assertEquals(List.of("restore failed"), heard);
        assertFalse(PayManager.getInstance().isVipUser());
    }

    @Test
    public void aDroppedStoreConnectionIsMadeAgainByTheReconnect() throws Exception {
        PayBillingManager manager = new PayBillingManager();
        manager.startConnection(activity, new InitCallback() {
            @Override public void onSuccess() { heard.add("connected"); }
            @Override public void onFail(int errorCode, String errorMsg) { heard.add("fail " + errorCode); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The Play service drops: the client is no longer ready and its state listener hears it.
        Field clientField = PayBillingManager.class.getDeclaredField("billingClient");
        clientField.setAccessible(true);
        Field connected = BillingClient.class.getDeclaredField("connected");
        connected.setAccessible(true);
        connected.setBoolean(clientField.get(manager), false);
        Field listenerField = PayBillingManager.class.getDeclaredField("stateListener");
        listenerField.setAccessible(true);
        ((BillingClientStateListener) listenerField.get(manager)).onBillingServiceDisconnected();
        // the reconnect comes 20 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        assertEquals(List.of("connected", "fail 102", "connected"), heard);
        assertTrue(manager.isBillingReady());
    }
}
