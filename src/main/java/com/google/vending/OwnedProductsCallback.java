package com.google.vending;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Each string in orderJsonList is parsed as JSON by queryOwnedProducts, which reads its "orderId".
 */
public interface OwnedProductsCallback {

    void onOwnedProducts(List<Purchase> purchases, ArrayList<String> orderJsonList);

}
