/*
 * Turns gameplay milestones into threshold-named analytics events, but only during the first 30
 * play days. Each public method calls eventData twice, once in "loop" mode and once in "once"
 * mode. eventData reads the configured thresholds from LocalDataManger's TF event data and adds
 * the progress to a running total stored by recordHandle; activity is the exception and uses the
 * level as it is. sendIfReached then decides, for each threshold, how many events to emit.
 * sendEventDate builds the event name, and senndTFData routes it to the platforms selected by
 * digits in a stored platform string. mContext must be set before AppsFlyer sends.
 */
package com.plugin.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.AdjustEvent;
import com.calbetor.lib.base.LocalDataManger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UAEventTools {
    public Context mContext;

    private volatile static  UAEventTools uaEventTools ;



    private UAEventTools() {
    }

    public static synchronized UAEventTools getInstance() {
        if (uaEventTools == null ) {
            uaEventTools = new UAEventTools();
        }
        return uaEventTools;
    }

    /**
     * 累计
     * */
    public void activityCompleted(int level){
        // A level of zero or below is ignored. The level is passed as the progress and compared
        // directly with thresholds; it is never accumulated.
        if (level <= 0) {
            return;
        }
        eventData("activity", null,"loop",level,null);
        eventData("activity", null,"once",level,null);
    }

    public void levelCompleted(String level){
        // The level string becomes the subtype key, so a null or empty one would have no threshold
        // list to look up.
        if (TextUtils.isEmpty(level))
            return;
        eventData("level", level,"loop",1,null);
        eventData("level", level,"once",1,null);
    }

    /**
     * 累计
     * */
    public void onLinePlay(){
        // Each call counts one unit, and the "min" unit is appended to the event name.
        eventData("online", null,"loop",1,"min");
        eventData("online", null,"once",1,"min");
    }
    /**
     * 累计
     * */
    public void wrv(){
        eventData("rv", null,"loop",1, null);
        eventData("rv", null,"once",1,null);
    }
    /**
     * 累计
     * */
    public void wint(){
        eventData("int", null,"loop",1, null);
        eventData("int", null,"once",1,null);
    }

    public void taskCompleted(String taskName){
        eventData("task", taskName,"loop",1, null);
        eventData("task", taskName,"once",1, null);
    }

    /**
     * A count of zero or below is dropped; otherwise the whole count is added to the custom
     * event's total in one step.
     */
    public void customEvent(String custom, int number){
        if (number <= 0)
            return;
        eventData("custom", custom,"loop",number,null);
        eventData("custom", custom,"once",number,null);
    }

    public void revived(){
        eventData("revive", null,"loop",1,null);
        eventData("revive", null,"once",1,null);
    }

    public void sessionstart(){
        eventData("session", null,"loop",1,null);
        eventData("session", null,"once",1,null);
    }

    public void useItem(String prop){
        eventData("item", prop,"loop",1,null);
        eventData("item", prop,"once",1,null);
    }

    private void eventData(String value, String type,String count,int progress, String unit) {
        // Once the play-day count passes 30, no UA events are recorded or sent.
        if (LocalDataManger.getInstance().getPlayDay() > 30){
            return;
        }
        try {

            // Expected shape: config[value][count] is an array of thresholds when type is null, or
            // an object mapping each type to its array. A missing key at any level means nothing
            // is configured, so the call returns.
            JSONObject root = LocalDataManger.getInstance().getTFEventData();
            if (!root.has(value))//type->activity,rv,int,level,no trigger va
                return;
            root = root.getJSONObject(value);
            if (!root.has(count))//count->loop,once
                return;
            JSONArray count_array ;
            if (type != null){
                root = root.getJSONObject(count);
                if (!root.has(type))
                    return;

                //累计，次数
                count_array = root.getJSONArray(type);
            }else {
                // type null
                count_array = root.getJSONArray(count);
            }
            // For activity the raw level is compared with the thresholds; for everything else it
            // is the stored running total after adding progress.
            long total = progress;
            if (!"activity".equals(value))
                total = recordHandle(value, count, type, progress);//操作总量

            // Each threshold is checked on its own, so one call can fire events for several
            // thresholds.
            for (int i = 0; i < count_array.length(); i ++) {
                int condition = count_array.getInt(i);//条件
                sendIfReached(value, type, count, condition, total, unit, progress);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Totals are kept in TFEventValue under type_data → count (a number), or type_data → count →
     * e_type when a subtype is given. Loop and once keep separate totals, and each advances by one
     * per public call. Example: a stored 4 plus progress 1 saves and returns 5. If an exception
     * occurs, the total computed so far is returned.
     */
    private long recordHandle(String type_data, String count, String e_type, int progress){
        long total = 0;
        try {
            JSONObject data = LocalDataManger.getInstance().getTFEventValue();
            if (!data.has(type_data)) {
                data.put(type_data, new JSONObject());
            }
            JSONObject root = data.getJSONObject(type_data);
            if (e_type == null){
                if (!root.has(count)){
                    root.put(count, 0);
                }
                total = root.getLong(count);
                total += progress;
                root.put(count, total);
            }else {
                if (!root.has(count)) {
                    root.put(count, new JSONObject());
                }
                root = root.getJSONObject(count);
                if (!root.has(e_type)){
                    root.put(e_type, 0);
                }
                //累计，次数
                total = root.getLong(e_type);
                total += progress;
                root.put(e_type, total);
            }
            LocalDataManger.getInstance().setTFEventValue(data);
        }catch (Exception e){
            e.printStackTrace();
            return total;
        }
        return total;
    }

    private void sendIfReached(String type_data, String e_type,String count, int condition,
                            long total, String unit, long progress) throws JSONException {
        // Skipping a zero total or a zero threshold also prevents division by zero below.
        if (total == 0 || condition == 0)
            return;
        if ("loop".equals(count)){
            if (!"activity".equals(type_data)){
                long loopConditionCount;
                if (unit == null){
                    //累积型 level
                    loopConditionCount = total/condition - (total-progress)/condition;
                }else {
                    //在线时长
                    loopConditionCount = total/condition - (total-progress)/condition;
                }

                //限制累计上限 3次
                loopConditionCount = Math.min(loopConditionCount, 3);
                for(long i=0; i<loopConditionCount; i++){
                    sendEventDate(count, type_data, e_type, condition, unit);
                }
            }else {
                // For activity in loop mode, an event fires on every call whose level is at or
                // below the threshold. With threshold 10, level 3 sends and level 12 does not.
                if (total <= condition){
                    sendEventDate(count, type_data, e_type, condition, unit);
                }
            }
        }else if ("once".equals(count)){
            if (!"activity".equals(type_data)){
                // 累计型刚好等于
                if ((total-progress)/condition == 0 &&total/condition >= 1){
                    sendEventDate(count, type_data, e_type, condition, unit);
                }
            }else {

                // For activity, each threshold is marked under activity → once → "<condition>" in
                // the TFEventValue object. The event is sent only when that key was not already
                // present.
                if (total <= condition){
                    String key = String.valueOf(condition);
                    JSONObject root = LocalDataManger.getInstance().getTFEventValue();
                    if (!root.has(type_data)) {
                        root.put(type_data, new JSONObject());
                    }
                    root = root.getJSONObject(type_data);
                    if (!root.has(count)){
                        root.put(count, new JSONObject());
                    }
                    root = root.getJSONObject(count);
                    if (!root.has(key)){
                        root.put(key, true);
                        sendEventDate(count, type_data, e_type, condition, unit);
                    }
                }
            }
        }
    }

    private void sendEventDate(String count, String type_data, String e_type, int condition, String unit){
        // Name format is sdk_ua_<type>_<count>_[<subtype>_]<condition>[<unit>]. For example, level
        // "3" with once and condition 5 gives sdk_ua_level_once_3_5, and online with loop and
        // condition 10 gives sdk_ua_online_loop_10min.
        String event = "sdk_ua_" + type_data + "_" +count + "_";
        if (e_type != null) {
            event += e_type + "_";
        }
        event += condition;
        if (unit != null){
            event += unit;
        }
        senndTFData(event);
    }

    private void senndTFData(String data){
        try {
            // Each digit found in the platform string enables one target: 1 Facebook, 2 Firebase,
            // 3 AppsFlyer plus Adjust. "13" therefore sends to Facebook, AppsFlyer and Adjust. An
            // exception skips any targets not yet reached for that event.
            String platform = LocalDataManger.getInstance().getTFEventData_platform();
            if (platform.contains("1")) {
                AnalyticsControl.sendFacebookEvent(data, null);
            }
            if (platform.contains("2")) {
                AnalyticsControl.sendFirebaseEvent(data, null);
            }
            if (platform.contains("3")) {
                // mContext is the application context, set where AnalyticsControl starts analytics.
                AnalyticsControl.sendAppsFlyerEvent(mContext, data, null);

                // Adjust is only sent when this event name maps to a non-empty Adjust token.
                String token = AnalyticsControl.getAdjustEventToken(data);
                if (!TextUtils.isEmpty(token)){
                    AdjustEvent adjustEvent = new AdjustEvent(token);
                    AnalyticsControl.sendAdjustEvent(adjustEvent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
