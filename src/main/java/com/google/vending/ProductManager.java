/*
 * Holds static in-memory catalogs: products keyed by shop item ID and store product details keyed
 * by product ID, plus a shop config string persisted through LocalDataManger. init must run before
 * the add and get methods because it creates the maps, and clear sets them to null, so those
 * methods throw until init runs again. Loading and saving the config use the Context stored by
 * init.
 */
package com.google.vending;

import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.framework.pay.Product;
import com.calbetor.lib.base.LocalDataManger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductManager {
    // 商品列表
    public static Map<String, Product> products;

    // 谷歌商品详细
    public static Map<String, ProductDetails> productDetails;
    /**
     * init resets this to empty without saving, so the stored copy survives until setShopConfig or
     * saveShopConfig writes over it.
     */
    public static String shopConfig = "";

    public static Context context;

    /**
     * Read by buildOrderData through getGroup; no method here changes it from "-1".
     */
    public static String group = "-1";

    public static void init(Context context) {
        products = new HashMap<>();
        productDetails = new HashMap<>();
        shopConfig = "";
        ProductManager.context = context;
    }

    /**
     * Null items are skipped, and a later item with the same shop item ID replaces the earlier
     * one.
     */
    public static void addProducts(List<Product> items) {
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            Product item = items.get(i);
            if (item != null) {
                products.put(item.getShopItemId(), item);
            }
        }
    }

    public static void loadShopConfig() {
        shopConfig = LocalDataManger.getInstance().readShopServeConfig(context);
    }

    public static void addProductDetails(List<ProductDetails> items) {
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            ProductDetails item = items.get(i);
            if (item != null) {
                productDetails.put(item.getProductId(), item);
            }
        }
    }

    public static String getShopConfig() {
        return shopConfig;
    }

    /**
     * Persists immediately, so the stored copy always matches the last value set here.
     */
    public static void setShopConfig(String config) {
        shopConfig = config;
        saveShopConfig();
    }

    public static void saveShopConfig() {
        LocalDataManger.getInstance().saveShopServeConfig(context, shopConfig);
    }

    public static void clear() {
        if (products != null) {
            products.clear();
            products = null;
        }

        if (productDetails != null) {
            productDetails.clear();
            productDetails = null;
        }
    }

    /**
     * Keeps products that are not sub-products; the order follows HashMap iteration, not the order
     * they were added.
     */
    public static List<String> getMainProductIds() {
        List<String> productIds = new ArrayList<>();

        Collection<Product> collection = products.values();
        for (Product product : collection) {
            if (!product.isSubProduct()) {
                productIds.add(product.getProductId());
            }
        }
        return productIds;
    }

    public static List<String> getSubProductIds() {
        List<String> productIds = new ArrayList<>();

        Collection<Product> collection = products.values();
        for (Product product : collection) {
            if (product.isSubProduct()) {
                productIds.add(product.getProductId());
            }
        }
        return productIds;
    }

    public static Product getProduct(String shopItemId) {
        return products.get(shopItemId);
    }

    public static ProductDetails getProductDetails(String productId) {
        return productDetails.get(productId);
    }

    /**
     * Keeps only descriptions that parse as JSON objects; for example, two details where one has
     * plain-text description yield an array of one.
     */
    public static String getProductDescriptions() {
        JSONArray array = new JSONArray();
        Collection<ProductDetails> collection = productDetails.values();
        for (ProductDetails productDetail : collection) {
            try {
                JSONObject des = new JSONObject(productDetail.getDescription());
                array.put(des);
            } catch (Exception ignored) {
            }
        }
        return array.toString();
    }

    public static String getGroup() {
        return group;
    }

    /**
     * Matches on product ID, not the shop item ID used as the map key, by a linear scan; returns
     * null when none matches.
     */
    public static Product findProductById(String id) {
        for (Product value : products.values()) {
            if (id.equals(value.getProductId())) {
                return value;
            }
        }
        return null;
    }
}
