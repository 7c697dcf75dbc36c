/*
 * Wraps the Play Billing client in a lazily created singleton with a static facade, so callers can
 * connect, fetch product details, buy, restore, consume or acknowledge purchases, and get every
 * result through one OnPayListener. initPaySDK stores the activity, starts a periodic timer,
 * connects billing and uploads stored orders. requestGoogleProducts then queries in-app and
 * subscription details in sequence; if the client is not ready, it connects first and
 * onBillingSetupFinished resumes the queries. A purchase goes from launchPurchase through
 * beginPurchase and launchBillingFlow2 to purchaseUpdateListener, which builds order records
 * through OrderManager and reports them through handlePayResult. Static flags shared by the
 * callbacks and the timer let the timer finish stalled product requests and retry failed
 * connections.
 */
package com.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.vending.OwnedProductsCallback;
import com.google.vending.OrderRecord;
import com.google.vending.OrderManager;
import com.google.vending.ProductManager;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.TimerTools;
import com.calbetor.lib.base.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** @noinspection deprecation*/
public class GooglePay {

    /**
     * Result codes for handlePayResult. payOkCode and payAckCode both count as success; payAckCode
     * marks a purchase reported again during restore rather than a new one. payCancelCode leads to
     * onPayCancel, and any other value leads to onPayFailed.
     */
    public static int payAckCode = 1;
    public static int payCancelCode = -2;
    public static int payErrorCode = -3;
    public static int payOkCode = 0;
    public static int payNotReadyCode = -1;
    /**
     * Counts timer ticks while a product request is in flight. It is reset to zero when both
     * detail queries finish or when the timer gives up waiting.
     */
    public static int productCallCount = 0;
    /**
     * Number of ticks the timer waits before it reports whatever details are cached. With 35, the
     * count first exceeds the limit on the 36th tick, and that tick produces the fallback report.
     */
    public static int retryLimit = 35;
    /**
     * Set by initPaySDK to the activity passed in. launchPurchase and launchBillingFlow2 cast it
     * back to Activity. After destroy clears it, inspect returns false and payForProductWithId
     * does nothing.
     */
    public static Context appContext;
    /**
     * Lets only one server config request run at a time. Both network callbacks clear it, so a
     * failed request can be retried.
     */
    public static boolean requestingServerData = false;
    /**
     * Stops requestGoogleProducts from starting a second request while one is running. It is
     * cleared when the subscription query completes or when the timer gives up.
     */
    public static boolean requestingProducts = false;
    /**
     * Set when a product request finds the client not ready. onBillingSetupFinished checks it and
     * reruns the detail queries once the connection completes.
     */
    public static boolean reconnecting = false;
    /**
     * Makes onBillingSetupFinished handle only setups started by connectBilling. The feature flags
     * are refreshed only in that case.
     */
    public static boolean connectingBilling = false;
    /**
     * Armed by connectBilling so that onBillingServiceDisconnected reacts once per connection
     * attempt.
     */
    public static boolean setupPending = false;
    /**
     * While true, the timer counts ticks and reconnects. A setup that finishes, whatever its
     * response code, clears it.
     */
    public static boolean setupFailed = false;
    /**
     * Stops connectBilling from starting a second connection while one is still pending. Both
     * state listener callbacks clear it.
     */
    public static boolean initializing = false;
    /**
     * Counts timer ticks while setup has failed. A reconnect happens on the 11th tick, when the
     * count first exceeds 10.
     */
    public static int connectAttempts = 0;
    /**
     * Switches requestServerData to the debug config URL key. Only useCnServer sets it.
     */
    public static boolean cnServerEnabled = false;
    /**
     * Products whose billing flow launched successfully, keyed by shop item id.
     * payForProductWithId creates the map; purchaseUpdateListener removes an entry once its
     * purchase arrives. skipGooglePlayDetail can only open products still held here.
     */
    public static Map<String, Product> productMap;
    /**
     * Created on demand by getInstance. destroy nulls it, so the next call builds a fresh instance
     * with default fields.
     */
    public static GooglePay instance;
    /**
     * Runs on every timer tick. It handles two separate cases: a product request that never
     * completed, and a billing setup that failed.
     */
    public static OnCallBackListener timerCallback = new OnCallBackListener() {
        public void onCallBack(String data) {
            if (GooglePay.isRequestingProducts()) {
                GooglePay.incrementProductCallCount();
                // Stop waiting for product details and report the cached ones
                if (GooglePay.getProductCallCount() > GooglePay.getRetryLimit()) {
                    GooglePay.trackEvent("request_google", "6.1");
                    GooglePay.setRequestingProducts(false);
                    GooglePay.setProductCallCount(0);
                    if (GooglePay.getPayListener(GooglePay.getSharedInstance()) != null) {
                        ArrayList<String> productJsonList = new ArrayList();

                        // Each cached detail becomes one JSON string. Price fields are stored in
                        // micros, so a price of 0.99 gives price_amount_micros 990000.
                        for (ProductDetails productDetails : ProductManager.productDetails.values()) {
                            JSONObject jsonProduct = new JSONObject();

                            try {
                                jsonProduct.put("productId", productDetails.getProductId());
                                jsonProduct.put("type", productDetails.getProductType());
                                jsonProduct.put("title", productDetails.getTitle());
                                jsonProduct.put("name", productDetails.getName());
                                jsonProduct.put("description", productDetails.getDescription());
                                // In-app details without one-time offer details are still listed,
                                // only without price fields. This check is what keeps the timer
                                // path from failing on such entries.
                                if ("inapp".equals(productDetails.getProductType())) {
                                    ProductDetails.OneTimePurchaseOfferDetails details = productDetails.getOneTimePurchaseOfferDetails();
                                    if (details != null) {
                                        jsonProduct.put("price", details.getFormattedPrice());
                                        jsonProduct.put("price_amount_micros", details.getPriceAmountMicros());
                                        jsonProduct.put("price_currency_code", details.getPriceCurrencyCode());
                                    }
                                } else if ("subs".equals(productDetails.getProductType())) {
                                    if (productDetails.getSubscriptionOfferDetails() != null) {
                                        // Subscriptions report the first pricing phase of the
                                        // first offer. Any later phases or offers are ignored for
                                        // the price shown.
                                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails().get(0);
                                        ProductDetails.PricingPhase pricingPhase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0);
                                        jsonProduct.put("price", pricingPhase.getFormattedPrice());
                                        jsonProduct.put("price_amount_micros", pricingPhase.getPriceAmountMicros());
                                        jsonProduct.put("price_currency_code", pricingPhase.getPriceCurrencyCode());
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSON error only drops the fields after it. The partly filled
                                // object is still added to the list.
                                e.printStackTrace();
                            }

                            productJsonList.add(jsonProduct.toString());
                        }

                        GooglePay.getPayListener(GooglePay.getSharedInstance()).onRequestProducts(productJsonList);
                    }
                }
            }

            // While setup has failed, ticks accumulate until the 11th triggers connectBilling and
            // the count restarts. Any tick without a failed setup resets the count, so attempts do
            // not carry over between failures.
            if (GooglePay.isSetupFailed()) {
                GooglePay.incrementConnectAttempts();
                if (GooglePay.getConnectAttempts() > 10) {
                    GooglePay.setConnectAttempts(0);
                    GooglePay.reconnectBilling(GooglePay.getSharedInstance());
                }
            } else {
                GooglePay.setConnectAttempts(0);
            }

        }
    };
    /**
     * Built on first use by getBillingClient, with purchaseUpdateListener attached. destroy ends
     * its connection and nulls it.
     */
    public BillingClient billingClient = null;
    /**
     * Both feature flags are reset on every connection attempt and set to true only after a
     * successful setup whose feature check returns OK. launchPurchase rejects subscription
     * products while supportsSubs is false.
     */
    public boolean supportsSubs = false;
    public boolean supportsPurchase = false;
    /**
     * Receives the outcome of every billing flow launched with this client, including purchases
     * the library delivers later.
     */
    public PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
            // Response code 0 is OK in the billing library. An OK result with a null list falls
            // through to the last branch and is reported as not ready with pay_code:0.
            if (responseCode.getResponseCode() == 0 && purchases != null) {
                ArrayList<OrderRecord> orderList = new ArrayList(1);

                for (int i = 0; i < purchases.size(); ++i) {
                    Purchase purchase = (Purchase) purchases.get(i);
                    // Purchase state 1 is PURCHASED and 2 is PENDING. Pending purchases are
                    // reported as failures carrying the order id; any other state is reported as
                    // not ready.
                    if (purchase.getPurchaseState() == 1) {
                        GooglePay.trackEvent("step", "8");
                        String originalJson = purchase.getOriginalJson();
                        String signature = purchase.getSignature();

                        Product product = null;
                        try {
                            JSONObject jsonObject = new JSONObject(originalJson);
                            String productId = jsonObject.getString("productId");

                            // Looks for the product first among flows launched in this session,
                            // matching on the store product id, and falls back to ProductManager.
                            // The matched entry is then removed from productMap so a later
                            // purchase cannot match it again.
                            Iterator iterator = GooglePay.getProductMap().keySet().iterator();

                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                Product candidate = (Product) GooglePay.getProductMap().get(key);
                                if (candidate != null && productId.equals(candidate.getProductId())) {
                                    product = candidate;
                                    break;
                                }
                            }

                            if (product == null) {
                                product = ProductManager.findProductById(productId);
                            }

                            if (null != product) {
                                if (GooglePay.getProductMap().containsKey(product.getShopItemId())) {
                                    GooglePay.getProductMap().remove(product.getShopItemId());
                                }

                                // With a known product, the raw purchase JSON is replaced by
                                // OrderManager's order data, which combines product, cached
                                // details and signature. Without one, the raw JSON is used as it
                                // stands.
                                originalJson = OrderManager.buildOrderData(product, originalJson, ProductManager.getProductDetails(product.getProductId()), signature);
                            }
                        } catch (Exception ignored) {
                            ;
                        }

                        // Only purchases that OrderManager accepts as a record are reported as
                        // success and counted in analytics. A null record produces no callback at
                        // all for that purchase.
                        OrderRecord orderRecord = OrderManager.addOrder(originalJson);
                        if (null != orderRecord) {
                            orderList.add(orderRecord);
                            GooglePay.reportPayResult(GooglePay.getSharedInstance(), GooglePay.getPayOkCode(), originalJson);
                            GooglePay.recordPurchaseFor(GooglePay.this, product);
                        }
                    } else if (purchase.getPurchaseState() == 2) {
                        GooglePay.reportPayResult(GooglePay.getSharedInstance(), GooglePay.getPayErrorCode(), "PendingOrderId:" + purchase.getOrderId());
                    } else {
                        GooglePay.reportPayResult(GooglePay.getSharedInstance(), GooglePay.getPayNotReadyCode(), "pay_code:UNSPECIFIED_STATE");
                    }
                }

                // All accepted orders from one update are posted together, after every purchase
                // has been reported.
                if (orderList.size() > 0) {
                    OrderManager.postOrders(GooglePay.getAppContext(), orderList);
                }
            } else if (responseCode.getResponseCode() == 1) {
                GooglePay.reportPayResult(GooglePay.getSharedInstance(), GooglePay.getPayCancelCode(), "pay_code:" + responseCode.getResponseCode() + ",pay_message:" + responseCode.getDebugMessage());
            } else {
                GooglePay.reportPayResult(GooglePay.getSharedInstance(), GooglePay.getPayNotReadyCode(), "pay_code:" + responseCode.getResponseCode() + ",pay_message:" + responseCode.getDebugMessage());
            }

        }
    };
    /**
     * The only receiver of results. handlePayResult checks it for null, so results and their error
     * tracking are dropped while no listener is set.
     */
    public OnPayListener payListener = null;
    /**
     * Both callbacks clear initializing, which lets connectBilling start a new connection
     * afterwards.
     */
    public BillingClientStateListener stateListener = new BillingClientStateListener() {
        public void onBillingServiceDisconnected() {
            GooglePay.setInitializing(false);
            // Only the first disconnect after connectBilling is handled. It marks setup as failed
            // when a context still exists, and the timer then turns that into reconnect attempts.
            if (GooglePay.isSetupPending()) {
                GooglePay.setSetupPending(false);
                if (!GooglePay.isSetupFailed() && GooglePay.getAppContext() != null) {
                    GooglePay.setSetupFailed(true);
                }

                GooglePay.trackEvent("init_google", "disconnected");
            }

        }

        public void onBillingSetupFinished(BillingResult billingResult) {
            GooglePay.setInitializing(false);
            // setupFailed is cleared even when the response code is not OK. A setup that completes
            // with an error therefore does not start the timer's reconnects.
            if (GooglePay.isConnectingBilling()) {
                GooglePay.setConnectingBilling(false);
                GooglePay.setSetupFailed(false);
                if (billingResult.getResponseCode() == 0) {
                    GooglePay.trackEvent("init_google", "success");
                    GooglePay.setSupportsSubs(GooglePay.this, false);
                    GooglePay.setSupportsPurchase(GooglePay.this, false);

                    // The feature checks are wrapped, so an exception leaves the flags false, as
                    // they were reset just above.
                    try {
                        if (GooglePay.getBillingClient().isFeatureSupported("subscriptions").getResponseCode() == 0) {
                            GooglePay.setSupportsSubs(GooglePay.this, true);
                        }

                        if (GooglePay.getBillingClient().isFeatureSupported("fff").getResponseCode() == 0) {
                            GooglePay.setSupportsPurchase(GooglePay.this, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GooglePay.trackEvent("init_google", "failed:" + billingResult.getResponseCode());
                }
            }

            // A product request that arrived while disconnected resumes here, whatever the setup
            // result. The detail queries then report their own response codes.
            if (GooglePay.isReconnecting()) {
                GooglePay.setReconnecting(false);
                GooglePay.trackEvent("request_google", "2.2");
                GooglePay.retryRequestDetails();
            }

        }
    };

    public GooglePay() {
    }

    // Collects purchased subscriptions first, then purchased in-app products
    public static void InquiryOwnedProducts(final OwnedProductsCallback callback) {
        // The callback fires once, after the in-app query, and lists only items in the purchased
        // state, so pending purchases never appear. Without a context it is called at once with
        // two nulls.
        final List<Purchase> purchases = new ArrayList();
        final ArrayList orderJsonList = new ArrayList();
        if (getInstance().appContext == null) {
            callback.onOwnedProducts((List) null, (ArrayList) null);
        } else {
            getInstance();
            // The in-app query starts inside the subscription callback. Subscriptions are
            // therefore always added to the shared purchases list before in-app items.
            getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new PurchasesResponseListener() {
                public void onQueryPurchasesResponse(BillingResult billingResponseCode01, List<Purchase> list01) {
                    if (list01 != null) {
                        for (int i = 0; i < list01.size(); ++i) {
                            Purchase item = (Purchase) list01.get(i);
                            if (item.getPurchaseState() == 1) {
                                purchases.add(item);
                            }
                        }
                    }

                    GooglePay.getSharedInstance();
                    GooglePay.getBillingClient().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
                        public void onQueryPurchasesResponse(BillingResult billingResponseCode02, List<Purchase> purchaseList02) {
                            if (purchaseList02 != null) {
                                for (int i = 0; i < purchaseList02.size(); ++i) {
                                    Purchase purchase02 = (Purchase) purchaseList02.get(i);
                                    if (purchase02.getPurchaseState() == 1) {
                                        purchases.add(purchase02);
                                    }
                                }
                            }

                            // orderJsonList has one JSON string for each purchase, in the same
                            // order as purchases.
                            orderJsonList.addAll(GooglePay.getSharedInstance().buildOriginalJsonList(purchases));
                            callback.onOwnedProducts(purchases, orderJsonList);
                        }
                    });
                }
            });
        }
    }

    public static boolean isRequestingProducts() {
        return requestingProducts;
    }

    public static boolean isConnectingBilling() {
        return connectingBilling;
    }

    public static boolean isReconnecting() {
        return reconnecting;
    }

    /**
     * Chooses between acknowledging and consuming a stored purchase JSON, then marks the order
     * paid. A missing field or a parse error anywhere returns before either step.
     */
    public static void consumePurchase(String originalJson) {
        String purchaseToken;
        String orderId;
        int purchaseState;
        int type;
        boolean autoLevelUp = false;
        try {
            JSONObject jsonObject = new JSONObject(originalJson);
            purchaseToken = jsonObject.getString("purchaseToken");
            orderId = jsonObject.getString("purchaseTime");
            purchaseState = jsonObject.getInt("purchaseState");
            String productId = jsonObject.getString("productId");
            Product product;
            // When developerPayload is present, the product is found by the shopItemId inside it;
            // otherwise it is found by store product id. If no product is found, autoLevelUp stays
            // false and the purchase is consumed.
            if (jsonObject.has("developerPayload")) {
                String payload = jsonObject.getString("developerPayload");
                JSONObject devPayload = new JSONObject(payload);
                String shopItemId = devPayload.getString("shopItemId");
                product = ProductManager.getProduct(shopItemId);
            } else {
                product = ProductManager.findProductById(productId);
            }

            type = 1;
            if (null != product) {
                // Products that are not consumable are acknowledged; consumable ones are consumed,
                // which makes them purchasable again.
                autoLevelUp = !product.isConsumable();
            }
        } catch (Exception e) {
            return;
        }

        // Type 2 makes consumeOrAcknowledge do nothing, because it acts only on type 1. The order
        // is still marked paid below.
        if (purchaseState == 4) {
            type = 2;
        }

        getInstance().consumeOrAcknowledge(purchaseToken, type, autoLevelUp);
        // markPaid receives the value read from the purchaseTime field, together with the
        // acknowledge choice.
        OrderManager.markPaid(appContext, orderId, autoLevelUp);
    }

    public static boolean isSetupPending() {
        return setupPending;
    }

    /**
     * Resets the connection flags, ends the billing connection and drops the product map,
     * listener, client and singleton. A later initPaySDK starts from a fresh instance.
     */
    public static void destroy() {
        initializing = false;
        appContext = null;
        reconnecting = false;

        try {
            // A failure while ending the connection is only logged, so the rest of the cleanup
            // still runs.
            if (getInstance().billingClient != null) {
                getInstance().billingClient.endConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (productMap != null) {
            productMap.clear();
        }

        productMap = null;
        getInstance().billingClient = null;
        getInstance().payListener = null;
        instance = null;
        ProductManager.clear();
    }

    public static int getPayAckCode() {
        return payAckCode;
    }

    public static int getPayOkCode() {
        return payOkCode;
    }

    public static int getPayErrorCode() {
        return payErrorCode;
    }

    public static BillingClient getBillingClient() {
        if (getInstance().billingClient == null) {
            // Requires appContext to be set, which initPaySDK does. Pending purchases are enabled,
            // so state 2 purchases can reach purchaseUpdateListener.
            getInstance().billingClient = BillingClient.newBuilder(appContext).setListener(getInstance().purchaseUpdateListener).enablePendingPurchases().build();
        }

        return getInstance().billingClient;
    }

    public static String getGoogleLocalData() {
        return ProductManager.getProductDescriptions();
    }

    public static String getServerData() {
        return ProductManager.getShopConfig();
    }

    public static int getPayCancelCode() {
        return payCancelCode;
    }

    public static int getConnectAttempts() {
        return connectAttempts;
    }

    /**
     * Returns the value before the increment; callers read the new count through
     * getConnectAttempts.
     */
    public static int incrementConnectAttempts() {
        return connectAttempts++;
    }

    /**
     * The order matters. The context must be stored before connectBilling builds the client from
     * it, and the timer must run so a failed setup is retried. A null activity makes the whole
     * call a no-op.
     */
    public static void initPaySDK(Activity context) {
        if (context == null) {
            return;
        }

        getInstance();
        appContext = context;
        ProductManager.init(context);
        TimerTools.startTimer(timerCallback);
        getInstance().connectBilling();
        OrderManager.loadOrders(context);
        OrderManager.uploadPendingOrders(appContext);
    }

    /**
     * Returns false before initPaySDK or after destroy; otherwise OrderManager decides whether the
     * JSON is a known order.
     */
    public static boolean inspect(String json) {
        if (appContext == null) {
            return false;
        } else {
            return OrderManager.hasOrder(json);
        }
    }

    /**
     * The id is the ProductManager key, the same key consumePurchase uses for shopItemId. With a
     * null id or no context, no callback is made at all.
     */
    public static void payForProductWithId(String productId, String scene) throws JSONException {
        if (productId != null && appContext != null) {
            trackEvent("step", "1");
            if (productMap == null) {
                productMap = new HashMap();
            }

            Product product = ProductManager.getProduct(productId);
            if (product == null) {
                // An unknown id fails at once with payNotReadyCode, before any analytics submit
                // event is sent.
                getInstance().handlePayResult(payNotReadyCode, "no get product");
            } else {
                trackEvent("step", "2");
                product.setScene(scene);
                Bundle baseParams = product.getBaseBundle(ProductManager.getProductDetails(product.getProductId()));
                // The submit event carries the purchase count before this purchase and the current
                // product group.
                baseParams.putInt("sdk_purchase_count", OrderManager.getPurchaseCount2(appContext));
                baseParams.putString("sdk_group", ProductManager.group);
                AnalyticsControl.sendThinkingDataEvent("sdk_purchase_submit", baseParams);
                getInstance().launchPurchase(product);
            }
        }
    }

    /**
     * Forwards the order JSON list to the listener. The list is null when there is no context.
     */
    public static void queryOwnedProducts() {
        InquiryOwnedProducts(new OwnedProductsCallback() {
            public void onOwnedProducts(List<Purchase> purchases, ArrayList<String> orderJsonList) {
                if (GooglePay.getPayListener(GooglePay.getSharedInstance()) != null) {
                    GooglePay.getPayListener(GooglePay.getSharedInstance()).onQueryOwnedProducts(orderJsonList);
                }

            }
        });
    }

    public static void requestGoogleProducts(List<Product> list, String group) {
        // A call made while a request is running, or with a null or empty list, is answered at
        // once with an empty product list, if a listener is set.
        if (!requestingProducts && list != null && !list.isEmpty()) {
            requestingProducts = true;
            trackEvent("request_google", "1");
            ProductManager.addProducts(list);
            ProductManager.group = group;
            getInstance();
            if (getBillingClient().isReady()) {
                trackEvent("request_google", "2");
                requestInappAndSubsDetails();
            } else {
                trackEvent("request_google", "2.1");
                // The connection callback sees reconnecting and runs the queries. The timer limits
                // how long this can take.
                reconnecting = true;
                getInstance().connectBilling();
            }

            // Sends the active event on every accepted request. The one-time event is sent only
            // while LocalDataManger still reports first tracking, and that flag is cleared before
            // sending.
            trackPurchaseActive();
        } else if (getInstance().payListener != null) {
            getInstance().payListener.onRequestProducts(new ArrayList());
        }

    }

    public static void requestOwnOrder(Activity context, String[] productIds) {
        OrderManager.queryOwnedProducts(context, productIds);
    }

    /**
     * Posts an empty JSON body to the configured product URL. On failure, the locally loaded shop
     * config is passed to the listener together with the error message.
     */
    public static void requestServerData() {
        if (!requestingServerData) {
            requestingServerData = true;
            trackEvent("request_server", "start");
            JSONObject jsonObject = new JSONObject();
            getInstance();
            String url = Tools.getConfigUrl(appContext, "url_product");
            if (cnServerEnabled) {
                getInstance();
                url = Tools.getConfigUrl(appContext, "url_product_debug");
            }

            NetWorkHelper.makeHttpPostRequest(appContext, NetWorkHelper.log1(url), jsonObject, new NetWorkListener() {
                public void onRequestFailed(int statusCode, String msg) {
                    GooglePay.setRequestingServerData(false);
                    GooglePay.trackEvent("request_server", "failed");
                    ProductManager.loadShopConfig();
                    String serverConfigData = ProductManager.getShopConfig();
                    if (GooglePay.getPayListener(GooglePay.getSharedInstance()) != null) {
                        GooglePay.getPayListener(GooglePay.getSharedInstance()).onSeverConfigDataFailed(serverConfigData, msg);
                    }

                }

                public void onRequestSuccess(String result) {
                    GooglePay.setRequestingServerData(false);
                    GooglePay.trackEvent("request_server", "success");
                    // The new config is stored before the listener is told, so getServerData
                    // already returns it inside the callback.
                    ProductManager.setShopConfig(result);
                    if (GooglePay.getPayListener(GooglePay.getSharedInstance()) != null) {
                        GooglePay.getPayListener(GooglePay.getSharedInstance()).onSeverConfigDataSuccess(result);
                    }

                }
            });
        }
    }

    public static void setPayListener(OnPayListener listener) {
        getInstance().payListener = listener;
    }

    /**
     * Opens the store's subscription page for a product launched in this session. productMap must
     * already exist, which payForProductWithId ensures.
     */
    public static void skipGooglePlayDetail(String id) {
        Product product = productMap.get(id);
        if (product != null) {
            Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + product.getProductId() + "&package=" + appContext.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            appContext.startActivity(intent);
        }

    }

    public static boolean supportPurchase() {
        return getInstance().supportsPurchase;
    }

    public static boolean supportSubs() {
        return getInstance().supportsSubs;
    }

    public static void useCnServer() {
        cnServerEnabled = true;
    }

    /**
     * These setters return the value they store, so they can be used inside expressions.
     */
    public static boolean setRequestingProducts(boolean b) {
        requestingProducts = b;
        return b;
    }

    public static boolean setConnectingBilling(boolean b) {
        connectingBilling = b;
        return b;
    }

    public static boolean setReconnecting(boolean b) {
        reconnecting = b;
        return b;
    }

    public static boolean setSetupPending(boolean b) {
        setupPending = b;
        return b;
    }

    public static boolean setRequestingServerData(boolean b) {
        requestingServerData = b;
        return b;
    }

    public static boolean setSetupFailed(boolean b) {
        setupFailed = b;
        return b;
    }

    public static boolean setInitializing(boolean b) {
        initializing = b;
        return b;
    }

    public static int getProductCallCount() {
        return productCallCount;
    }

    public static int incrementProductCallCount() {
        return productCallCount++;
    }

    public static int getPayNotReadyCode() {
        return payNotReadyCode;
    }

    public static int getRetryLimit() {
        return retryLimit;
    }

    public static boolean isSetupFailed() {
        return setupFailed;
    }

    public static int setProductCallCount(int i) {
        productCallCount = i;
        return i;
    }

    /**
     * Static helpers that take the instance let anonymous classes read and write instance fields
     * through one route.
     */
    public static boolean setSupportsPurchase(GooglePay self, boolean b) {
        self.supportsPurchase = b;
        return b;
    }

    /**
     * Restores owned purchases first, then queries in-app details, then subscription details
     * inside the in-app callback. Only after both does it publish the list and clear
     * requestingProducts. Non-OK codes are only tracked, and the listener still gets a list.
     */
    public static void requestInappAndSubsDetails() {
        getInstance().restorePurchases();
        trackEvent("request_google", "3");
        getInstance().queryProductDetails(ProductManager.getMainProductIds(), "inapp", new ProductDetailsCallback() {
            public void onProductDetailsResult(List<ProductDetails> inappDetailsList, int inappResponseCode, String inappMessage) {
                // Details are cached before the subscription query, so the list below includes
                // in-app results even if the subscription query fails.
                ProductManager.addProductDetails(inappDetailsList);

                GooglePay.trackEvent("request_google", "4");
                if (inappResponseCode != 0) {
                    GooglePay.trackEvent("request_google", "4.1:" + inappResponseCode);
                }

                GooglePay.queryDetailsFor(GooglePay.getSharedInstance(), ProductManager.getSubProductIds(), "subs", new ProductDetailsCallback() {
                    public void onProductDetailsResult(List<ProductDetails> subsDetailsList, int subsResponseCode, String subsMessage) {
                        GooglePay.trackEvent("request_google", "5");
                        if (subsResponseCode != 0) {
                            GooglePay.trackEvent("request_google", "5.1:" + subsResponseCode);
                        }

                        ProductManager.addProductDetails(subsDetailsList);
                        ArrayList<String> productJsonList = new ArrayList();

                        // Every cached detail is listed, including products cached by earlier
                        // requests, not only those just fetched.
                        for (ProductDetails details : ProductManager.productDetails.values()) {
                            JSONObject jsonProduct = new JSONObject();

                            try {
                                jsonProduct.put("productId", details.getProductId());
                                jsonProduct.put("type", details.getProductType());
                                jsonProduct.put("title", details.getTitle());
                                jsonProduct.put("name", details.getName());
                                jsonProduct.put("description", details.getDescription());
                                if ("inapp".equals(details.getProductType())) {
                                    // Unlike the timer path, this branch reads one-time offer
                                    // details without a null check.
                                    jsonProduct.put("price", details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                    jsonProduct.put("price_amount_micros", details.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                    jsonProduct.put("price_currency_code", details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                } else if ("subs".equals(details.getProductType()) && details.getSubscriptionOfferDetails() != null) {
                                    ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = details.getSubscriptionOfferDetails().get(0);
                                    ProductDetails.PricingPhase pricingPhase = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList().get(0);
                                    jsonProduct.put("price", pricingPhase.getFormattedPrice());
                                    jsonProduct.put("price_amount_micros", pricingPhase.getPriceAmountMicros());
                                    jsonProduct.put("price_currency_code", pricingPhase.getPriceCurrencyCode());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            productJsonList.add(jsonProduct.toString());
                        }

                        GooglePay.trackEvent("request_google", "6");
                        GooglePay.setRequestingProducts(false);
                        // The count is reset here so the timer does not later report a request
                        // that has already completed.
                        GooglePay.setProductCallCount(0);
                        if (GooglePay.getPayListener(GooglePay.getSharedInstance()) != null) {
                            GooglePay.getPayListener(GooglePay.getSharedInstance()).onRequestProducts(productJsonList);
                        }

                    }
                });
            }
        });
    }

    public static void trackPurchaseActive() {
        Bundle baseParams = new Bundle();
        baseParams.putString("sdk_group", ProductManager.group);
        AnalyticsControl.sendThinkingDataEvent("sdk_purchase_active", baseParams);
        if (LocalDataManger.getInstance().isFirstPurchaseTracking()) {
            LocalDataManger.getInstance().setFirstPurchaseTracking(false);
            Bundle onceParams = new Bundle();
            onceParams.putString("sdk_group", ProductManager.group);
            AnalyticsControl.sendThinkingDataEvent("sdk_purchase_activeOnce", onceParams);
        }

    }

    /**
     * beginPurchase and launchBillingFlow2 go through these helpers when they run inside
     * callbacks.
     */
    public static boolean hasSubsSupport(GooglePay self) {
        return self.supportsSubs;
    }

    public static void recordPurchaseFor(GooglePay self, Product product) {
        self.recordPurchase(product);
    }

    public static boolean setSupportsSubs(GooglePay self, boolean supportsSubs) {
        self.supportsSubs = supportsSubs;
        return supportsSubs;
    }

    public static int setConnectAttempts(int i) {
        connectAttempts = i;
        return i;
    }

    /**
     * Called from onBillingSetupFinished after a connection that a product request had to wait
     * for.
     */
    public static void retryRequestDetails() {
        requestInappAndSubsDetails();
    }

    /**
     * Every static entry point goes through this, so any of them creates the instance if destroy
     * has cleared it.
     */
    public static GooglePay getInstance() {
        if (instance == null) {
            instance = new GooglePay();
        }

        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void reportPayResult(GooglePay self, int payCode, String msg) {
        self.handlePayResult(payCode, msg);
    }

    public static void startPurchaseFlow(GooglePay self, Product product) {
        self.beginPurchase(product);
    }

    public static void startPurchaseWithDetails(GooglePay self, Product product, ProductDetails skuDetails) {
        self.launchBillingFlow2(product, skuDetails);
    }

    public static Map getProductMap() {
        return productMap;
    }

    public static GooglePay getSharedInstance() {
        return getInstance();
    }

    public static OnPayListener getPayListener(GooglePay self) {
        return self.payListener;
    }

    public static void reconnectBilling(GooglePay self) {
        self.connectBilling();
    }

    public static void queryDetailsFor(GooglePay self, List<String> productIdList, String productType, ProductDetailsCallback callback) {
        self.queryProductDetails(productIdList, productType, callback);
    }

    public static OnPayListener getCurrentPayListener() {
        return getInstance().payListener;
    }

    /**
     * Each call sends one p_event whose JSON holds a single key and value. Errors are ignored, so
     * tracking never interrupts a payment step.
     */
    public static void trackEvent(String eventType, String eventMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(eventType, eventMsg);
            AnalyticsControl.sendEvent("p_event", jsonObject.toString());
        } catch (Exception e) {
        }

    }

    public final void connectBilling() {
        // Does nothing if the client is ready or a connection is already pending. Otherwise it
        // resets the feature flags, arms the flags the state listener checks, and starts the async
        // connection.
        if (!getBillingClient().isReady() && !initializing) {
            this.supportsSubs = false;
            this.supportsPurchase = false;
            initializing = true;
            trackEvent("init_google", "start");
            connectingBilling = true;
            setupPending = true;
            setupFailed = false;
            getBillingClient().startConnection(this.stateListener);
        }

    }

    /**
     * For each owned purchase, it reports orders that are not yet finished as success with
     * payAckCode. It consumes or acknowledges those that OrderManager already counts as purchased.
     */
    public final void restorePurchases() {
        InquiryOwnedProducts(new OwnedProductsCallback() {
            public void onOwnedProducts(List<Purchase> items, ArrayList<String> orderJsonList) {
                List<Purchase> shopItemList = new ArrayList();
                // Items are copied only when the JSON list is not null, so the no-context case
                // does no work.
                if (orderJsonList != null) {
                    shopItemList.addAll(items);
                }

                for (int i = 0; i < shopItemList.size(); ++i) {
                    Purchase item01 = (Purchase) shopItemList.get(i);
                    String originalJson = item01.getOriginalJson();
                    String signature = item01.getSignature();
                    // This branch is taken when the raw JSON contains the text acknowledged
                    // anywhere. It prefers the stored order matched by purchase time and otherwise
                    // rebuilds order data from a product with a matching id.
                    if (originalJson.contains("acknowledged")) {
                        OrderRecord orderRecord = OrderManager.getOrderByTime(item01.getPurchaseTime());
                        if (orderRecord != null) {
                            originalJson = orderRecord.json.toString();
                        } else {
                            Iterator iterator = ProductManager.products.keySet().iterator();

                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                Product product = (Product) ProductManager.products.get(key);

                                for (int index = 0; index < item01.getProducts().size(); ++index) {
                                    if (product != null && ((String) item01.getProducts().get(index)).equals(product.getProductId())) {
                                        originalJson = OrderManager.buildOrderData(product, originalJson, ProductManager.getProductDetails((String) item01.getProducts().get(index)), signature);
                                        break;
                                    }
                                }
                            }
                        }

                        // Orders OrderManager does not count as purchased are reported again
                        // through onPaySuccess. Purchased orders still unacknowledged on the store
                        // side go through consumePurchase.
                        if (!OrderManager.isPurchased(originalJson)) {
                            GooglePay.reportPayResult(GooglePay.this, GooglePay.getPayAckCode(), originalJson);
                        } else if (!item01.isAcknowledged()) {
                            GooglePay.consumePurchase(originalJson);
                        }
                    } else {
                        // This path uses the raw JSON. The stored order for that purchase time is
                        // reported again while its status is 0.
                        if (OrderManager.isPurchased(item01.getOriginalJson())) {
                            try {
                                GooglePay.consumePurchase(item01.getOriginalJson());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        OrderRecord orderRecord01 = OrderManager.getOrderByTime(item01.getPurchaseTime());
                        if (orderRecord01.status == 0) {
                            GooglePay.reportPayResult(GooglePay.this, GooglePay.getPayAckCode(), orderRecord01.json.toString());
                        }
                    }
                }

            }
        });
    }

    public final void queryProductDetails(List<String> productIdList, String productType, final ProductDetailsCallback callback) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Builds one query entry per id, all with the same product type. An empty id list returns
        // code 6, which is ERROR in the library, without any network call.
        for (int i = 0; i < productIdList.size(); ++i) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productIdList.get(i)).setProductType(productType).build());
        }

        if (productList.isEmpty()) {
            callback.onProductDetailsResult(new ArrayList<>(), 6, "productList.isEmpty");
            return;
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        getBillingClient().queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> detailsList) {
                // A null result is turned into an empty list, so callbacks can always iterate it.
                List<ProductDetails> resultList = detailsList == null ? new ArrayList<>() : detailsList;
                callback.onProductDetailsResult(resultList, billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        });
    }

    public final void launchPurchase(final Product product) {
        // The work runs on the UI thread because launchBillingFlow needs the activity. That is
        // also why appContext must be an Activity.
        trackEvent("step", "3");
        ((Activity) appContext).runOnUiThread(new Runnable() {
            public void run() {
                // If the client is not ready, this attempt fails at once and a reconnect starts;
                // the caller has to try the purchase again.
                if (!GooglePay.getBillingClient().isReady()) {
                    GooglePay.reconnectBilling(GooglePay.this);
                    GooglePay.reportPayResult(GooglePay.this, GooglePay.getPayNotReadyCode(), "not connect pay");
                } else {
                    GooglePay.trackEvent("step", "4");
                    if (product.isSubProduct() && !GooglePay.hasSubsSupport(GooglePay.this)) {
                        GooglePay.reportPayResult(GooglePay.this, GooglePay.getPayNotReadyCode(), "not support Sub");
                    } else {
                        GooglePay.trackEvent("step", "5");
                        GooglePay.startPurchaseFlow(GooglePay.this, product);
                    }

                }
            }
        });
    }

    /**
     * Adds one purchase and its USD price to the running totals. For example, a count of 2 and a
     * sum of 4.99 plus a 1.99 product gives 3 and 6.98. Both totals are saved, then sent as an
     * analytics event and as user properties. Any error is ignored.
     */
    public final void recordPurchase(Product product) {
        if (product != null) {
            try {
                int purchaseCount = OrderManager.getPurchaseCount2(appContext) + 1;
                double purchaseSum = LocalDataManger.getInstance().getPurchaseSum() + product.getPriceUsd();
                LocalDataManger.getInstance().setPurchaseCount(purchaseCount);
                LocalDataManger.getInstance().setPurchaseSum(purchaseSum);
                Bundle baseParams = product.getBaseBundle(ProductManager.getProductDetails(product.getProductId()));
                baseParams.putInt("sdk_purchase_count", purchaseCount);
                baseParams.putString("sdk_group", ProductManager.group);
                AnalyticsControl.sendThinkingDataEvent("sdk_purchase_success", baseParams);
                JSONObject userProperties = new JSONObject();
                userProperties.put("sdk_purchase_sum", Tools.double2float(purchaseSum));
                userProperties.put("sdk_purchase_count", purchaseCount);
                AnalyticsControl.setUserProperties(appContext, userProperties);
            } catch (Exception ignored) {
                ;
            }

        }
    }

    public final void beginPurchase(final Product product) {
        try {
            // Uses the cached details when present. Otherwise it fetches just this product, with
            // its type taken from isSubProduct, and caches the result before launching.
            ProductDetails skuDetails = ProductManager.getProductDetails(product.getProductId());
            if (skuDetails == null) {
                ArrayList<String> list = new ArrayList();
                list.add(product.getProductId());
                this.queryProductDetails(list, product.isSubProduct() ? "subs" : "inapp", new ProductDetailsCallback() {
                    public void onProductDetailsResult(List<ProductDetails> skuDetailsList, int billingResponseCode, String msg) {
                        if (billingResponseCode == 0) {
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                ProductManager.addProductDetails(skuDetailsList);
                                GooglePay.startPurchaseWithDetails(GooglePay.this, product, skuDetailsList.get(0));
                            } else {
                                GooglePay.reportPayResult(GooglePay.this, GooglePay.getPayNotReadyCode(), "pay_message:no get googleSkuDetails");
                            }
                        } else {
                            GooglePay.reportPayResult(GooglePay.this, GooglePay.getPayNotReadyCode(), "pay_code:" + billingResponseCode + ",pay_message:no get googleSkuDetails");
                        }

                    }
                });
            } else {
                this.launchBillingFlow2(product, skuDetails);
            }
        } catch (Exception e) {
            // Any exception before the flow launches is reported as not ready with the text pay
            // failed.
            this.handlePayResult(payNotReadyCode, "pay failed");
        }

    }

    public final void launchBillingFlow2(Product product, ProductDetails productDetails) {
        trackEvent("step", "6");
        // Only subscriptions get the first offer's token; in-app products keep the empty token.
        String offerToken = "";
        if (productDetails.getSubscriptionOfferDetails() != null) {
            offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        }

        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build();
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList();
        productDetailsParamsList.add(productDetailsParams);
        BillingFlowParams billingParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
        int responseCode = getBillingClient().launchBillingFlow((Activity) appContext, billingParams).getResponseCode();
        trackEvent("step", "7");
        if (responseCode == 0) {
            // Storing the product here is what lets purchaseUpdateListener match the purchase
            // later. productMap must already exist, which payForProductWithId ensures.
            productMap.put(product.getShopItemId(), product);
        } else {
            String msg = "";
            switch (responseCode) {
                case 1:
                    msg = "User pressed back or canceled a dialog";
                    break;
                case 2:
                    msg = "Network connection is down";
                    break;
                case 3:
                    msg = "Billing API version is not supported for the type requested";
                    break;
                case 4:
                    msg = "Requested product is not available for purchase";
                    break;
                case 5:
                    msg = "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest";
                    break;
                case 6:
                    msg = "Fatal error during the API action";
                    break;
                case 7:
                    msg = "Failure to purchase since item is already owned";
                    break;
                default:
                    break;
            }

            // A launch cancel becomes payCancelCode. Codes 2 to 7 are passed through unchanged and
            // reach onPayFailed with the matching text; other codes carry an empty message.
            if (responseCode == 1) {
                this.handlePayResult(payCancelCode, msg);
            } else {
                this.handlePayResult(responseCode, msg);
            }
        }

    }

    public void consumeOrAcknowledge(final String token, int purchaseType, boolean needAck) {
        // Only type 1 acts. An acknowledge keeps ownership of a non-consumable; a consume frees
        // the product to be bought again. In both cases only an OK response marks the token in
        // OrderManager.
        if (1 == purchaseType) {
            if (needAck) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                getBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult01) {
                        if (billingResult01.getResponseCode() == 0) {
                            OrderManager.markAcknowledged(token);
                        }

                    }
                });
            } else {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                getBillingClient().consumeAsync(consumeParams, new ConsumeResponseListener() {
                    public void onConsumeResponse(BillingResult billingResult01, String s) {
                        if (billingResult01.getResponseCode() == 0) {
                            OrderManager.markAcknowledged(s);
                        }

                    }
                });
            }
        }

    }

    public final void handlePayResult(int payResultCode, String errorMsg) {
        // Without a listener nothing happens, not even error tracking.
        if (this.payListener != null) {
            // Success codes pass the message, usually order JSON, to onPaySuccess. A null failure
            // message becomes unknown error before tracking.
            if (payResultCode != payOkCode && payResultCode != payAckCode) {
                if (errorMsg == null) {
                    errorMsg = "unknown error";
                }

                trackEvent("error", errorMsg);
                if (payResultCode == payCancelCode) {
                    this.payListener.onPayCancel();
                } else {
                    this.payListener.onPayFailed(errorMsg);
                }
            } else {
                this.payListener.onPaySuccess(errorMsg);
                if (payResultCode == payOkCode) {
                    trackEvent("success", "success");
                } else {
                    trackEvent("success", "success_re");
                }
            }
        }

    }

    public ArrayList<String> buildOriginalJsonList(List<Purchase> purchases) {
        ArrayList<String> orderJsonList = new ArrayList();
        if (purchases != null) {
            for (int i = 0; i < purchases.size(); ++i) {
                Purchase googlePurchase = (Purchase) purchases.get(i);
                String originalJson = googlePurchase.getOriginalJson();
                String signature = googlePurchase.getSignature();
                // Only purchases without developerPayload are rebuilt into order data. Their JSON
                // is replaced using products from ProductManager whose id appears in the
                // purchase's product list.
                if (!originalJson.contains("developerPayload")) {
                    try {
                        Iterator iterator = ProductManager.products.keySet().iterator();

                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            Product product = (Product) ProductManager.products.get(key);

                            for (int index = 0; index < googlePurchase.getProducts().size(); ++index) {
                                if (product != null && ((String) googlePurchase.getProducts().get(index)).equals(product.getProductId())) {
                                    originalJson = OrderManager.buildOrderData(product, originalJson, ProductManager.getProductDetails(product.getProductId()), signature);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // On an error, the JSON built so far is still added, so the list keeps one
                        // entry per purchase.
                        e.printStackTrace();
                    }
                }

                orderJsonList.add(originalJson);
            }
        }

        return orderJsonList;
    }

    /**
     * queryProductDetails always passes a non-null list, together with the billing response code
     * and debug message; an empty id list gives code 6.
     */
    public interface ProductDetailsCallback {
        void onProductDetailsResult(List<ProductDetails> productDetailsList, int responseCode, String debugMessage);
    }
}
