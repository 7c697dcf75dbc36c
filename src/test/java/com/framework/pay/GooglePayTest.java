package com.framework.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.calbetor.lib.base.LocalDataManger;
import com.google.vending.OrderManager;
import com.google.vending.OrderRecord;
import com.google.vending.ProductManager;
import com.unity3d.player.UnityPlayer;
import com.zenbevio.csharp.GooglePayBridge;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.LocalServer;

/** GooglePay as the game drives it, with the activity's GooglePayBridge as the pay listener. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * purchaseTime 1700000000000 is also the key the order gets in OrderManager.orders.
     */
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"gems_1\","
            + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"tok\"}";
    private LocalServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The port is fixed at 18080 because the configured pay and ThinkingData urls point there.
        server = new LocalServer(18080);
        UnityPlayer.sentMessages.clear();
        // Cleared so getInstance builds a new one instead of reusing the previous test's instance.
        LocalDataManger.instance = null;
        // Off by default; one test turns it on with useCnServer.
        GooglePay.cnServerEnabled = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GooglePayBridge.initPaySdk(activity);
    }

    @After
    public void tearDown() {
        GooglePayBridge.destroy();
        server.close();
    }

    /** What the pay module sent the server: ThinkingData shares its port under /td. */
    private List<String> payRequests() {
        return server.requests.stream().filter(r -> !r.startsWith("POST /td ")).collect(Collectors.toList());
    }

    /** The parameters of every message the game got for this SDKManager method. */
    private static List<String> sent(String method) {
        // Each message is SDKMessenger.CallLuaMsg(SDKManager:name([==[param]==])). The Lua long
        // brackets let the param hold quotes, and onPayCancel yields "".
        String head = "SDKMessenger.CallLuaMsg(SDKManager:" + method + "([==[";
        List<String> params = new ArrayList<>();
        // Pay callbacks may add to the list from other threads while it is read.
        synchronized (UnityPlayer.sentMessages) {
            for (String m : UnityPlayer.sentMessages) {
                if (m.startsWith(head)) {
                    params.add(m.substring(head.length(), m.length() - "]==]))".length()));
                }
            }
        }
        return params;
    }

    /** Waits for the game's first message of this method and returns its parameters. */
    private static String await(String method) throws InterruptedException {
        // 400 rounds of 25 ms gives at most 10 s.
        for (int i = 0; i < 400 && sent(method).isEmpty(); i++) {
            Thread.sleep(25);
        }
        if (sent(method).isEmpty()) {
            fail(method + " not sent: " + UnityPlayer.sentMessages);
        }
        return sent(method).get(0);
    }

    private static void requestGems() {
        // The arguments are name, shop item id, product id, consumable flag "0", and USD price
        // 0.99.
        GooglePay.requestGoogleProducts(Collections.singletonList(new Product("Gems", "shop1", "gems_1", "0", 0.99)), "g1");
    }

    @Test
    public void serverShopConfigIsStoredAndReportedAndItsCacheServesAFailure() throws Exception {
        server.body = "{\"shop\":[1]}";
        GooglePay.requestServerData();
        assertEquals(server.body, await("onSeverConfigDataSuccess"));
        assertEquals(server.body, GooglePay.getServerData());
        // The shop config is fetched with POST /product.
        assertTrue(payRequests().get(0).startsWith("POST /product "));

        GooglePayBridge.destroy();
        GooglePayBridge.initPaySdk(activity);
        server.status = 500;
        GooglePay.requestServerData();
        // After a restart and a server error, the stored shop config comes back in the errorCode
        // field.
        assertEquals("{\"shop\":[1]}", new JSONObject(await("onSeverConfigDataFailed")).getString("errorCode"));
    }

    @Test
    public void productRequestsReportThroughTheListenerAndPayingEndsUnpaid() throws Exception {
        GooglePay.payForProductWithId("shop1", "store");
        // No products have been requested yet.
        assertEquals("no get product", await("onPayFailed"));

        requestGems();
        // Without a billing connection the product list comes back empty.
        assertEquals("[]", await("onRequestProducts"));
        GooglePay.requestGoogleProducts(new ArrayList<Product>(), "g2");
        GooglePay.setRequestingProducts(true);
        GooglePay.requestGoogleProducts(Collections.singletonList(new Product("Coins", "shop2", "coins_1", "0", 1)), "g3");
        GooglePay.setRequestingProducts(false);
        // Every call answers "[]". Neither the empty list nor the call made while a request runs
        // replaces group g1 or adds shop2.
        assertEquals(List.of("[]", "[]", "[]"), sent("onRequestProducts"));
        assertEquals("g1", ProductManager.getGroup());
        assertNull(ProductManager.getProduct("shop2"));

        GooglePay.payForProductWithId("shop1", "store");
        // With products requested but no billing connection, the failure is "not connect pay".
        assertEquals(List.of("no get product", "not connect pay"), sent("onPayFailed"));
        assertTrue(sent("onPaySuccess").isEmpty());
    }

    @Test
    public void aPurchaseIsAddedOnceCountedUploadedAndConsumed() throws Exception {
        GooglePay.useCnServer();
        requestGems();
        GooglePay.payForProductWithId("shop1", "store");
        // A server error keeps the upload failing, so the order stays pending.
        server.status = 500;
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        List<Purchase> purchases = List.of(new Purchase(PURCHASE, "sig"));
        GooglePay.getInstance().purchaseUpdateListener.onPurchasesUpdated(ok, purchases);
        // The same purchase is delivered twice; it must be counted and uploaded only once.
        GooglePay.getInstance().purchaseUpdateListener.onPurchasesUpdated(ok, purchases);

        await("onOrderUploadedFailed");
        assertEquals(1, sent("onPaySuccess").size());
        JSONObject order = new JSONObject(sent("onPaySuccess").get(0));
        // The payload adds the shop item and its USD price, since no store details are loaded.
        JSONObject payload = new JSONObject(order.getString("developerPayload"));
        assertEquals("shop1", payload.getString("shopItemId"));
        assertEquals(0.99, payload.getDouble("itemPrice"), 1e-6);
        assertEquals("usd", payload.getString("currency"));
        assertEquals("sig", order.getString("signature"));
        assertEquals(1, LocalDataManger.getInstance().getPurchaseCount());
        assertEquals(1, payRequests().size());
        // With the cn server on, orders go to /order_debug.
        assertTrue(payRequests().get(0).startsWith("POST /order_debug "));
        assertTrue(payRequests().get(0).contains("GPA.1"));
        assertFalse(OrderManager.orders.get("1700000000000").uploaded);

        // The order stays pending until the server takes it: the next start uploads it again.
        server.status = 200;
        GooglePayBridge.destroy();
        // Init uploads the orders still pending from before.
        GooglePayBridge.initPaySdk(activity);
        await("onOrderUploaded");
        assertTrue(OrderManager.orders.get("1700000000000").uploaded);

        // An order counts as purchased only once it is consumed.
        assertFalse(OrderManager.isPurchased(order.toString()));
        GooglePay.consumePurchase(order.toString());
        assertTrue(OrderManager.isPurchased(order.toString()));
    }

    @Test
    public void loadingOrdersMovesOldStatusTwoToUploadedPaid() throws Exception {
        // Tearing down first makes the next init load the orders saved below.
        GooglePayBridge.destroy();
        server.status = 500;
        // Status 2 without an uploaded field is taken as uploaded and paid (status 1). The other
        // two stay as stored.
        LocalDataManger.getInstance().saveOrderConfig(activity, "[{\"purchaseTime\":\"1\",\"status\":2},"
                + "{\"purchaseTime\":\"2\",\"status\":2,\"uploaded\":false},{\"purchaseTime\":\"3\",\"status\":0}]");
        GooglePayBridge.initPaySdk(activity);
        OrderRecord old = OrderManager.orders.get("1");
        assertTrue(old.status == 1 && old.uploaded);
        OrderRecord kept = OrderManager.orders.get("2");
        assertTrue(kept.status == 2 && !kept.uploaded);
        OrderRecord fresh = OrderManager.orders.get("3");
        assertTrue(fresh.status == 0 && !fresh.uploaded);
        await("onOrderUploadedFailed");
        String posted = payRequests().get(0);
        // Only orders not yet uploaded are posted, and they go in one request.
        assertTrue(posted.contains("\"purchaseTime\":\"2\"") && posted.contains("\"purchaseTime\":\"3\""));
        assertFalse(posted.contains("\"purchaseTime\":\"1\""));
    }

    @Test
    public void productJsonRoundTripsAndLocalPriceFallsBackToUsd() throws Exception {
        Product sub = new Product(new JSONObject(new Product("Pass", "shop9", "pass_1", "2", 4.99).getJsonObject()));
        assertEquals("Pass|shop9|pass_1|2", sub.getName() + "|" + sub.getShopItemId() + "|" + sub.getProductId() + "|" + sub.getConsumable());
        // Consumable "2" marks a subscription, which is not consumable.
        assertTrue(sub.isSubProduct() && !sub.isConsumable());
        // A missing productId reads as "".
        assertEquals("", new Product(new JSONObject("{\"name\":\"x\"}")).getProductId());

        // Without store details, the USD price and "usd" are used.
        assertEquals(4.99f, sub.getLocalPrice(null), 0);
        assertEquals("usd", sub.getLocalPriceCode(null));
        ProductDetails subsOnly = details("{\"productId\":\"pass_1\",\"type\":\"subs\"}");
        // Subscription details carry no one-time price, so the USD fallback applies here too.
        assertEquals(4.99f, sub.getLocalPrice(subsOnly), 0);
        assertEquals("usd", sub.getLocalPriceCode(subsOnly));
        ProductDetails euro = details("{\"productId\":\"pass_1\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":"
                + "{\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"EUR\",\"formattedPrice\":\"1,99 €\"}}");
        // priceAmountMicros 1990000 / 1,000,000 = 1.99.
        assertEquals(1.99f, sub.getLocalPrice(euro), 1e-6);
        assertEquals("EUR", sub.getLocalPriceCode(euro));
    }

    /** Product details as the billing library parses them from Google's JSON. */
    private static ProductDetails details(String json) throws Exception {
        // The String constructor is not public, so reflection reaches it.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }
}
