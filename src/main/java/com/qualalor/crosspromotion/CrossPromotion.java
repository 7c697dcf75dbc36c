/*
 * Singleton controller for a cross-promotion panel. init picks a storage directory once, start
 * builds PromotionData and requests app info over HTTP, and show opens the panel activity. The
 * loading flag blocks overlapping requests; nothing in this class clears it, and setLoading is its
 * setter. The activity kept from init is later used to launch installed apps, store links and the
 * in-app web view, and click counts are saved through the promotion data.
 */
package com.qualalor.crosspromotion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.AppInfoRequestListener;
import android.support.LanguageUtil;
import android.support.PromotionData;
import android.support.PromotionItem;

import androidx.core.app.ActivityCompat;

import com.calbetor.lib.base.NetWorkHelper;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;
import com.qualalor.crosspromotion.view.WebViewActivity;

import java.util.ArrayList;

public class CrossPromotion {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static CrossPromotion instance = null;

    public boolean initialized = false;
    public boolean loading = false;
    public Activity activity = null;
    public CrossPromotionListener listener = null;
    public PromotionData promotionConfig = null;

    // Sets the loading flag and returns the new value
    public static boolean setLoading(CrossPromotion promotion, boolean loading) {
        promotion.loading = loading;
        return loading;
    }

    public static CrossPromotion getInstance() {
        if (instance == null) {
            instance = new CrossPromotion();
        }

        return instance;
    }

    public CrossPromotionListener getListener() {
        return this.listener;
    }

    // Load config save dir
    public void init(Activity activity) {
        this.init(activity, null);
    }

    // Load app info
    public void start(Activity activity) {
        // start does nothing until init has run. Each call builds fresh PromotionData from the
        // given activity, replacing any earlier items.
        if (!this.initialized) {
            return;
        }

        this.promotionConfig = new PromotionData(activity);
        this.loadAppInfo(activity);
    }

    // Show promotion view
    public void show(Activity activity, String language, String isExit) {
        // Requires start to have run, since promotionConfig is used without a null check. isExit
        // must be non-null, and only the exact string "true" adds the exit extra.
        LanguageUtil.language = language;
        this.promotionConfig.sortItems();
        Intent intent = new Intent(activity, CrossPromotionActivity.class);

        boolean exitFlag = isExit.equals("true");
        if (exitFlag) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isExit", true);

            intent.putExtras(bundle);
        }

        activity.startActivity(intent);
    }

    public void init(Activity activity, CrossPromotionListener listener) {
        // Only the first init counts: later calls keep the first activity and listener, even if a
        // different listener is passed.
        if (this.initialized) {
            return;
        }

        this.activity = activity;
        this.listener = listener;

        // Check permission
        int granted = PackageManager.PERMISSION_GRANTED;
        // With storage write permission the shared storage root is used, otherwise the app's
        // private files directory. Both paths end with a slash.
        boolean hasPermission = (ActivityCompat.checkSelfPermission(activity,
            "android.permission.WRITE_EXTERNAL_STORAGE") == granted);
        if (hasPermission) {
            LanguageUtil.dirPath = Environment.getExternalStorageDirectory().getPath() + "/";
        } else {
            LanguageUtil.dirPath = activity.getFilesDir().getPath() + "/";
        }

        this.initialized = true;
    }

    // Load app info
    public final void loadAppInfo(Activity activity) {
        // Returns early while the loading flag is set, so repeated calls make one request until
        // the flag is cleared through setLoading.
        if (this.loading) {
            return;
        }

        this.loading = true;

        String url = "";
        // Any failure reading the selected entry leaves url at its initial value, and the request
        // below is still made.
        try {
            url = LanguageUtil.encodedKeys[LanguageUtil.index];
        } catch (Exception e) {

        }

        NetWorkHelper.makeHttpPostRequest(
            activity, NetWorkHelper.log1(url), null, new AppInfoRequestListener(this));
    }

    public void useTestServer() {
        // Selects entry 1 of LanguageUtil.encodedKeys for later loadAppInfo calls. It has no
        // effect on a request already sent.
        LanguageUtil.index = 1;
    }

    public ArrayList getAppInfoList() {
        if (this.promotionConfig == null) {
            return new ArrayList();
        }

        // The returned list is the config's own list and may be null or empty. In that case a new
        // load is also requested, using the activity kept from init.
        ArrayList appInfoList = this.promotionConfig.items;
        if (appInfoList == null || appInfoList.size() <= 0) {
            this.loadAppInfo(this.activity);
        }

        return appInfoList;
    }

    public int getCPButtonCountLimit() {
        // These three getters return the matching config value, or 0 before start has created the
        // config.
        if (this.promotionConfig != null) {
            return this.promotionConfig.maxItems;
        }
        return 0;
    }

    public int getCPButtonVisible() {
        if (this.promotionConfig != null) {
            return this.promotionConfig.showFlag;
        }
        return 0;
    }

    public int getRedPointVer() {
        if (this.promotionConfig != null) {
            return this.promotionConfig.showInterval;
        }
        return 0;
    }

    public void openApp(PromotionItem item) {
        if (item == null ||
            item.packageName == null) {
            return;
        }

        // The click is counted and saved before the launch, and is saved even when no activity is
        // held.
        item.clickCount++;
        this.promotionConfig.saveItem(item);
        if (this.activity != null) {
            PackageManager manager = this.activity.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(item.packageName);
            this.activity.startActivity(intent);
        }
    }

    public void downloadApp(PromotionItem item) {
        if (item == null || item.downloadUrl == null) {
            return;
        }

        if (this.activity == null) {
            return;
        }

        try {
            String url = item.downloadUrl;
            String packageName = this.activity.getPackageName();

            // Only "android" and "web" items open anything; other values do nothing. A null device
            // throws and is swallowed.
            if (item.device.equals("android")) {
                // The referrer value is percent-encoded and decodes to
                // utm_source=crossPromotion&utm_campaign=<this app's package>. It starts with '&',
                // so it joins an existing query string: ...?id=x becomes ...?id=x&referrer=...
                url = url + "&referrer=" + "utm_source%3DcrossPromotion%26utm_campaign%3D" + packageName;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(intent);
            }
            else if (item.device.equals("web")) {
                // The "url" extra key matches the key WebViewActivity reads.
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                this.activity.startActivity(intent);
            }
        } catch (Exception e) {

        }
    }
}
