package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.framework.pay.GooglePay;
import com.framework.pay.OnPayListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 谷歌内购: joins GooglePay to the activity and hands every pay event on to the game, each under
 * the listener method's own name.
 */
public class GooglePayBridge {

    /**
     * Every initPaySdk registers this listener again. Each event reaches the game as one string,
     * and events without data send "".
     */
    public static final OnPayListener payListener = new OnPayListener() {
        @Override
        public void onPaySuccess(String payId) {
            LuaHelper.callSDKMethod("onPaySuccess", payId);
        }

        @Override
        public void onPayCancel() {
            LuaHelper.callSDKMethod("onPayCancel", "");
        }

        @Override
        public void onPayFailed(String failedMsg) {
            LuaHelper.callSDKMethod("onPayFailed", failedMsg);
        }

        @Override
        public void onOrderUploaded() {
            LuaHelper.callSDKMethod("onOrderUploaded", "");
        }

        @Override
        public void onOrderUploadedFailed() {
            LuaHelper.callSDKMethod("onOrderUploadedFailed", "");
        }

        @Override
        public void onSeverConfigDataFailed(String errorCode, String errorMsg) {
            // Both values go as one JSON object, {"errorCode":…,"errorMsg":…}; a null value leaves
            // its key out.
            LuaHelper.callSDKMethod("onSeverConfigDataFailed", toJson("errorCode", errorCode, "errorMsg", errorMsg));
        }

        @Override
        public void onSeverConfigDataSuccess(String resultMsg) {
            LuaHelper.callSDKMethod("onSeverConfigDataSuccess", resultMsg);
        }

        @Override
        public void onRequestProducts(ArrayList<String> list) {
            LuaHelper.callSDKMethod("onRequestProducts", toJsonArray(list));
        }

        @Override
        public void onQueryOwnedProducts(ArrayList<String> orderList) {
            LuaHelper.callSDKMethod("onQueryOwnedProducts", toJsonArray(orderList));
        }

        @Override
        public void initSuccess(boolean bSuccess) {
            // Sent as the text "true" or "false".
            LuaHelper.callSDKMethod("initSuccess", String.valueOf(bSuccess));
        }

        @Override
        public void onRequestOwnProductsFailed(int responseCode, String error) {
            // responseCode stays a JSON number, e.g. {"responseCode":7,"error":"…"}.
            LuaHelper.callSDKMethod("onRequestOwnProductsFailed", toJson("responseCode", responseCode, "error", error));
        }

        @Override
        public void onRequestOwnProducts(String result) {
            LuaHelper.callSDKMethod("onRequestOwnProducts", result);
        }
    };

    /**
     * The listener is set first, so events raised during initPaySDK already reach the game.
     */
    public static void initPaySdk(Activity activity) {
        GooglePay.setPayListener(payListener);
        GooglePay.initPaySDK(activity);
    }

    public static void destroy() {
        GooglePay.destroy();
    }

    /** Billing results come through GooglePay's PurchasesUpdatedListener, so nothing is read here. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The items are JSON objects already, so they are joined into one array. */
    private static String toJsonArray(ArrayList<String> list) {
        // Null and an empty list both give "[]". Items {"a":1} and {"b":2} give [{"a":1},{"b":2}].
        return list == null ? "[]" : "[" + TextUtils.join(",", list) + "]";
    }

    private static String toJson(String key1, Object value1, String key2, Object value2) {
        JSONObject json = new JSONObject();
        try {
            json.put(key1, value1);
            json.put(key2, value2);
        } catch (Exception e) {
            // With these literal keys, put throws only for a non-finite number; the keys added
            // before it are still sent.
            e.printStackTrace();
        }
        return json.toString();
    }
}
