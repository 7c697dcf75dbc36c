package com.zenbevio.csharp;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.adControler.utils.AdTypeUtils;
import com.facebook.internal.j1;
import com.facebook.internal.l1;
import com.facebook.internal.m;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告: creates the ad units on the activity's ads layout, forwards the activity's lifecycle to
 * them and hands their events to the game.
 */
public class AdsBridge {
    public static final int EVENT_TYPE_START = 0;
    public static final int EVENT_TYPE_RESUME = 1;
    public static final int EVENT_TYPE_PAUSE = 2;
    public static final int EVENT_TYPE_STOP = 3;
    public static final int EVENT_TYPE_DESTROY = 4;

    static final List<j1> units = new ArrayList<>();
    private static boolean debug = false;

    public static void init(Activity activity, RelativeLayout adsLayout, boolean isDebug) {
        debug = isDebug;
        // The ad configuration holds the settings the policy and ad units read.
        m.a(activity);
        j1 openAd = new l1(activity, adsLayout);
        openAd.a_2 = AdsBridge::onAdClosed;
        units.add(openAd);
    }

    public static void onLifeCycleEvent(int event) {
        for (j1 unit : units) {
            if (event == EVENT_TYPE_START) {
                unit.f();
            } else if (event == EVENT_TYPE_STOP) {
                unit.g();
            } else if (event == EVENT_TYPE_DESTROY) {
                unit.j();
            }
        }
        if (event == EVENT_TYPE_DESTROY) {
            units.clear();
        }
    }

    private static void onAdClosed(AdTypeUtils.AdType type) {
        if (debug) {
            Log.d("AdsBridge", "onAdClosed " + type);
        }
        LuaHelper.callSDKMethod("onAdClosed", type.name());
    }
}
