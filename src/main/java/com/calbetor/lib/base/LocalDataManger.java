/*
 * Keeps one shared, in-memory record of tracking, ad-revenue, purchase and session state, and
 * loads it from and saves it to local storage. readLocalConfig fills the fields from the
 * "start_data" preference entry, falls back to the local_data file, and calls loadFromPrefs to
 * migrate older preference groups only when neither gives any text. saveLocalConfig writes the
 * same fields back as one JSON string under "start_data". Other methods read and write separate
 * cache files in the app files directory. getInstance returns the same object to every caller and
 * the fields are public, so each caller sees the others' writes. Until readLocalConfig runs,
 * fields hold only their defaults.
 */
package com.calbetor.lib.base;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class LocalDataManger {

    /**
     * The object getInstance creates on first use and returns afterwards; it is public, so it can
     * also be assigned directly.
     */
    public static LocalDataManger instance;

    /**
     * The literal text "null" is the default, matching the fallback loadFromPrefs uses when the
     * older preferences lack the key.
     */
    public String groupA = "null";
    public String groupC = "null";

    /**
     * Set to true by every save that passes the two-second throttle; loadFromPrefs returns at once
     * when this is true, so the older preference groups are not read again.
     */
    public boolean readOldData;

    /**
     * 老设备
     */
    public boolean oldDevice;

    /** 首次追踪 */
    public boolean firstTracking = true;

    /** 首次充值追踪 */
    public boolean firstPurchaseTracking = true;

    /** 用来存储是否欧盟地区 */
    public static boolean IsInEu = false;

    public static boolean isOnLinePlay = true;

    /**
     * Migrated from key "cy" of the "Policy" preference group; otherwise restored from
     * "start_data".
     */
    public int policyAge = 0;

    public String deviceId = "";

    public String userId = "";

    /** 玩了几天 */
    public int playDay = 0;

    /** 广告展示 */
    public int rewardShowTimes = 0;
    public int interstitialShowTimes = 0;

    /** 消费 */
    public double purchaseSum = 0;
    public int purchaseCount = 0;

    /** date */
    public long lastOpenDate = 0;
    public long currentOpenDate = 0;
    /**
     * Moved forward by updateFirebaseTime only when more than a day separates it from
     * currentOpenDate.
     */
    public long firebaseTime = 0;
    /**
     * During migration this comes from "dataTime" in the stored loadData JSON, and is reset to 0
     * if that JSON cannot be parsed.
     */
    public long admobTime = 0;
    /**
     * Not persisted, so it starts at 0 each launch and the first save always passes the throttle
     * in saveLocalConfig.
     */
    public long lastSaveTime = 0;

    /** 存储admob广告展示的次数 */
    public HashMap<String, HashMap<String, Integer>> admobMapData = new HashMap<>();

    /** 累计价值 */
    public JSONObject firebaseADTotalPrices = new JSONObject();
    public JSONObject facebookADTotalPrices = new JSONObject();
    public JSONObject appsflyerADTotalPrices = new JSONObject();

    /** DeepLink*/
    public String deepLinkUrl = "";

    /** 来源 */
    public String installReference = "";

    /** 动态事件 */
    public JSONObject prediction = new JSONObject();

    /**
     * Persisted under the key "adLtvPrice", not under the field name.
     */
    public double adLtvTotalPrice = 0;

    /** 记录有哪件事件*/
    public JSONObject adLtvLog = new JSONObject();

    /**
     * Kept only in memory: neither readLocalConfig nor saveLocalConfig reads or writes it; the
     * same holds for mTFEventData, mTFEventData_platform, bindTes and mCalculateDateCD.
     */
    public JSONObject mAdjustEventToken = new JSONObject();

    public String mTFEventData_platform;

    public boolean bindTes = false;

    public int onLineCount = 0;

    /**
     * Boxed, so readLocalConfig's getDouble result is autoboxed into it and the setter can take
     * null.
     */
    public Double onLineAllTime = 0.0;

    public JSONObject mTFEventValue = new JSONObject();

    public JSONObject mTFEventData = new JSONObject();

    /** 时间差 */
    public long mCalculateDateCD = 2000;

    /** 记录第一次打开时的时间 */
    public long mInstallTime = 0;

    /** firebase广告的总eCPM */
    public double mFirebaseADImpressToTalPrices = 0;

    public JSONObject mEcpmEventData = new JSONObject();

    /**
     * Becomes true only after the adv_data file has been read, so a missing file leaves it false
     * and the next call tries again.
     */
    public volatile boolean admobDataLoaded = false;

    /**
     * Creates the instance on the first call with no locking; later calls return the same object.
     */
    public static LocalDataManger getInstance(){
        if(instance == null){
            instance = new LocalDataManger();
        }
        return instance;
    }

    public String getGroupA() {
        return groupA;
    }

    public void setGroupA(String groupA) {
        this.groupA = groupA;
    }

    public String getGroupC() {
        return groupC;
    }

    public void setGroupC(String groupC) {
        this.groupC = groupC;
    }

    public boolean isReadOldData() {
        return readOldData;
    }

    public boolean isOldDevice() {
        return oldDevice;
    }

    public boolean isFirstTracking() {
        return firstTracking;
    }

    public void setFirstTracking(boolean firstTracking) {
        this.firstTracking = firstTracking;
    }

    public boolean isFirstPurchaseTracking() {
        return firstPurchaseTracking;
    }

    public void setFirstPurchaseTracking(boolean firstPurchaseTracking) {
        this.firstPurchaseTracking = firstPurchaseTracking;
    }

    public int getPolicyAge() {
        return policyAge;
    }

    public void setPolicyAge(int policyAge) {
        this.policyAge = policyAge;
    }

    public int getPlayDay() {
        return playDay;
    }

    public void setPlayDay(int playDay) {
        this.playDay = playDay;
    }

    public int getRewardShowTimes() {
        return rewardShowTimes;
    }

    public void setRewardShowTimes(int rewardShowTimes) {
        this.rewardShowTimes = rewardShowTimes;
    }

    public int getInterstitialShowTimes() {
        return interstitialShowTimes;
    }

    public void setInterstitialShowTimes(int interstitialShowTimes) {
        this.interstitialShowTimes = interstitialShowTimes;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getPurchaseSum() {
        return purchaseSum;
    }

    public void setPurchaseSum(double purchaseSum) {
        this.purchaseSum = purchaseSum;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }

    public void setPurchaseCount(int purchaseCount) {
        this.purchaseCount = purchaseCount;
    }

    public long getLastOpenDate() {
        return lastOpenDate;
    }

    public void setLastOpenDate(long lastOpenDate) {
        this.lastOpenDate = lastOpenDate;
    }

    /**
     * Returns the time readLocalConfig recorded at its start; saveLocalConfig stores this value as
     * lastOpenDate.
     */
    public long getCurrentOpenData(){
        return currentOpenDate;
    }

    public void setCurrentOpenData(long date){
        currentOpenDate = date;
    }

    public long getAdmobTime() {
        return admobTime;
    }

    public void setAdmobTime(long admobTime) {
        this.admobTime = admobTime;
    }

    /**
     * Replaces any map already stored for the same type and keeps the caller's map object itself,
     * so the caller's later edits also reach this map.
     */
    public void updateAdmobDataByType(String type, HashMap<String, Integer> data){
        admobMapData.put(type, data);
    }

    /**
     * Returns the live map, so changes made through it are what saveUserValueAdData writes.
     */
    public HashMap<String, HashMap<String, Integer>> getAdmobMapData(){
        return admobMapData;
    }

    public JSONObject getFirebaseADTotalPrices() {
        return firebaseADTotalPrices;
    }

    public void setFirebaseADTotalPrices(JSONObject firebaseADTotalPrices) {
        this.firebaseADTotalPrices = firebaseADTotalPrices;
    }

    public JSONObject getFacebookADTotalPrices() {
        return facebookADTotalPrices;
    }

    public void setFacebookADTotalPrices(JSONObject facebookADTotalPrices) {
        this.facebookADTotalPrices = facebookADTotalPrices;
    }

    public JSONObject getAppsflyerADTotalPrices() {
        return appsflyerADTotalPrices;
    }

    public void setAppsflyerADTotalPrices(JSONObject appsflyerADTotalPrices) {
        this.appsflyerADTotalPrices = appsflyerADTotalPrices;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setInstallReference(String installReference) {
        this.installReference = installReference;
    }

    public String getInstallReference(){
        return this.installReference;
    }

    /**
     * Checks only whether the key exists: it returns true once setDynamicEventName has recorded
     * the value, and the stored flag is never read.
     */
    public boolean getDynamicEventName(String value){
        return prediction.has(value);
    }

    /**
     * Any exception from put is printed and swallowed, which leaves prediction unchanged.
     */
    public void setDynamicEventName(String value){
        try {
            prediction.put(value, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public double getADLtvTotalPrice() {
        return adLtvTotalPrice;
    }

    public void setADLtvTotalPrice(double adLtvTotalPrice) {
        this.adLtvTotalPrice = adLtvTotalPrice;
    }

    public JSONObject getADLtvLog() {
        return adLtvLog;
    }

    public void setADLtvLog(JSONObject adLtvLog) {
        this.adLtvLog = adLtvLog;
    }

    public JSONObject getAdjustEventToken(){
        return this.mAdjustEventToken;
    }

    public void setAdjustEventToken(JSONObject v){
        mAdjustEventToken = v;
    }

    public boolean isBindTes(){
        return bindTes;
    }

    public void setBindTes(boolean v){
        bindTes = v;
    }

    public int getOnLineCount() {
        return onLineCount;
    }

    public void setOnLineCount(int onLineCount) {
        this.onLineCount = onLineCount;
    }

    public Double getOnLineAllTime() {
        return onLineAllTime;
    }

    public void setOnLineAllTime(Double onLineAllTime) {
        this.onLineAllTime = onLineAllTime;
    }

    public JSONObject getTFEventValue() {
        return mTFEventValue;
    }

    public void setTFEventValue(JSONObject mTFEventValue) {
        this.mTFEventValue = mTFEventValue;
    }

    public JSONObject getTFEventData() {
        return mTFEventData;
    }

    public void setTFEventData(JSONObject mTFEventData) {
        this.mTFEventData = mTFEventData;
    }

    public String getTFEventData_platform() {
        return mTFEventData_platform;
    }

    public void setTFEventData_platform(String mTFEventData_platform) {
        this.mTFEventData_platform = mTFEventData_platform;
    }

    public long getCalculateDateCD() {
        return mCalculateDateCD;
    }

    public void setCalculateDateCD(long v) {
        mCalculateDateCD = v;
    }

    public long getInstallTime() {
        return mInstallTime;
    }

    public void setFirebaseADImpressToTalPrices(double v){
        this.mFirebaseADImpressToTalPrices = v;
    }

    public double getFirebaseADImpressToTalPrices(){
        return this.mFirebaseADImpressToTalPrices;
    }

    public JSONObject getEcpmEventData() {
        return mEcpmEventData;
    }

    public void setEcpmEventData(JSONObject mEcpmEventData) {
        this.mEcpmEventData = mEcpmEventData;
    }

    /**
     * Sets currentOpenDate first, then restores the fields, then refreshes firebaseTime and fills
     * in a missing install time. The order matters because updateFirebaseTime compares against
     * currentOpenDate.
     */
    public void readLocalConfig(Context context){
        currentOpenDate = System.currentTimeMillis();
        String startData = "";
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, "start_data");
        // The preference entry takes priority; the file is read only when the preference is empty.
        startData = sharedPreferencesUtils.get("start_data", startData);
        if(TextUtils.isEmpty(startData)){
            /** 尝试从 文件中获取数据*/
            startData = FileHelper.readCfgFile(context.getFilesDir().getPath() + "/local_data");
        }
        try {
            // Each key is applied only if present, so a field whose key is absent keeps its
            // current value, which on first run is its default.
            if(!TextUtils.isEmpty(startData)) {
                JSONObject json = new JSONObject(startData);
                if (json.has("readOldData")) {
                    readOldData = json.getBoolean("readOldData");
                }
                if (json.has("groupA")) {
                    groupA = json.getString("groupA");
                }
                if (json.has("groupC")) {
                    groupC = json.getString("groupC");
                }
                if (json.has("firstTracking")) {
                    firstTracking = json.getBoolean("firstTracking");
                }
                if (json.has("firstPurchaseTracking")) {
                    firstPurchaseTracking = json.getBoolean("firstPurchaseTracking");
                }
                if (json.has("rewardShowTimes")) {
                    rewardShowTimes = json.getInt("rewardShowTimes");
                }
                if (json.has("interstitialShowTimes")) {
                    interstitialShowTimes = json.getInt("interstitialShowTimes");
                }
                if (json.has("policyAge")) {
                    policyAge = json.getInt("policyAge");
                }
                // This is the currentOpenDate written by the previous save. For example, a session
                // saved at time T makes the next launch read lastOpenDate = T, while its
                // currentOpenDate is the new current time.
                if (json.has("lastOpenDate")) {
                    lastOpenDate = json.getLong("lastOpenDate");
                }
                // Storage keys here differ from field names ("aDTotalPrices",
                // "aDFacebookTotalPrices", "aDAppsfyerTotalPrices"), and they must match the keys
                // used in saveLocalConfig for values to survive a restart.
                if (json.has("aDTotalPrices")) {
                    firebaseADTotalPrices = json.getJSONObject("aDTotalPrices");
                }
                if (json.has("aDFacebookTotalPrices")) {
                    facebookADTotalPrices = json.getJSONObject("aDFacebookTotalPrices");
                }
                if (json.has("aDAppsfyerTotalPrices")) {
                    appsflyerADTotalPrices = json.getJSONObject("aDAppsfyerTotalPrices");
                }
                if (json.has("deepLinkUrl")) {
                    deepLinkUrl = json.getString("deepLinkUrl");
                }
                if (json.has("purchaseSum")) {
                    purchaseSum = json.getDouble("purchaseSum");
                }
                if (json.has("purchaseCount")) {
                    purchaseCount = json.getInt("purchaseCount");
                }
                if (json.has("oldDevice")) {
                    oldDevice = json.getBoolean("oldDevice");
                }
                if (json.has("playDay")) {
                    playDay = json.getInt("playDay");
                }
                if (json.has("installTime")) {
                    mInstallTime = json.getLong("installTime");
                }
                if (json.has("deviceId")) {
                    deviceId = json.getString("deviceId");
                }
                if (json.has("userId")) {
                    userId = json.getString("userId");
                }
                if (json.has("prediction")) {
                    prediction = json.getJSONObject("prediction");
                }
                if (json.has("firebaseTime")) {
                    firebaseTime = json.getLong("firebaseTime");
                }
                if (json.has("admobTime")) {
                    admobTime = json.getLong("admobTime");
                }
                if (json.has("installReference")) {
                    installReference = json.getString("installReference");
                }
                // The stored key is spelled "mTFEventVaule" both here and in saveLocalConfig;
                // changing either spelling alone would stop this value from being restored.
                if (json.has("mTFEventVaule")) {
                    mTFEventValue = json.getJSONObject("mTFEventVaule");
                }
                if (json.has("onLineCount")) {
                    onLineCount = json.getInt("onLineCount");
                }
                if (json.has("onLineAllTime")) {
                    onLineAllTime = json.getDouble("onLineAllTime");
                }
                if (json.has("ecpmEventData")) {
                    mEcpmEventData = json.getJSONObject("ecpmEventData");
                }
                if (json.has("firebaseADImpressTotalPrices")) {
                    mFirebaseADImpressToTalPrices = json.getDouble("firebaseADImpressTotalPrices");
                }
                if (json.has("adLtvPrice")) {
                    adLtvTotalPrice = json.getDouble("adLtvPrice");
                }
                if (json.has("isLogLtv")) {
                    adLtvLog = json.getJSONObject("isLogLtv");
                }
            }else{
                // Reached only when both the preference entry and the local_data file are empty.
                loadFromPrefs(context);
            }

            // Inside the try, so if an earlier getter throws on a value of the wrong type, the
            // rest of the keys and this refresh are skipped, and fields set before the failure
            // keep their new values.
            updateFirebaseTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so an install time is assigned even when parsing failed.
        if(mInstallTime == 0){
            if(oldDevice){
                mInstallTime = Tools.getFirstInstallTime(context);
            }else{
                mInstallTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Advances firebaseTime only after more than 86,400,000 ms (one day). For example, with
     * firebaseTime 0 the first call sets it to currentOpenDate; if the last update was 10 hours
     * earlier, it stays unchanged.
     */
    public final void updateFirebaseTime(){
        if(currentOpenDate - firebaseTime > 1000 * 60 * 60 * 24){
            firebaseTime = currentOpenDate;
        }
    }

    /**
     * 存储本地配置信息
     */
    public void saveLocalConfig(Context context){
        // Drops a call that comes within 2000 ms of the last accepted save. For example, saves at
        // 10,000 and 11,500 ms keep only the first, and a call at 12,000 ms writes again; dropped
        // changes stay only in memory until a later save.
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - lastSaveTime < 2000){
            return;
        }
        // Marks the data as stored in the JSON format before it is written, so the saved entry
        // carries readOldData = true.
        readOldData = true;
        lastSaveTime = currentTimeMillis;
        JSONObject json = new JSONObject();
        putJson(json, "readOldData", readOldData);
        putJson(json, "groupA", groupA);
        putJson(json, "groupC", groupC);
        putJson(json, "firstTracking", firstTracking);
        putJson(json, "firstPurchaseTracking", firstPurchaseTracking);
        putJson(json, "rewardShowTimes", rewardShowTimes);
        putJson(json, "interstitialShowTimes", interstitialShowTimes);
        putJson(json, "policyAge", policyAge);
        // Stores this session's start time, so the next readLocalConfig reads it back as
        // lastOpenDate.
        putJson(json, "lastOpenDate", currentOpenDate);
        putJson(json, "aDTotalPrices", firebaseADTotalPrices);
        putJson(json, "aDFacebookTotalPrices", facebookADTotalPrices);
        putJson(json, "aDAppsfyerTotalPrices", appsflyerADTotalPrices);
        putJson(json, "deepLinkUrl", deepLinkUrl);
        putJson(json, "purchaseSum", purchaseSum);
        putJson(json, "purchaseCount", purchaseCount);
        // Always writes true, so any later launch that reads this entry treats the device as old,
        // and a missing install time then comes from the package first-install time.
        putJson(json, "oldDevice", true);
        putJson(json, "installReference", installReference);
        putJson(json, "playDay", playDay);
        putJson(json, "installTime", mInstallTime);
        putJson(json, "deviceId", deviceId);
        putJson(json, "userId", userId);
        putJson(json, "prediction", prediction);
        putJson(json, "admobTime", admobTime);
        putJson(json, "firebaseTime", firebaseTime);
        // The spelling must match the key read in readLocalConfig.
        putJson(json, "mTFEventVaule", mTFEventValue);
        putJson(json, "onLineCount", onLineCount);
        putJson(json, "onLineAllTime", onLineAllTime);
        putJson(json, "ecpmEventData", mEcpmEventData);
        putJson(json, "firebaseADImpressTotalPrices", mFirebaseADImpressToTalPrices);
        putJson(json, "adLtvPrice", adLtvTotalPrice);
        putJson(json, "isLogLtv", adLtvLog);

        /**将数据保存到SharedPreferences */
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, "start_data");
        sharedPreferencesUtils.put("start_data", json.toString());
        // Writes only the preference entry; the local_data file that readLocalConfig falls back to
        // is not updated here.
        sharedPreferencesUtils.commit();
    }

    public String readShopServeConfig(Context context){
        // Uses the same path as saveShopServeConfig and returns whatever FileHelper.readCfgFile
        // produces for it.
        String cacheFile = context.getFilesDir().getPath() + "/2.dat";
        return FileHelper.readCfgFile(cacheFile);
    }

    public void saveShopServeConfig(Context context, String result){
        String cacheFile = context.getFilesDir().getPath() + "/2.dat";
        FileHelper.saveCfgFile(cacheFile, result);
    }


    public String readOrderConfig(Context context){
        // Shares its path with saveOrderConfig; each read and save pair must use the same file
        // name.
        String cacheFile = context.getFilesDir().getPath() + "/l.dat";
        return FileHelper.readCfgFile(cacheFile);
    }

    public void saveOrderConfig(Context context, String result){
        String cacheFile = context.getFilesDir().getPath() + "/l.dat";
        FileHelper.saveCfgFile(cacheFile, result);
    }

    public String readAdConfig(Context context){
        // Shares the ad_data path with saveAdConfig.
        String cacheFile = context.getFilesDir().getPath() + "/ad_data";
        return FileHelper.readCfgFile(cacheFile);
    }

    public void saveAdConfig(Context context, String result){
        String cacheFile = context.getFilesDir().getPath() + "/ad_data";
        FileHelper.saveCfgFile(cacheFile, result);
    }

    public void loadAdmobUserValueData(Context context){
        if(!admobDataLoaded){
            String fileFullPath = context.getFilesDir().getPath() + "/adv_data";
            File file = new File(fileFullPath);
            // Returns without setting admobDataLoaded, so a file written later can still be
            // loaded.
            if(!file.exists()){
                return;
            }
            // Replaces the whole map, discarding any entries added earlier through
            // updateAdmobDataByType or loadAdmobMapData.
            admobMapData = FileHelper.readHashMapWithPrivateFormat(fileFullPath);
            admobDataLoaded = true;
        }
    }

    public void saveUserValueAdData(Context context){
        // Writes only a non-empty map, so clearing the map leaves the previously saved file in
        // place.
        if(this.admobMapData != null && this.admobMapData.size() > 0){
            String fileFullPath = context.getFilesDir().getPath() + "/adv_data";
            FileHelper.saveHashMapWithPrivateFormat(fileFullPath, this.admobMapData);
        }
    }

    public final void loadAdmobMapData(JSONObject json, String key) {
        // optJSONObject yields null when the key is missing or not an object, and then the map is
        // left as it was.
        JSONObject jsonData= json.optJSONObject(key);
        if (jsonData != null) {
            HashMap<String, Integer> data = jsonToIntMap(jsonData);
            admobMapData.put(key, data);
        }
    }

    /**
     * Copies each key with optInt, so a value that cannot be read as a number becomes 0. For
     * example, {"a":3,"b":"x"} gives {a=3, b=0}, and a null or empty object gives an empty map.
     */
    public final HashMap<String, Integer> jsonToIntMap(JSONObject json) {
        HashMap<String, Integer> data;
        if (json == null || json.length() <= 0) {
            data = new HashMap<String, Integer>();
        } else {
            data = new HashMap<String, Integer>(json.length());
            Iterator<String> itr = json.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                data.put(key, json.optInt(key));
            }
        }
        return data;
    }

    /**
     * Swallows any exception from put; org.json rejects NaN and infinite doubles, so such a value
     * is left out of the saved JSON without notice.
     */
    public final void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
        }

    }


    /**
     * Migrates values from the older preference groups "w", "Policy", "analysis", "app_data" and
     * "user" into the fields; it runs only when readOldData is false.
     */
    public final void loadFromPrefs(Context context) {
        if(readOldData){
            return;
        }
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, "w");
        // needLog defaults to true, so migration continues only when the stored value is false,
        // and firstTracking then becomes false.
        boolean needLog = sharedPreferencesUtils.get("needLog", true);
        if (needLog){
            return;
        }else{
            firstTracking = needLog;
        }
        groupA = sharedPreferencesUtils.get("groupA", "null");
        groupC = sharedPreferencesUtils.get("groupC", "null");
        rewardShowTimes = sharedPreferencesUtils.get("config001_4", 0);
        interstitialShowTimes = sharedPreferencesUtils.get("config001_5", 0);
        firebaseTime = sharedPreferencesUtils.get("config002_1", 0L);

        // The default empty string makes the JSONObject constructor throw, which lands in the
        // catch and sets admobTime to 0.
        String admobStr = sharedPreferencesUtils.get("loadData", "");
        try {
            // A failure partway through keeps any map entries already loaded but still resets
            // admobTime to 0.
            JSONObject json = new JSONObject(admobStr);
            JSONObject adData = json.getJSONObject("adData");
            if (adData != null) {
                loadAdmobMapData(adData, "interstitial");
                loadAdmobMapData(adData, "rewardvideo");
            }
            admobTime = json.getLong("dataTime");
            json.remove("dataTime");
        } catch (Exception e) {
            admobTime = 0;
        }

        try {
            String total = sharedPreferencesUtils.get("total_impress_value", "");
            // An empty or invalid value makes the constructor throw, so firebaseADTotalPrices
            // keeps its previous value.
            firebaseADTotalPrices = new JSONObject(total);
        } catch (Exception e) {
        }
        sharedPreferencesUtils = new SharedPreferencesUtils(context, "Policy");
        policyAge = sharedPreferencesUtils.get("cy", 0);

        sharedPreferencesUtils = new SharedPreferencesUtils(context, "analysis");
        installReference = sharedPreferencesUtils.get("install_reference", "");

        // A missing key counts as a new device, so oldDevice becomes false.
        boolean newDevice =  sharedPreferencesUtils.get("new_device", true);
        oldDevice = !newDevice;

        sharedPreferencesUtils = new SharedPreferencesUtils(context, "app_data");
        deviceId = sharedPreferencesUtils.get("d_id", "");
        userId = sharedPreferencesUtils.get("u_id", "");
        lastOpenDate = sharedPreferencesUtils.get("appStartTime", 0L);
        // playDay defaults to 1 here, not to the field's initial 0.
        playDay = sharedPreferencesUtils.get("appPlayDay", 1);
        mInstallTime = sharedPreferencesUtils.get("installTime", 0L);

        sharedPreferencesUtils = new SharedPreferencesUtils(context, "user");
        purchaseCount = sharedPreferencesUtils.get("sdk_purchase_count", 0);
        // The total is stored as a float and converted with Tools.float2double before it is
        // assigned.
        purchaseSum = Tools.float2double(sharedPreferencesUtils.get("sdk_purchase_total", 0f));
        deepLinkUrl = sharedPreferencesUtils.get("DeepLinkUrl", "");
    }

}
