package com.zenbevio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state the game asks for: 0 no connection, 1 Wi-Fi (or other unmetered link),
 * 2 mobile data.
 */
public class PSNetwork {
    private static Context sContext;

    public static void init(Context context) {
        // The application context is held, so the static field keeps no activity alive.
        sContext = context.getApplicationContext();
    }

    public static int getInternetConnectionStatus() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }
}
