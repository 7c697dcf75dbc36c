/*
 * Wraps one purchase JSON object and mirrors its purchaseTime, status and uploaded flag in fields;
 * the setters write into both the field and the JSON, so saving the JSON keeps them in step.
 * fromJson must run before either setter, since both write into json.
 */
package com.google.vending;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRecord {

    public JSONObject json;

    public String purchaseTime = "";

    public int status;

    public boolean uploaded;

    public OrderRecord() {
        status = 0;
        uploaded = false;
    }

    public OrderRecord fromJson(JSONObject jsonObject) throws JSONException {
        json = jsonObject;
        purchaseTime = json.getString("purchaseTime");
        return this;
    }

    public OrderRecord setStatus(int status) throws JSONException {
        this.status = status;
        json.put("status", status);
        return this;
    }

    public OrderRecord setUploaded(boolean uploaded) throws JSONException {
        this.uploaded = uploaded;
        json.put("uploaded", uploaded);
        return this;
    }

}
