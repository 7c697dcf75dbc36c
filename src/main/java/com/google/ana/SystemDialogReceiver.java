package com.google.ana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbetor.lib.base.LocalDataManger;

/**
 * Told when the system dialogs close (ACTION_CLOSE_SYSTEM_DIALOGS): on the home key or the recent
 * apps key the game may be killed from the background, so the local data is saved then.
 */
public class SystemDialogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra may be missing; calling equals on the literal handles null.
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            LocalDataManger.getInstance().saveLocalConfig(context);
        }
    }
}
