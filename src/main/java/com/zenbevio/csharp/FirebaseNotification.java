package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Push notifications from Firebase open the activity with their "tag" as text (a data entry, or
 * MyFirebaseMessagingService's extra); init turns it into the int tag that the activity reads.
 */
public class FirebaseNotification {
    public static void init(Activity activity) {
        Intent intent = activity.getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        Object tag = extras == null ? null : extras.get("tag");
        // An absent tag, or one already stored as an int, is left alone, so a second call changes
        // nothing.
        if (!(tag instanceof String)) {
            return;
        }
        try {
            intent.putExtra("tag", Integer.parseInt(((String) tag).trim()));
        } catch (NumberFormatException e) {
            // A tag that is not a number, such as "abc" or "", is dropped instead of staying text.
            intent.removeExtra("tag");
        }
    }
}
