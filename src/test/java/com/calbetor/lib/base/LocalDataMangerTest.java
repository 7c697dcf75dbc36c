package com.calbetor.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDataMangerTest {
    /**
     * Robolectric gives each test its own application, preferences and files, so saves do not
     * carry between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A fresh instance sees only what saveLocalConfig stored, never the caller's object in memory.
     */
    private LocalDataManger reload() {
        LocalDataManger data = new LocalDataManger();
        data.readLocalConfig(context);
        return data;
    }

    @Test
    public void savedStateReadsBackAndSavesWithinTwoSecondsAreDropped() throws Exception {
        LocalDataManger data = reload();
        data.setGroupA("b");
        data.setPurchaseSum(4.5);
        data.setTFEventValue(new JSONObject().put("lvl", 3));
        data.setADLtvTotalPrice(0.25);
        data.setADLtvLog(new JSONObject().put("ltv1", true));
        data.saveLocalConfig(context);

        LocalDataManger read = reload();
        assertEquals("b", read.getGroupA());
        assertEquals(4.5, read.getPurchaseSum(), 0);
        assertEquals(3, read.getTFEventValue().getInt("lvl"));
        assertEquals(0.25, read.getADLtvTotalPrice(), 0);
        assertTrue(read.getADLtvLog().getBoolean("ltv1"));
        // The install time is kept, and this run's open date becomes the next read's last open
        // date.
        assertEquals(data.getInstallTime(), read.getInstallTime());
        assertEquals(data.getCurrentOpenData(), read.getLastOpenDate());
        // Data that was read back marks the device as old.
        assertTrue(read.isReadOldData() && read.isOldDevice());

        data.setGroupA("c");
        data.saveLocalConfig(context);
        // This save came less than 2000 ms after the last one, so it is dropped and "b" stays.
        assertEquals("b", reload().getGroupA());
        // Moving the last save back by exactly 2000 ms is enough to let the next save through.
        data.lastSaveTime -= 2000;
        data.saveLocalConfig(context);
        assertEquals("c", reload().getGroupA());
    }

    @Test
    public void oldPreferencesMoveOverOnceWhenNoJsonIsStored() throws Exception {
        // These are the old preference files and keys that the first read falls back to when no
        // JSON is stored.
        context.getSharedPreferences("w", 0).edit().putBoolean("needLog", false).putString("groupA", "old")
                .putInt("config001_4", 7)
                .putString("loadData", "{\"adData\":{\"rewardvideo\":{\"max\":2}},\"dataTime\":55}").commit();
        context.getSharedPreferences("Policy", 0).edit().putInt("cy", 16).commit();
        // new_device false in "analysis" shows up as isOldDevice true.
        context.getSharedPreferences("analysis", 0).edit().putBoolean("new_device", false).commit();
        context.getSharedPreferences("app_data", 0).edit().putString("u_id", "u1").putLong("installTime", 99).commit();
        context.getSharedPreferences("user", 0).edit().putFloat("sdk_purchase_total", 9.99f).commit();

        // A JSON file under files/local_data comes before the old preferences.
        FileHelper.saveCfgFile(context.getFilesDir() + "/local_data", "{\"groupA\":\"file\"}");
        assertEquals("file", reload().getGroupA());
        assertTrue(new File(context.getFilesDir(), "local_data").delete());

        LocalDataManger data = reload();
        assertEquals("old", data.getGroupA());
        assertFalse(data.isFirstTracking());
        assertEquals(7, data.getRewardShowTimes());
        assertEquals(2, (int) data.getAdmobMapData().get("rewardvideo").get("max"));
        assertEquals(55, data.getAdmobTime());
        assertEquals(16, data.getPolicyAge());
        assertTrue(data.isOldDevice());
        assertEquals("u1", data.getUserId());
        assertEquals(99, data.getInstallTime());
        // A migrated user starts at play day 1.
        assertEquals(1, data.getPlayDay());
        // Plain widening of 9.99f would give 9.989999771118164, which this delta-0 check rejects.
        assertEquals(9.99, data.getPurchaseSum(), 0);

        data.saveLocalConfig(context);
        context.getSharedPreferences("w", 0).edit().putString("groupA", "later").commit();
        // Once the JSON is saved it wins, so later changes to the old preferences are ignored.
        assertEquals("old", reload().getGroupA());
    }

    @Test
    public void fileHelpersRoundTrip() {
        LocalDataManger data = new LocalDataManger();
        // A missing shop config reads as "".
        assertEquals("", data.readShopServeConfig(context));
        data.saveShopServeConfig(context, "{\"shop\":[1]}");
        assertEquals("{\"shop\":[1]}", data.readShopServeConfig(context));

        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("unit_a", 3);
        // Negative counts and an empty map both survive the round trip.
        counts.put("unit_b", -1);
        data.updateAdmobDataByType("interstitial", counts);
        data.updateAdmobDataByType("rewardvideo", new HashMap<>());
        data.saveUserValueAdData(context);

        LocalDataManger read = new LocalDataManger();
        read.loadAdmobUserValueData(context);
        assertEquals(data.getAdmobMapData(), read.getAdmobMapData());
    }
}
