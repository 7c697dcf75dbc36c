package com.facebook.internal;

import android.content.Context;

import com.calbetor.lib.base.LocalDataManger;

import org.json.JSONObject;

/**
 * Settings of the ad configuration that LocalDataManger keeps (readAdConfig), e.g.
 * {"eu":"1","policy":true}.
 */
public class AdConfig {
    /** "1" when the player is in the EU. */
    public static String eu = "0";
    /** Whether the policy dialog is switched on. */
    public static boolean policyEnabled = false;

    /**
     * Reads the stored ad configuration; an empty or unreadable one keeps the current values.
     */
    public static void load(Context context) {
        try {
            JSONObject json = new JSONObject(LocalDataManger.getInstance().readAdConfig(context));
            // A readable config that lacks a key resets that value to its default rather than
            // keeping the current one.
            eu = json.optString("eu", "0");
            // optBoolean also accepts the strings "true" and "false".
            policyEnabled = json.optBoolean("policy", false);
        } catch (Exception e) {
        }
    }
}
