/*
 * Keeps a process-wide table of purchase records keyed by their purchase-time string and persists
 * the whole table as one JSON array through LocalDataManger. loadOrders must run first: it stores
 * the Context that saveOrders writes with, and it rebuilds the table from storage. A new purchase
 * enters through isPurchased or addOrder with status 0 and not uploaded, and markPaid later raises
 * it to status 1. uploadPendingOrders posts every record not yet uploaded along with analytics
 * user IDs, and only a successful response marks those records uploaded and saves them.
 * buildOrderData adds a developer payload to a purchase JSON, and queryOwnedProducts reports owned
 * order IDs to a server, with the requestingOwned flag blocking overlapping requests.
 */
package com.google.vending;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.framework.pay.GooglePay;
import com.framework.pay.Product;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.calbetor.lib.base.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

    /**
     * Keyed by the purchase JSON's "purchaseTime" string, so two purchases with the same time
     * share one entry.
     */
    public static Hashtable<String, OrderRecord> orders = new Hashtable<>();

    /**
     * Assigned only by loadOrders; saveOrders reads it, so saving before loadOrders passes a null
     * context to storage.
     */
    public static Context context;

    /**
     * Set by queryOwnedProducts before its asynchronous query and reset only inside that query's
     * network callbacks, through setRequestingOwned.
     */
    public static boolean requestingOwned = false;

    /**
     * Does no network work itself; postOrders calls this only after the server accepts the
     * records.
     */
    public static void uploadOrders(ArrayList ordersArrayList) {
        markUploaded(ordersArrayList);
    }

    /**
     * Picks the records whose uploaded flag is false; for example, with three stored records of
     * which one is uploaded, the other two go out in a single request, and nothing is sent when
     * all are uploaded.
     */
    public static synchronized void uploadPendingOrders(Context context) {
        ArrayList<OrderRecord> ordersArrayList = new ArrayList<>();
        Set<String> keys = orders.keySet();
        for (String key : keys) {
            OrderRecord orderRecord = orders.get(key);
            if (!orderRecord.uploaded) {
                ordersArrayList.add(orderRecord);
            }
        }

        if (ordersArrayList.size() > 0) {
            postOrders(context, ordersArrayList);
        }
    }

    public static boolean setRequestingOwned(boolean requesting) {
        requestingOwned = requesting;
        return requestingOwned;
    }

    /**
     * Clears the table before parsing, so a reload replaces the in-memory records rather than
     * merging with them.
     */
    public static void loadOrders(Context context) {

        OrderManager.context = context;

        String configPur = LocalDataManger.getInstance().readOrderConfig(context);
        orders.clear();

        // If the stored text is not a JSON array, the table stays empty; a single bad entry is
        // skipped by the inner catch while the rest still load.
        try {
            JSONArray ordersArray = new JSONArray(configPur);

            int length = ordersArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject item = ordersArray.getJSONObject(i);
                    OrderRecord order = new OrderRecord().fromJson(item);
                    // An entry without a "status" field throws here and is skipped entirely.
                    order.setStatus(item.getInt("status"));

                    // 没有 uploaded 字段且状态为 2 时，改为状态 1 并视为已上传
                    if (item.has("uploaded")) {
                        order.setUploaded(item.getBoolean("uploaded"));
                    } else if (order.status == 2) {
                        order.setStatus(1);
                        order.setUploaded(true);
                    }
                    // An entry whose purchaseTime repeats an earlier one overwrites it; entries
                    // with neither "uploaded" nor status 2 keep the constructor's false flag and
                    // will be posted again.
                    orders.put(order.purchaseTime, order);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Saves once after the loop; when the list came from uploadPendingOrders its items are the
     * table's own objects, so the flag reaches the saved array.
     */
    public static synchronized void markUploaded(ArrayList<OrderRecord> ordersArrayList) {
        for (int i = 0; i < ordersArrayList.size(); i++) {
            OrderRecord order = ordersArrayList.get(i);
            if (order != null) {
                try {
                    order.setUploaded(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        saveOrders();
    }

    /**
     * The parameter named orders shadows the static table, so only the given list is posted and
     * later marked.
     */
    public static synchronized void postOrders(final Context context, final ArrayList<OrderRecord> orders) {
        if (orders.size() > 0) {
            JSONObject para = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < orders.size(); i++) {
                // Each record's backing JSON is sent as-is, including its local "status" and
                // "uploaded" fields.
                array.put(orders.get(i).json);
            }
            try {
                para.put("orders", array);
                para.put("taDistinctId",
                         AnalyticsControl.getUserDistinctId(context));
                para.put("afUserId",
                         AppsFlyerLib.getInstance().getAppsFlyerUID(context));
                // Optional IDs are added only when non-empty, so the server may receive a body
                // without "ajUserId" or "accountId".
                if (!TextUtils.isEmpty(Adjust.getAdid())) {
                    para.put("ajUserId", Adjust.getAdid());
                }
                if (!TextUtils.isEmpty(Tools.getUserId(context))) {
                    para.put("accountId", Tools.getUserId(context));
                }
            } catch (Exception ignored) {
            }

            // The debug URL key replaces the normal one when GooglePay.cnServerEnabled is set.
            String url = Tools.getConfigUrl(context, "url_order");
            String checkUrl = url;

            if (GooglePay.cnServerEnabled) {
                checkUrl = Tools.getConfigUrl(context, "url_order_debug");
            }

            checkUrl = NetWorkHelper.log1(checkUrl);

            // On failure nothing is marked, so the same records stay pending for the next
            // uploadPendingOrders call.
            NetWorkHelper.makeHttpPostRequest(context, checkUrl, para, new NetWorkListener() {
                @Override
                public void onRequestFailed(int code, String error) {
                    // 回调上传失败接口
                    if (GooglePay.getCurrentPayListener() != null) {
                        GooglePay.getCurrentPayListener().onOrderUploadedFailed();
                    }
                }

                @Override
                public void onRequestSuccess(String result) {
                    OrderManager.uploadOrders(orders);

                    // 回调上传成功接口
                    if (GooglePay.getCurrentPayListener() != null) {
                        GooglePay.getCurrentPayListener().onOrderUploaded();
                    }
                }
            });
        }
    }

    /**
     * Returns true only when a record with this purchaseTime exists and has status 1. An unknown
     * purchase is stored through addOrder and false is returned, and malformed JSON also returns
     * false; so the first call for a new purchase always yields false.
     */
    public static synchronized boolean isPurchased(String purchaseForOrder) {
        try {
            JSONObject purchase = new JSONObject(purchaseForOrder);
            String purchaseTime = purchase.getString("purchaseTime");
            OrderRecord order = orders.get(purchaseTime);
            if (order != null) {
                return order.status == 1;
            } else {
                addOrder(purchaseForOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requires a "purchaseTime" field; returns the new record, or null when that time is already
     * present or the JSON cannot be parsed, and never overwrites an existing record.
     */
    public static synchronized OrderRecord addOrder(String order) {
        try {
            JSONObject item = new JSONObject(order);
            OrderRecord record = new OrderRecord().fromJson(item).setStatus(0).setUploaded(false);
            if (!orders.containsKey(record.purchaseTime)) {
                orders.put(record.purchaseTime, record);
                saveOrders();
                return record;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Purchase times not in the table are ignored and nothing is saved for them.
     */
    public static synchronized void markPaid(Context context, String purchaseTime, boolean uploaded) {
        OrderRecord order = orders.get(purchaseTime);
        if (order != null) {
            try {
                order.setStatus(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveOrders();
        }
    }

    /**
     * Null or empty input returns false before the table lookup.
     */
    public static boolean hasOrder(String purchaseTime) {
        if (TextUtils.isEmpty(purchaseTime)) {
            return false;
        }
        return orders.containsKey(purchaseTime);
    }

    /**
     * Writes every record, uploaded or not, replacing the whole stored array; any failure is only
     * printed.
     */
    public static void saveOrders() {
        try {
            JSONArray array = new JSONArray();
            Collection<OrderRecord> collection = orders.values();
            for (OrderRecord item : collection) {
                JSONObject order = item.json;
                array.put(order);
            }

            LocalDataManger.getInstance().saveOrderConfig(context, array.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets "acknowledged" directly in the JSON of every record whose "purchaseToken" matches,
     * since OrderRecord has no field for it; records without a "purchaseToken" key throw
     * JSONException and are skipped. The table is saved even when nothing matched.
     */
    public static void markAcknowledged(String purchaseToken) {
        Collection<OrderRecord> collection = orders.values();
        for (OrderRecord item : collection) {
            try {
                JSONObject order = item.json;
                if (purchaseToken.equals(order.getString("purchaseToken"))) {
                    order.put("acknowledged", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveOrders();
    }

    /**
     * The long is turned into its decimal string to match the table key, for example 12345L looks
     * up "12345".
     */
    public static OrderRecord getOrderByTime(long purchaseTime) {
        return orders.get("" + purchaseTime);
    }

    public static int getPurchaseCount2(Context context) {
        return LocalDataManger.getInstance().getPurchaseCount();
    }
    /**
     * Returns the purchase JSON with a "developerPayload" string and the signature added; with a
     * null product, or when anything throws, the input string comes back unchanged.
     */
    public static String buildOrderData(final Product shopitem, final String order,
                                        ProductDetails productDetails, final String signature) {
        if (shopitem == null) {
            return order;
        }
        try {
            JSONObject orderInApp = new JSONObject(order);

            long purchaseTime = (orderInApp.getLong("purchaseTime"));

            // The payload is stored as a JSON string, not a nested object, so readers must parse
            // it a second time.
            JSONObject developerPayload = new JSONObject();
            developerPayload.put("shopItemId", shopitem.getShopItemId());
            developerPayload.put("name", shopitem.getName());
            developerPayload.put("consumable", shopitem.getConsumable());

            // Copies ProductManager's group and the purchase time into the payload next to the
            // product's identity.
            developerPayload.put("group", ProductManager.getGroup());
            developerPayload.put("time", purchaseTime);
            //记录订单的收入
            BigDecimal bigDecimal = new BigDecimal(shopitem.getPriceUsd());
            // The USD price is stored as a float, so the payload's revenue may differ slightly
            // from the exact decimal value.
            float itemRevenue = bigDecimal.floatValue();

            developerPayload.put("itemRevenue", Float.valueOf(itemRevenue));
            //记录订单的价格
            float itemPrice = Tools.double2float(shopitem.getLocalPrice(productDetails));
            developerPayload.put("itemPrice", Float.valueOf(itemPrice));

            // 记录订单的productId
            developerPayload.put("productId", shopitem.getProductId());
            // 记录订单的币种
            developerPayload.put("currency", shopitem.getLocalPriceCode(productDetails));
            orderInApp.put("developerPayload", developerPayload.toString());
            // 把Signature也存下来
            orderInApp.put("signature", signature);

            return orderInApp.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return order;
    }

    /**
     * Sends the owned purchases' order IDs plus the given shop item IDs to the configured server
     * and hands the raw response to the current pay listener; a call made while one is in flight
     * returns at once.
     */
    public static void queryOwnedProducts(final Activity context, final String[] shopItemIds) {
        if (requestingOwned) {
            return;
        }
        // Set before the asynchronous store query so a second call during that query also returns
        // early.
        requestingOwned = true;
        GooglePay.trackEvent("request_own", "1");
        final JSONObject para = new JSONObject();
        GooglePay.InquiryOwnedProducts(new OwnedProductsCallback() {
            @Override
            public void onOwnedProducts(List<Purchase> purcahses, ArrayList<String> orders) {
                // Mirrors the order IDs in a list, because JSONArray has no contains check for the
                // de-duplication below.
                ArrayList<String> ownOrdersIds = new ArrayList<String>();
                JSONArray ownOrders = new JSONArray();

                if (orders.size() > 0) {
                    GooglePay.trackEvent("request_own", "2");
                    for (int i = 0; i < orders.size(); i++) {
                        String order = orders.get(i);
                        try {
                            JSONObject item = new JSONObject(order);
                            // An order string without "orderId" is skipped; the numbered
                            // trackEvent calls mark which branches this query took.
                            String orderId = item.getString("orderId");
                            ownOrders.put(orderId);
                            ownOrdersIds.add(orderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    GooglePay.trackEvent("request_own", "2.1");
                }


                // Shop item IDs join the same array unless equal to an owned order ID; for
                // example, owned ["A"] and shop items ["A","B"] give ["A","B"].
                if (shopItemIds != null && shopItemIds.length > 0) {
                    GooglePay.trackEvent("request_own", "3");
                    for (int i = 0; i < shopItemIds.length; i++) {
                        String orderId = shopItemIds[i];
                        if (!ownOrdersIds.contains(orderId)) {
                            ownOrders.put(orderId);
                        }
                    }
                } else {
                    GooglePay.trackEvent("request_own", "3.1");
                }

                GooglePay.trackEvent("request_own", "4");

                  // Each field is added in its own try so one failure still sends the others,
                  // reported under its own step code.
                  try {
                      para.put("taDistinctId", AnalyticsControl.getUserDistinctId(context));

                  } catch (Exception e) {
                      GooglePay.trackEvent("request_own", "4.1");
                  }
                  try {
                      para.put("accountId", AnalyticsControl.getUserId(context));

                  } catch (Exception e) {
                      GooglePay.trackEvent("request_own", "4.2");
                  }

                  try {
                      para.put("orderIds", ownOrders);
                  } catch (Exception e) {
                      GooglePay.trackEvent("request_own", "4.3");
                  }

                String url = Tools.getConfigUrl(context, "url_own");
                String checkUrl = url;

                if (GooglePay.cnServerEnabled) {
                    checkUrl = Tools.getConfigUrl(context, "url_own_debug");
                }
                checkUrl = NetWorkHelper.log1(checkUrl);
                // Both callbacks clear requestingOwned before notifying the listener, so a new
                // query can start from inside the listener.
                NetWorkHelper.makeHttpPostRequest(context, checkUrl, para, new NetWorkListener() {
                    @Override
                    public void onRequestFailed(int code, String error) {
                        OrderManager.setRequestingOwned(false);
                        GooglePay.trackEvent("request_own", "5.1:" + code);
                        if (GooglePay.getCurrentPayListener() != null) {
                            GooglePay.getCurrentPayListener().onRequestOwnProductsFailed(code, error);
                        }
                    }

                    @Override
                    public void onRequestSuccess(String result) {
                        OrderManager.setRequestingOwned(false);
                        GooglePay.trackEvent("request_own", "5");
                        if (GooglePay.getCurrentPayListener() != null) {
                            GooglePay.getCurrentPayListener().onRequestOwnProducts(result);
                        }
                    }
                });
            }
        });
    }
}
