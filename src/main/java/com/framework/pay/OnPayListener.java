/*
 * Receives payment-flow events: purchase success, cancel and failure, server config results,
 * product lists, and owned-product queries. Subclasses must implement the abstract events, while
 * the rest do nothing by default, so they are overridden only when needed.
 */
package com.framework.pay;

import java.util.ArrayList;

public abstract class OnPayListener {

    public abstract void onPaySuccess(String payId);

    public abstract void onPayCancel();

    public abstract void onPayFailed(String failedMsg);

    public void onOrderUploaded() {
    }

    public void onOrderUploadedFailed() {
    }

    public abstract void onSeverConfigDataFailed(String errorCode, String errorMsg);

    public abstract void onSeverConfigDataSuccess(String resultMsg);

    public abstract void onRequestProducts(ArrayList<String> list);

    public void onQueryOwnedProducts(ArrayList<String> orderList) {

    }

    public void initSuccess(boolean bSuccess) {
    }

    public void onRequestOwnProductsFailed(int responseCode, String error) {
    }

    public void onRequestOwnProducts(String result) {
    }
}
