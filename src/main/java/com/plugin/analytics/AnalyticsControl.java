/*
 * Fans app analytics out to Adjust, AppsFlyer, Sentry tags and the ThinkingData, Facebook and
 * Firebase helpers, all through static methods and static shared state.
 * initAnalyticsWithAFCallback must run first: it reads SDK keys from manifest metadata, starts
 * Adjust and AppsFlyer and registers the activity lifecycle callbacks. activeThinkingData then
 * sets thinkingDataEnabled and starts a timer that advances sessionTime and the online-play
 * counters. The lifecycle callbacks count started activities to spot foreground and background
 * changes, sending session and view events and saving the online counters. The send and set
 * methods check for empty names and for the enabled flags before forwarding, and onDestroy clears
 * the flags and the deep link.
 */
package com.plugin.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.google.ana.FacebookHelper;
import com.google.ana.FirebaseHelper2;
import com.google.ana.ExtraSdkHelper;
import com.google.ana.SystemDialogReceiver;
import com.google.ana.ThinkingDataHelper;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.calbetor.lib.base.OnCallBackDelegate;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SentryManger;
import com.calbetor.lib.base.ThreadPool;
import com.calbetor.lib.base.TimerTools;
import com.calbetor.lib.base.Tools;

import io.sentry.Sentry;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares one copy of the session counters, tokens and
 * flags below.
 */
public class AnalyticsControl {
    /**
     * Set true only by activeThinkingData once its arguments pass its checks, and set false by
     * onDestroy; most ThinkingData calls in this class are skipped while it is false.
     */
    public static boolean thinkingDataEnabled;
    /**
     * Starts true so the first foreground start after launch sends no "new_session" event; the
     * first start sets it false, so later returns from the background do send one. onDestroy sets
     * it back to true.
     */
    public static boolean needNewSession = true;
    public static String deepLinkUrl = "";
    public static HashMap<String, String> reflectMap;
    /**
     * Number of activities started but not yet stopped; 0 means no activity of the app is visible.
     */
    public static int activeSessionCount;
    /**
     * Timer ticks counted since the app last came to the foreground; the timer callback raises it
     * and the close-session event reports it.
     */
    public static long sessionTime;
    public static Application application;
    public static SystemDialogReceiver closeDialogReceiver;
    /**
     * Registered by initAnalyticsWithAFCallback; the start and stop pair drives session tracking
     * while the pause and resume pair only feeds Adjust.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();

        }

        @Override
        public void onActivityStarted(Activity activity) {

            // A count of 0 here means the first visible activity is starting, which marks a return
            // to the foreground.
            if (activeSessionCount == 0) {
                if (isThinkingDataEnabled()) {

                    // Restarts the tick count so the next close-session event measures only this
                    // foreground period.
                    setSessionTime(0);
                    // Skipped on the first start after launch, when needNewSession is still true,
                    // so only later foreground returns count as new sessions.
                    if (!getNeedNewSession()) {
                        ThinkingDataHelper.track("new_session", null);
                    }

                    setNeedNewSession(false);
                }
                // Reloads the saved counters so the timer keeps counting from where the last
                // background save left off; isOnLinePlay set true lets the timer tick onlineCount.
                onlineCount = LocalDataManger.getInstance().getOnLineCount();
                LocalDataManger.isOnLinePlay = true;
                onlineTime = LocalDataManger.getInstance().getOnLineAllTime();
            }
            // Incremented after the zero check, so only the first starting activity takes the
            // foreground branch.
            activeSessionCount++;
            if (isThinkingDataEnabled()) {
                try {
                    // The launch activity, whose name initAnalyticsWithAFCallback stores, is left
                    // out of the view open and close events.
                    if (!activity.getLocalClassName().equals(launchClassName)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sdk_view_name", activity.getLocalClassName());
                        jsonObject.put("sdk_view_action", "open");
                        ThinkingDataHelper.track("sdk_view_event", jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement, so the branch runs when the last visible activity stops; with A
            // started (1), B started (2), A stopped (1) and B stopped (0), only B's stop enters
            // it.
            if (--activeSessionCount == 0) {
                if (isThinkingDataEnabled()) {
                    // Sends nothing when fewer than 2 ticks have passed.
                    sendCloseSessionEvent();
                }
                //保存在线
                LocalDataManger.getInstance().setOnLineCount(onlineCount);
                // Turning isOnLinePlay off stops the timer from counting onlineCount while the app
                // is in the background.
                LocalDataManger.isOnLinePlay = false;
                LocalDataManger.getInstance().setOnLineAllTime(onlineTime);

                // The config writes run on the thread pool instead of the main thread; the stopped
                // activity is captured as the context.
                ThreadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        LocalDataManger.getInstance().saveLocalConfig(activity);
                        LocalDataManger.getInstance().saveUserValueAdData(activity);

                    }
                });
            }
            if (isThinkingDataEnabled()) {
                try {
                    if (!activity.getLocalClassName().equals(launchClassName)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sdk_view_name", activity.getLocalClassName());
                        jsonObject.put("sdk_view_action", "close");
                        ThinkingDataHelper.track("sdk_view_event", jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    };

    /**
     * Returns the same static field as getDeepLink.
     */
    public static String getDeepLinkUrl2() {
        return deepLinkUrl;
    }

    /**
     * Returns the value it stored, so a caller can set and read in one expression.
     */
    public static String setDeepLinkUrl2(String url) {
        return AnalyticsControl.deepLinkUrl = url;
    }

    // 激活事件收集

    public static void activeThinkingData(Activity activity, String appId, boolean isDebug) {
        // Takes the receiving URL from the config key "url_td"; if that comes back empty, the
        // four-argument overload returns without enabling ThinkingData.
        activeThinkingData(activity, appId, Tools.getConfigUrl(activity, "url_td"), isDebug);
    }

    public static boolean getNeedNewSession() {
        return AnalyticsControl.needNewSession;
    }

    // 删除所有预设属性
    public static void clearTDPublicEventProperties(Context context) {
        if (thinkingDataEnabled) {
            ThinkingDataHelper.clearPublicProperties(context);
        }
    }

    //删除单个预设属性
    public static void clearTDPublicEventProperty(Context context, String property) {
        if (!thinkingDataEnabled || TextUtils.isEmpty(property) || context == null) {
            return;
        }
        ThinkingDataHelper.clearPublicProperty(context, property);
    }

    /**
     * Looks the event name up in the stored token JSON and returns "" when the key is missing or
     * reading fails; sendAdjustEventWithName treats "" as "send nothing".
     */
    public static String getAdjustEventToken(String name) {
        try {
            JSONObject jsonObject = LocalDataManger.getInstance().getAdjustEventToken();
            if (jsonObject.has(name)) {
                return jsonObject.getString(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取deeplink url
    public static String getDeepLink() {
        return deepLinkUrl;
    }

    public static Double getOnlineTime() {
        // onlineTime holds whole units, each finished after 60 ticks, and onlineCount holds the
        // ticks since then; with onlineTime 3.0 and onlineCount 30 this returns 3.5.
        return onlineTime + Double.valueOf(onlineCount) / 60;
    }

    public static String getTDPresetProperty() {
        if (thinkingDataEnabled) {
            return ThinkingDataHelper.getPresetProperties();
        }
        return null;
    }

    // 获取用户在 SDK 中的 distinctId
    public static String getUserDistinctId(Context context) {
        if (!thinkingDataEnabled || context == null) {
            return "";
        }
        return ThinkingDataHelper.getDistinctId(context);
    }

    public static String getUserId(Activity activity) {
        return Tools.getUserId(activity);
    }

    // 初始化方法
    public static void initAnalytics(Application app) {
        // Same setup with no AppsFlyer listener and no Adjust attribution listener.
        initAnalyticsWithAFCallback(app,null,null);
    }
    /**
     * Order matters: Sentry and local config start in every process, the code returns early
     * outside the main process, and only then are the SDKs, the lifecycle callbacks and the
     * purchase validator set up.
     */
    public static void initAnalyticsWithAFCallback(Application app, AFAttributionANDDeepLinkListener listener, OnAttributionChangedListener attributionListener) {
        // A null application stops setup before anything is started.
        if (app == null) return;

        SentryManger.initSentry(app);
        LocalDataManger.getInstance().readLocalConfig(app);
        // 第一次初始化时注册系统关闭广播监听
        if (AnalyticsControl.closeDialogReceiver == null) {
            AnalyticsControl.closeDialogReceiver = new SystemDialogReceiver();
            AnalyticsControl.application = app;
            app.registerReceiver(AnalyticsControl.closeDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }

        launchClassName = Tools.getLaunchClassName(app);

        // Android9适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9 a WebView data directory can't be shared between processes, so each
            // non-default process gets its own suffix.
            String processName = Application.getProcessName();
            if (!processName.equals(app.getPackageName())) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Stops here in any process other than the main one, so the analytics SDKs are started
        // only in the main process.
        if (!Tools.inProcess(app, app.getPackageName())) return;

        ThinkingDataHelper.init(app);
        UAEventTools.getInstance().mContext = app.getApplicationContext();

        // Sentry starts before the tags are set: starting it drops tags set earlier.
        String sentry_dsn = "";
        // A missing metadata bundle or key throws or returns null, which leaves the DSN empty and
        // skips setSentryDsn.
        try {
            sentry_dsn = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("sentry_dsn");
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(sentry_dsn)) {
            SentryManger.setSentryDsn(sentry_dsn, Tools.getGameVersionCode(app));
        }
        Sentry.setTag("sdk_game_version", Tools.getGameVersionCode(app.getApplicationContext()));
        Sentry.setTag("sdk_game_build", String.valueOf(Tools.getGameBuildCode(app)));
        Sentry.setTag("sdk_source", "SDK");
        Sentry.setTag("sdk_sdk_build", String.valueOf(Tools.getPluginVersionCode(app)));
        Sentry.setTag("sdk_sdk_version", Tools.getPluginVersion(app));
        Sentry.setTag("pn", app.getPackageName());
        // Null metadata values become "" so AppsFlyer init always receives a non-null key.
        String appsflyerkey = "";
        try {
            appsflyerkey = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("AppsFlyerLib_key");
            if (appsflyerkey == null) {
                appsflyerkey = "";
            }
        } catch (Exception e) {

        }

        String adjusttoken = "";
        try {
            adjusttoken = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("adjust_token");
            if (adjusttoken == null) {
                adjusttoken = "";
            }
        } catch (Exception e) {

        }

        // Kept in a static field for sendAdjustPurchaseEvent; an empty value turns off Adjust
        // revenue events.
        try {
            adjustIapToken = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("adjust_iap");
            if (adjustIapToken == null) {
                adjustIapToken = "";
            }
        } catch (Exception e) {
            adjustIapToken = "";
        }

        // Token for the Adjust event sent once per initialization.
        String adjustNewSessionEvent = "";
        try {
            adjustNewSessionEvent = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("adjust_new_session");
            if (adjustNewSessionEvent == null) {
                adjustNewSessionEvent = "";
            }
        } catch (Exception e) {
        }

        // Adjust is always set to the production environment here.
        AdjustConfig config = new AdjustConfig(app, adjusttoken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                try {

                    // When Adjust reports an adid it is stored once as the "aj_u_id" ThinkingData
                    // property and as a Sentry tag; this call does not check thinkingDataEnabled.
                    if (!TextUtils.isEmpty( attribution.adid)) {
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("aj_u_id", attribution.adid);
                        ThinkingDataHelper.setOnceProperties(paramJson);
                        Sentry.setTag("sdk_aj_u_id", attribution.adid);
                    }
                } catch (Exception e) {
                }
                // Runs after the internal handling, even if that handling threw, because its
                // exceptions are swallowed above.
                if (attributionListener != null) {
                    attributionListener.onAttributionChanged(attribution);
                }
            }
        });
        Adjust.onCreate(config);


        // Passes AppsFlyer callbacks on to the optional listener; when none was given, every
        // callback is dropped.
        AppsFlyerConversionListener afConversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                if (listener != null) {
                    String af_c_id = "";
                    String campaign = "";
                    try {
                        // A missing key gives null; a value that isn't a String throws
                        // ClassCastException, which is caught, so a field can stay "" while the
                        // raw map is still passed on.
                        af_c_id = (String) conversionData.get("af_c_id");
                        campaign = (String) conversionData.get("campaign");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    listener.onConversionDataSuccess(af_c_id, campaign, conversionData);
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                if (listener != null) {
                    listener.onConversionDataFail(errorMessage);
                }
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                if (listener != null) {
                    listener.onAppOpenAttribution(attributionData);
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                if (listener != null) {
                    listener.onAttributionFailure(errorMessage);
                }
            }
        };


        AppsFlyerLib.getInstance().setHost("", "appsflyersdk.com");
        // The conversion listener must be given at init, before start, to receive conversion data.
        AppsFlyerLib.getInstance().init(appsflyerkey, afConversionListener, app.getApplicationContext());
        AppsFlyerLib.getInstance().setAndroidIdData(Tools.getDeviceId(app));

        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().start(app);
        // The lifecycle callbacks start counting only from here, so activities started before
        // initialization are not counted.
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        if (FacebookHelper.isEnabled()) {
            FacebookHelper.init(app);
        }
        if (FacebookHelper.isEnabled()) {
           FacebookHelper.initWithContext(app);
        }
        if (FirebaseHelper2.isEnabled()) {
            FirebaseHelper2.init(app);
        }

        if (ExtraSdkHelper.isEnabled()) {
            try {
                ExtraSdkHelper.init(app);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A "new_session" event goes to AppsFlyer and Adjust on every initialization in the main
        // process.
        AppsFlyerLib.getInstance().logEvent(app, "new_session", null);
        Adjust.trackEvent(new AdjustEvent(adjustNewSessionEvent));

        // Restores the deep link that requestDeepLink saved in an earlier run.
        deepLinkUrl = LocalDataManger.getInstance().getDeepLinkUrl();

        /**
         * 注册内购校验监听器，AppsFlyer会校验Google的签名
         */
        AppsFlyerLib.getInstance().registerValidatorListener(application, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                // purchaseParameters holds the parameters of the last purchase sent through the
                // signature overload of sendAppsFlyerEvent, so the verify result is reported with
                // them.
                Bundle params = new Bundle();
                params.putString("sdk_action", "success");
                params.putString("sdk_parameters", purchaseParameters);
                sendThinkingDataEvent("sdk_purchase_verify", params);
            }

            @Override
            public void onValidateInAppFailure(String errorMessage) {
                // The failure event carries the same parameters plus AppsFlyer's error message, so
                // a request can be matched to its result.
                Bundle params = new Bundle();
                params.putString("sdk_action", "failed");
                params.putString("sdk_parameters", purchaseParameters);
                params.putString("sdk_error_message", errorMessage);
                sendThinkingDataEvent("sdk_purchase_verify", params);
            }
        });
    }

    /**
     * After this, thinkingDataEnabled is false, so ThinkingData calls do nothing until
     * activeThinkingData runs again.
     */
    public static void onDestroy() {
        // 销毁方法
        if (thinkingDataEnabled) {
            ThinkingDataHelper.destroy();
        }
        if (FacebookHelper.isEnabled()) {
            FacebookHelper.destroy();
        }
        if (FirebaseHelper2.isEnabled()) {
            FirebaseHelper2.destroy();
        }
        thinkingDataEnabled = false;
        deepLinkUrl = "";
        needNewSession = true;
        SentryManger.destroy();
        try {
            if (AnalyticsControl.closeDialogReceiver != null && AnalyticsControl.application != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
                // registered, which the catch absorbs.
                AnalyticsControl.application.unregisterReceiver(AnalyticsControl.closeDialogReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to ThinkingData only while it is enabled.
     */
    public static void onPause() {// 暂停方法
        if (thinkingDataEnabled) {
            ThinkingDataHelper.onPause();
        }
    }

    public static void onResume() {// 恢复方法
        if (thinkingDataEnabled) {
            ThinkingDataHelper.onResume();
        }
    }

    /**
     * Only Facebook supplies deep links here; while its helper is disabled the callback is never
     * called.
     */
    public static void requestDeepLink(final Context context, final OnCallBackListener callback) {
        if (context == null) return;
        if (FacebookHelper.isEnabled()) {
            FacebookHelper.requestDeepLink(context, new OnCallBackListener() {
                @Override
                public void onCallBack(String url) {
                    // The URL is stored in memory and saved through LocalDataManger, so
                    // initAnalyticsWithAFCallback can restore it on the next launch.
                    setDeepLinkUrl2(url);
                    LocalDataManger.getInstance().setDeepLinkUrl(getDeepLinkUrl2());
                    if (callback != null) {
                        callback.onCallBack(getDeepLinkUrl2());
                    }
                }
            });
        }
    }

    /**
     * Posts the user's analytics IDs to the tag service, using the debug URL when isDebug is set,
     * and hands the raw response or error to the callback.
     */
    public static void requestTagMessage(final Activity activity, boolean isDebug, final OnCallBackDelegate callback) {
        String baseUrl = Tools.getConfigUrl(activity, "url_tag");
        if (isDebug) {
            baseUrl = Tools.getConfigUrl(activity, "url_tag_debug");
        }
        JSONObject paramMap = new JSONObject();
        try {
            paramMap.put("taDistinctId", getUserDistinctId(activity));
            paramMap.put("afUserId", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
            // The Adjust ID and account ID are added only when non-empty, while the ThinkingData
            // and AppsFlyer IDs are always present, possibly empty.
            if (!TextUtils.isEmpty(Adjust.getAdid()))
            {
                paramMap.put("ajUserId", Adjust.getAdid());
            }
            if (!TextUtils.isEmpty(Tools.getUserId(activity))){
                paramMap.put("accountId", Tools.getUserId(activity));
            }
        } catch (Exception e) {
        }

        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1(baseUrl), paramMap, new NetWorkListener() {
            @Override
            public void onRequestSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Set during initialization; the lifecycle callbacks compare activity names against it.
     */
    public static String launchClassName = "";
    /**
     * Whole units of online play, each completed after 60 timer ticks.
     */
    public static Double onlineTime = 0.0;
    /**
     * Timer ticks since the last completed unit; the timer resets it to 0 at 60.
     */
    public static int onlineCount;

    /**
     * An empty name is dropped before Firebase sees it.
     */
    public static void setFirebaseUserProperty(String name, String value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (FirebaseHelper2.isEnabled()) {
            FirebaseHelper2.setUserProperty(name, value);
        }
    }

    /**
     * The sense is adsort and adSense joined by "_", so "rv" and "shop" give "rv_shop" with action
     * "click".
     */
    public static void sendAdSenseButtonClick(String adsort, String adSense) {
        sendRewardedAdEvent(adsort + "_" + adSense, "click");
    }

    public static void sendAdSenseButtonShow(String adsort, String adSense) {
        sendRewardedAdEvent(adsort + "_" + adSense, "show");
    }

    public static void sendAdSenseRewarded(String adsort, String adSense) {
        sendRewardedAdEvent(adsort + "_" + adSense, "done");
    }

    /**
     * Unlike the other ad helpers, uses adsort alone as the sense.
     */
    public static void sendAdSenseShow(String adsort) {
        sendRewardedAdEvent(adsort, "show");
    }

    public static void sendAdSenseShowAd(String adsort, String adSense) {
        sendRewardedAdEvent(adsort + "_" + adSense, "show_ad");
    }

    public static void sendAdjustEvent(final AdjustEvent adjustEvent) {
        if (adjustEvent != null) {
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * The name is turned into a token through the stored token map; names without a token send
     * nothing.
     */
    public static void sendAdjustEventWithName(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String token = getAdjustEventToken(name);
        if (TextUtils.isEmpty(token)) {
            return;
        }

        Adjust.trackEvent(new AdjustEvent(token));

    }

    public static void sendAdjustEventWithToken(final String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Adjust.trackEvent(new AdjustEvent(token));

    }


    /**
     * Revenue is sent only when the "adjust_iap" metadata token was found during initialization.
     */
    public static void sendAdjustPurchaseEvent(final double price, final String currency) {

        if (!TextUtils.isEmpty(adjustIapToken)) {
            AdjustEvent adjustEvent = new AdjustEvent(adjustIapToken);
            adjustEvent.setRevenue(price, currency);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * A null context or empty name is dropped before AppsFlyer sees it.
     */
    public static void sendAppsFlyerEvent(final Context context, final String eventName, final Map<String, Object> eventValues) {
        if (context == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);

    }

    /**
     * With fewer than 2 ticks nothing is sent and sessionTime is left as is; the next foreground
     * start resets it anyway.
     */
    public static void sendCloseSessionEvent() {
        if (sessionTime < 2) {
            return;
        }
        if (thinkingDataEnabled) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("sdk_session_time", sessionTime);
                // Reset only after the value has gone into the properties, so the reported time is
                // the whole session.
                sessionTime = 0;
                ThinkingDataHelper.track("sdk_close_session", properties.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When reflectMap holds the name, the name is replaced by its mapped value before both sends;
     * with {"level_up":"fb_level"}, Facebook and ThinkingData both receive "fb_level", and without
     * a mapping only ThinkingData gets the event.
     */
    public static void sendEvent(String name, final String paramStr) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Bundle bundle = jsonToBundle(paramStr);
        if (FacebookHelper.isEnabled() && reflectMap != null && reflectMap.containsKey(name)) {
            name = reflectMap.get(name);
            FacebookHelper.logEvent(name, bundle);
        }
        if (thinkingDataEnabled) {
            ThinkingDataHelper.track(name, paramStr);
        }
    }

    /**
     * Logs the event under its own name and, if reflectMap maps it, a second time under the mapped
     * name.
     */
    public static void sendFacebookEvent(final String eventName, final Bundle bundle) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (FacebookHelper.isEnabled()) {
            FacebookHelper.logEvent(eventName, bundle);
            if (reflectMap != null && reflectMap.containsKey(eventName)) {
                String name = reflectMap.get(eventName);
                FacebookHelper.logEvent(name, bundle);
            }
        }
    }

    public static void sendFacebookEvent(final String eventName, double valueToSum, final Bundle parameters) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        if (FacebookHelper.isEnabled()) {
            FacebookHelper.logEvent(eventName, valueToSum, parameters);
        }
    }

    /**
     * Currency.getInstance throws for a null or unknown currency code; the exception is caught and
     * the purchase is not logged.
     */
    public static void sendFacebookPurchaseEvent(double priceDouble, final String currency, final String paramStr) {
        Bundle bundle = jsonToBundle(paramStr);
        if (FacebookHelper.isEnabled()) {
            try {
                FacebookHelper.logPurchase(BigDecimal.valueOf(priceDouble), Currency.getInstance(currency), bundle);
            } catch (Exception ex) {
            }
        }

    }

    public static void sendFacebookPurchaseEventWithName(final String eventName, final double priceDouble, final String paramStr) {
        if (FacebookHelper.isEnabled() && reflectMap != null && reflectMap.containsKey(eventName)) {
            AnalyticsControl.sendFacebookPurchaseEvent(priceDouble, paramStr, null);
        }
    }

    /**
     * Adds "_fba" to the name, so "new_session" is logged as "new_session_fba";
     * sendFirebaseStandardEvent logs the name unchanged.
     */
    public static void sendFirebaseEvent(final String eventName, final Bundle bundle) {
        if (FirebaseHelper2.isEnabled()) {
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            FirebaseHelper2.logEvent(eventName + "_fba", bundle);
        }
    }

    public static void sendFirebaseStandardEvent(final String eventName, final Bundle bundle) {
        if (FirebaseHelper2.isEnabled()) {
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            FirebaseHelper2.logEvent(eventName, bundle);
        }
    }

    /**
     * Facebook is told before the context check, so a null context still sends the Facebook
     * purchase but skips AppsFlyer and Adjust.
     */
    public static void sendPurchaseEvent(final Context context, double price, final String currency, final String data) {
        // facebook 上报
        AnalyticsControl.sendFacebookPurchaseEvent(price, currency, data);
        // appsflyer 上报 开始
        if (context == null) {
            return;
        }
        // Uses the AppsFlyer revenue and currency keys with the predefined purchase event, without
        // receipt validation.
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_revenue", price);
        eventValues.put("af_currency", currency);
        //自己调用afsdk发送购买数据
        AnalyticsControl.sendAppsFlyerEvent(context, AFInAppEventType.PURCHASE, eventValues);

        AnalyticsControl.sendAdjustPurchaseEvent(price, currency);
    }

    /**
     * A null bundle is sent as an empty JSON object.
     */
    public static void sendThinkingDataEvent(final String name, Bundle bundle) {

        if (thinkingDataEnabled) {
            ThinkingDataHelper.track(name, bundleToJson(bundle).toString());
        }
    }

    public static void setAddedProperties(final Context context, JSONObject jsonObject) {
        if (!thinkingDataEnabled || jsonObject == null) {
            return;
        }
        ThinkingDataHelper.setAddedProperties(jsonObject);

    }

    /**
     * Wraps one numeric property in a JSON object; nulls, an empty name or disabled ThinkingData
     * drop it.
     */
    public static void setAddedProperty(final Context context, final String property, final Number value) {
        if (context == null || TextUtils.isEmpty(property) || value == null || !thinkingDataEnabled) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(property, value);
            setAddedProperties(context, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setOnceProperties(final Context context, JSONObject jsonObject) {
        if (!thinkingDataEnabled || jsonObject == null) {
            return;
        }
        ThinkingDataHelper.setOnceProperties(jsonObject);

    }

    // 设置用户的一次性属性，一般用于第一次导入可确定的用户信息，不会被覆盖
    public static void setOnceProperty(final Context context, final String property, final String value) {
        if (!thinkingDataEnabled || TextUtils.isEmpty(property)) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(property, value);
            setOnceProperties(context, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is stored as given, not copied, so later changes to it affect sendEvent and
     * sendFacebookEvent.
     */
    public static void setReflectMap(HashMap<String, String> reflectMap) {
        AnalyticsControl.reflectMap = reflectMap;
    }

    // 设置预设属性，会将属性添加到事件中，属性在添加后生效，之前的事件不受影响
    public static void setTDPublicEventProperties(final Context context, final String propertiesJson) {
        // Invalid JSON throws in the constructor and is caught, leaving the public properties
        // unchanged.
        if (!thinkingDataEnabled || TextUtils.isEmpty(propertiesJson)) {
            return;
        }
        try {
            JSONObject properties = new JSONObject(propertiesJson);
            ThinkingDataHelper.setPublicProperties(context, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty ID is ignored; Facebook, Firebase and the help-desk manager get the ID even without
     * an activity, while local storage, ThinkingData identify and the test flag need one.
     */
    public static void setUserId(final Activity activity, final String userId, boolean isTest) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (FacebookHelper.isEnabled()) {
            FacebookHelper.setUserId(userId);
        }
        if (FirebaseHelper2.isEnabled()) {
            FirebaseHelper2.setUserId(userId);
        }
        if (activity != null) {
            Tools.setUserId(activity, userId);
            if (thinkingDataEnabled) {
                ThinkingDataHelper.identify(activity, userId);
            }
            LocalDataManger.getInstance().setBindTes(isTest);
        }

        HelpShiftXManager.setHelpShiftUserid(userId);
    }

    // 设置用户属性，该方法设置的属性都在用户个人属性下，并且后来再设置会覆盖之前设置的属性值
    public static void setUserProperties(final Context context, JSONObject jsonObject) {
        if (!thinkingDataEnabled || jsonObject == null) {
            return;
        }
        ThinkingDataHelper.setUserProperties(jsonObject);

    }

    /**
     * ThinkingData gets the property only while it is enabled, but the Firebase copy is tried in
     * either case.
     */
    public static void setUserProperty(final Context context, final String property, final String value) {
        if (TextUtils.isEmpty(property)) {
            return;
        }
        if (thinkingDataEnabled) {
            try {
                JSONObject properties = new JSONObject();
                properties.put(property, value);
                setUserProperties(context, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setFirebaseUserProperty(property, value);
    }

    /**
     * 访客体系初始化
     *
     * @param activity Activity 上下文
     * @param appId    在thinking后台生成的项目唯一标识
     * @param url      thinking后台接收数据地址
     * @param isDebug  true:debug模式上报，false:正常模式上报
     */
    public static void activeThinkingData(Activity activity, String appId, String url, boolean isDebug) {
        // Returns without setting thinkingDataEnabled if any argument is missing, so later
        // ThinkingData events are dropped.
        if (activity == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            return;
        }
        // Set before the helper starts, so events sent from the callbacks below already pass the
        // flag check.
        thinkingDataEnabled = true;
        ThinkingDataHelper.initialize(activity, appId, url, isDebug);

        // Once the advertising ID arrives, the install's identifiers and registration facts are
        // stored as once-only properties, which keep their first values, and the IDs are also set
        // as Sentry tags.
        Tools.requestAdvertisingId(activity, new OnCallBackListener() {
            @Override
            public void onCallBack(String idfa) {
                try {
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
                    // The Adjust ID is added only when Adjust already has one; otherwise the
                    // attribution listener in initialization adds it later.
                    if (!TextUtils.isEmpty(Adjust.getAdid())) {
                        paramJson.put("aj_u_id", Adjust.getAdid());
                    }
                    paramJson.put("af_d_id", Tools.getDeviceId(activity));
                    paramJson.put("idfa", idfa);
                    paramJson.put("tf_uid", Tools.getUserId(activity));
                    paramJson.put("sdk_register_version", Tools.getGameVersionCode(activity));
                    paramJson.put("sdk_register_version_build", Tools.getGameBuildCode(activity));
                    paramJson.put("sdk_register_date", new Date());
                    paramJson.put("sdk_country_code", Tools.getSysCountry());//用户常驻地基于用户设置的地区
                    paramJson.put("sdk_time_zone", Tools.getCurrentTimeZone());
                    ThinkingDataHelper.setOnceProperties(paramJson);

                    Sentry.setTag("sdk_idfa", idfa);
                    Sentry.setTag("sdk_af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
                    if (!TextUtils.isEmpty(Adjust.getAdid())) {
                        Sentry.setTag("sdk_aj_u_id", Adjust.getAdid());
                    }
                    Sentry.setTag("sdk_TD", getUserDistinctId(activity));
                } catch (Exception e) {

                }
            }
        });
        if (FirebaseHelper2.isEnabled()) {
            // The Firebase instance ID is sent as a Firebase event and stored as a once-only
            // ThinkingData property and a Sentry tag.
            FirebaseHelper2.fetchInstanceId(new OnCallBackListener() {
                @Override
                public void onCallBack(String id) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("sdk_firebase_u_id", id);
                        sendFirebaseEvent("new_session", bundle);
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("firebase_u_id", id);
                        ThinkingDataHelper.setOnceProperties(paramJson);

                        Sentry.setTag("sdk_firebase_u_id", id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        // On every tick sessionTime grows; while online play is on, onlineCount grows and at 60 it
        // resets to 0, onlineTime rises by 1 and an online-play event is sent, so 59 to 60 with
        // onlineTime 4.0 gives onlineCount 0 and onlineTime 5.0.
        TimerTools.startTimer(new OnCallBackListener() {
            @Override
            public void onCallBack(String backJson) {
                incrementSessionTime();

                if (LocalDataManger.isOnLinePlay) {
                    ++onlineCount;
                    if (onlineCount != 0 && onlineCount % 60 == 0) {

                        UAEventTools.getInstance().onLinePlay();
                        onlineCount = 0;
                        onlineTime += 1d;
                    }
                }
            }
        });
    }

    /**
     * Returns the value it stored.
     */
    public static long setSessionTime(long value) {
        return AnalyticsControl.sessionTime = value;
    }

    /**
     * Sends a purchase for AppsFlyer receipt validation; the parameters are saved first so the
     * validator callbacks registered in initialization can report them.
     */
    public static void sendAppsFlyerEvent(final Context context, final String sku, final String parameters, final double valueInDouble, final String currency, Map<String, String> params) {
        if (context == null) {
            return;
        }
        purchaseParameters = parameters;
        String valueInString = null;
        try {
            valueInString = String.valueOf(valueInDouble);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The parameters must be JSON with a "signature" key; otherwise JSONException skips
            // both the validation and the request event.
            JSONObject data = new JSONObject(parameters);
            String signature = data.getString("signature");
            //无需传递到获取收益里
            data.remove("developerPayload");
            // The signature goes as its own argument, so it and the payload are removed from the
            // purchase data passed beside it.
            data.remove("signature");
            AppsFlyerLib.getInstance().validateAndLogInAppPurchase(context, sku, signature, data.toString(), valueInString, currency, params);

            // Logged after the validation request, so the "request" event comes before the success
            // or failure event for the same parameters.
            Bundle verifyParams = new Bundle();
            verifyParams.putString("sdk_action", "request");
            verifyParams.putString("sdk_parameters", parameters);
            sendThinkingDataEvent("sdk_purchase_verify", verifyParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Post-increment: returns the value before the tick.
     */
    public static long incrementSessionTime() {
        return AnalyticsControl.sessionTime++;
    }

    public static boolean isThinkingDataEnabled() {
        return thinkingDataEnabled;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setNeedNewSession(boolean enable) {
        return AnalyticsControl.needNewSession = enable;
    }


    /**
     * Last purchase parameters, overwritten by each signature-based sendAppsFlyerEvent call.
     */
    public static String purchaseParameters = "";

    /**
     * Filled from metadata during initialization; stays null until then, which
     * sendAdjustPurchaseEvent treats as empty.
     */
    public static String adjustIapToken;

    /**
     * Copies each non-null bundle value into a JSON object; a value JSONObject refuses, such as a
     * NaN double, is skipped.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        if (bundle == null) {
            return new JSONObject();
        }
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            Object object = bundle.get(key);
            if (object != null) {
                try {
                    jsonObject.put(key, object);
                } catch (Exception exception) {

                }
            }
        }
        return jsonObject;
    }

    public static void sendFacebookEventPlaceholderGuard() {
    }

    /**
     * Takes the validation path: Facebook first, then, if the context is set, AppsFlyer validation
     * with data turned into string extras, then Adjust revenue.
     */
    public static void sendPurchaseEvent(final Context context, final String sku, final String parameters, double price, final String currency, final String data) {
        AnalyticsControl.sendFacebookPurchaseEvent(price, currency, data);
        if (context == null) {
            return;
        }
        AnalyticsControl.sendAppsFlyerEvent(context, sku, parameters, price, currency, jsonToMap(data));
        AnalyticsControl.sendAdjustPurchaseEvent(price, currency);
    }

    /**
     * Turns a JSON string into a Bundle; null or invalid JSON gives an empty Bundle. Double, Long
     * and Integer values stay numeric and the rest become strings, so {"lvl":3,"ok":true} gives
     * int lvl 3 and string ok "true".
     */
    public static Bundle jsonToBundle(String jsonStr) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object object = jsonObject.opt(key);
                if (object instanceof Double) {
                    bundle.putDouble(key, Double.parseDouble(object.toString()));
                } else if (object instanceof Long) {
                    bundle.putLong(key, Long.parseLong(object.toString()));
                } else if (object instanceof Integer) {
                    bundle.putInt(key, Integer.parseInt(object.toString()));
                } else {
                    bundle.putString(key, String.valueOf(object));
                }
            }
        } catch (Exception ex) {

        }
        return bundle;
    }

    /**
     * Every value becomes a string through String.valueOf, including nested objects; invalid or
     * null JSON gives an empty map.
     */
    public static Map<String, String> jsonToMap(String jsonStr) {
        Map<String, String> paramMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object object = jsonObject.opt(key);
                paramMap.put(key, String.valueOf(object));
            }
        } catch (Exception ex) {

        }
        return paramMap;
    }

    //  发送激励视频事件
    public static void sendRewardedAdEvent(String sense, String act) {
        // Empty arguments or disabled ThinkingData drop the event; the JSON is built only after
        // these checks.
        if (TextUtils.isEmpty(sense) || TextUtils.isEmpty(act) || !thinkingDataEnabled) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdk_rv_sense", sense);
            jsonObject.put("sdk_rv_act", act);
            ThinkingDataHelper.track("sdk_rv_event", jsonObject.toString());


        } catch (Exception e) {

        }
    }
}
