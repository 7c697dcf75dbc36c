package com.zenbevio.csharp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.calbetor.lib.base.LocalDataManger;
import com.custom.policy.GoogleCMP;
import com.custom.policy.Policy;
import com.facebook.internal.AdUnit;
import com.facebook.internal.k;
import com.plugin.SDKConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndConsentTest {
    private Activity activity;
    private RelativeLayout layout;
    private final int[] calls = {0};
    private final k callback = () -> calls[0]++;

    @Before
    public void setUp() {
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY); // units an earlier game screen left
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        LocalDataManger.instance = null;
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY);
        System.clearProperty("ump.consent_status");
    }

    /** Stores the ad configuration and starts the ads as the activity does. */
    private void start(String adConfig) {
        LocalDataManger.getInstance().saveAdConfig(activity, adConfig);
        AdsBridge.init(activity, layout, false);
    }

    @Test
    public void policyDialogStoresTheAcceptedAgeThenCallsBackAtOnce() {
        start("{\"policy\":true}");
        Policy.init(activity);
        Policy.showPolicyDialog(activity, callback);
        assertEquals(0, calls[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(18, LocalDataManger.getInstance().getPolicyAge());
        assertEquals(1, calls[0]);

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        Policy.showPolicyDialog(activity, callback);
        assertEquals(2, calls[0]);
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void isInEuFollowsTheAdConfiguration() {
        start("{\"eu\":\"1\"}");
        assertTrue(Policy.IsInEu());
        assertTrue(LocalDataManger.IsInEu);
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY);
        start("{\"eu\":\"0\"}");
        assertFalse(Policy.IsInEu());
        assertFalse(LocalDataManger.IsInEu);
    }

    @Test
    public void consentUpdateCallsBackOnceOnEveryPath() {
        String[] statuses = {"REQUIRED", "NOT_REQUIRED", null};
        boolean[] showForm = {true, false, false};
        for (int i = 0; i < statuses.length; i++) {
            GoogleCMP.resetForm();
            if (statuses[i] != null) {
                System.setProperty("ump.consent_status", statuses[i]);
            } else {
                System.clearProperty("ump.consent_status");
            }
            GoogleCMP.UpdateInfo(activity, callback);
            assertEquals(i + 1, calls[0]);
            assertEquals(statuses[i], showForm[i], GoogleCMP.isShowForm());
        }
        GoogleCMP.UpdateInfo(null, callback);
        assertEquals(4, calls[0]);
    }

    @Test
    public void sdkConfigTagsAreLowerCasedWithoutEmpties() {
        SDKConfig config = new SDKConfig.SDKConfigBuilder()
                .setTags(new ArrayList<>(Arrays.asList("Sale", "", null, "NEW"))).build();
        assertEquals(Arrays.asList("sale", "new"), config.getTags());
    }

    @Test
    public void closingTheOpenAdClearsItsFlagAndTellsTheGame() {
        start("");
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_STOP);
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_START);
        AdUnit openAd = AdsBridge.units.get(0);
        assertTrue(openAd.showing);
        layout.getChildAt(0).performClick();
        assertFalse(openAd.showing);
        assertEquals(0, layout.getChildCount());
        assertEquals(List.of("SDKMessenger.CallLuaMsg(SDKManager:onAdClosed([==[ETOpen]==]))"),
                UnityPlayer.sentMessages);
    }
}
