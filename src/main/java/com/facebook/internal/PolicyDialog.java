package com.facebook.internal;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenbevio.csharp.R;

/**
 * The policy dialog: asks the player to accept the privacy policy and answers with the age the
 * choice stands for, 18 when accepted and 2 when declined.
 */
public class PolicyDialog {
    public static void show(final Activity activity, final PolicyCallback callback) {
        // Callable from any thread; the dialog is built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so back or outside taps cannot dismiss it; only the two buttons
                // close it.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.policy_title)
                        .setMessage(R.string.policy_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.policy_accept, (dialog, which) -> callback.callBack("18", "age"))
                        .setNegativeButton(R.string.policy_decline, (dialog, which) -> callback.callBack("2", "age"))
                        .show();
            }
        });
    }
}
