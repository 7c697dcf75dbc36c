// Stand-in for the Xiaomi GetApps install-referrer listener (com.miui.referrer.api; the library is
// not served). AppsFlyer's own listener class implements this interface, so Java must find it when
// AppsFlyer starts; GetAppsReferrerClient is left out, so AppsFlyer finds no Xiaomi store referrer
// (as on a device without that store) and skips it.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
