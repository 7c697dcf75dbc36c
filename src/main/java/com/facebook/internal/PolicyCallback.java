package com.facebook.internal;

/**
 * Answer of the policy dialog: result is the age the player's choice stands for ("18" accepted,
 * "2" declined), type names what was asked.
 */
public interface PolicyCallback {
    /**
     * Called on the UI thread from the dialog's buttons.
     */
    void callBack(String result, String type);
}
