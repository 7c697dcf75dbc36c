package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;

/**
 * Push notifications from Firebase open the activity with their "tag" as text (a data entry, or
 * MyFirebaseMessagingService's extra); init turns it into the int tag that the activity reads.
 */
public class FirebaseNotification {
    public static void init(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !(intent.getExtras() != null && intent.getExtras().get("tag") instanceof String)) {
            return;
        }
        try {
            intent.putExtra("tag", Integer.parseInt(intent.getStringExtra("tag").trim()));
        } catch (NumberFormatException e) {
            intent.removeExtra("tag");
        }
    }
}
