/*
 * Holds one purchasable item: name, store product id, type code, shop item id and USD price. It is
 * read from and written to JSON using the keys name, payId, consumable, shopItemId and price.
 * Given Play Billing ProductDetails, it reports the local price and currency code, falling back to
 * the USD price and "usd" when details are missing. getBaseBundle packs these values together with
 * the purchase scene into a Bundle of sdk_* keys.
 */
package com.framework.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;

import java.math.BigDecimal;

import org.json.JSONObject;

public class Product {
    private static final String TYPE_PRODUCT_CONSUMABLE = "0";
    private static final String TYPE_PRODUCT_NO_CONSUMABLE = "1";
    private static final String TYPE_PRODUCT_SUB = "2";
    //此处不要修改
    private static final float coefficient = 1000000.0f;
    private String name;
    private String productId;
    private String consumable;//0 消耗型 1 非消耗型 2 订阅
    private String shopItemId;
    private double price_usd;// 美元价格
    /**
     * Stays "unknown" unless setScene is called before getBaseBundle.
     */
    private String scene = "unknown";

    public Product(String name, String shopItemId, String productId, String consumable, double price) {
        // These defaults are overwritten straight away by the arguments, so a null argument still
        // leaves the field null.
        this.name = "";
        this.price_usd = 0;
        this.productId = "";
        this.consumable = "";
        this.shopItemId = "";
        this.name = name;
        this.shopItemId = shopItemId;
        this.productId = productId;
        this.consumable = consumable;
        this.price_usd = price;
    }

    public Product(JSONObject jsonObject) {
        this.name = "";
        this.price_usd = 0;
        this.productId = "";
        this.consumable = "";
        this.shopItemId = "";
        // A key missing from the JSON leaves its field at the empty or zero default, because each
        // field is read in its own try block.
        this.setJSONMessage(jsonObject);
    }

    public Bundle getBaseBundle(ProductDetails pd) {
        Bundle bundle = new Bundle();
        bundle.putString("sdk_product_id", productId);
        bundle.putString("sdk_purchase_scene", scene);
        // The subscription flag is sent as the string "true" or "false", not as a boolean.
        bundle.putString("sdk_purchase_type", isSubProduct() ? "true" : "false");
        bundle.putString("sdk_currency_code", getLocalPriceCode(pd));
        bundle.putFloat("sdk_product_price", getLocalPrice(pd));
        // The double USD price is narrowed to float, so a value such as 0.99 becomes the nearest
        // float.
        bundle.putFloat("sdk_product_price_usd", new BigDecimal(price_usd).floatValue());
        return bundle;
    }

    public String getConsumable() {
        return consumable;
    }

    public void setJSONMessage(JSONObject jsonObject) {
        try {
            // getString throws when the key is absent; the stack trace is printed and the field
            // keeps its previous value.
            name = jsonObject.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            productId = jsonObject.getString("payId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            consumable = jsonObject.getString("consumable");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            shopItemId = jsonObject.getString("shopItemId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            price_usd = jsonObject.getDouble("price");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getJsonObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("name", name);
            object.put("payId", productId);
            object.put("consumable", consumable);
            object.put("shopItemId", shopItemId);
            object.put("price", price_usd);
        } catch (Exception e) {
            // put fails only for values such as a NaN price, and in that case null is returned
            // instead of a JSON string.
            return null;
        }

        return object.toString();
    }

    public boolean isSubProduct() {
        // The codes are compared as strings, so a null or unknown code is neither a subscription
        // nor consumable.
        if (TYPE_PRODUCT_SUB.equals(consumable)) {
            return true;
        }
        return false;
    }

    public boolean isConsumable() {
        if (TYPE_PRODUCT_CONSUMABLE.equals(consumable)) {
            return true;
        }
        return false;
    }

    public String getShopItemId() {
        return this.shopItemId;
    }

    public String getName() {
        return this.name;
    }

    public String getProductId() {
        return this.productId;
    }

    public double getPriceUsd() {
        return this.price_usd;
    }

    public float getLocalPrice(ProductDetails pd) {
        long microPrice = 0;
        if (pd != null) {
            // Only one-time offer details are read; for a subscription these are null, so the
            // price falls back to the USD value.
            if (pd.getOneTimePurchaseOfferDetails() != null) {
                microPrice = pd.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            }
            // A price of 0 micros also falls back to the USD price.
            if (microPrice != 0) {
                // For example, 4990000 micros gives 4.99.
                float price = microPrice / coefficient;
                return price;
            }
        }
        return new BigDecimal(price_usd).floatValue();
    }

    public String getLocalPriceCode(ProductDetails pd) {
        String currencyCode = null;
        if (pd != null) {
            if (pd.getOneTimePurchaseOfferDetails() != null) {
                currencyCode = pd.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
            // A null or empty currency code falls back to lowercase "usd".
            if (!TextUtils.isEmpty(currencyCode)) {
                return currencyCode;
            }
        }
        return "usd";
    }
}
