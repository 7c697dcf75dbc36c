package com.zenbevio.csharp;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.adControler.utils.AdTypeUtils;
import com.facebook.internal.AdConfig;
import com.facebook.internal.AdUnit;
import com.facebook.internal.OpenAdUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告: creates the ad units on the activity's ads layout, forwards the activity's lifecycle to
 * them and hands their events to the game.
 */
public class AdsBridge {
    /**
     * The codes onLifeCycleEvent accepts; any other value does nothing.
     */
    public static final int EVENT_TYPE_START = 0;
    public static final int EVENT_TYPE_RESUME = 1;
    public static final int EVENT_TYPE_PAUSE = 2;
    public static final int EVENT_TYPE_STOP = 3;
    public static final int EVENT_TYPE_DESTROY = 4;

    /**
     * Cleared on the destroy event, so a later init starts over with only its own units.
     */
    static final List<AdUnit> units = new ArrayList<>();
    private static boolean debug = false;

    /**
     * Each call adds another open ad unit; calling it twice without a destroy event leaves two
     * units that both get events.
     */
    public static void init(Activity activity, RelativeLayout adsLayout, boolean isDebug) {
        debug = isDebug;
        // The ad configuration holds the settings the policy and ad units read.
        AdConfig.load(activity);
        AdUnit openAd = new OpenAdUnit(activity, adsLayout);
        openAd.closeListener = AdsBridge::onAdClosed;
        units.add(openAd);
    }

    public static void onLifeCycleEvent(int event) {
        // RESUME and PAUSE reach no unit; only START, STOP and DESTROY are passed on.
        for (AdUnit unit : units) {
            if (event == EVENT_TYPE_START) {
                unit.onStart();
            } else if (event == EVENT_TYPE_STOP) {
                unit.onStop();
            } else if (event == EVENT_TYPE_DESTROY) {
                unit.onDestroy();
            }
        }
        if (event == EVENT_TYPE_DESTROY) {
            // Cleared after the loop, so every unit gets onDestroy first; clearing inside the
            // for-each would throw ConcurrentModificationException.
            units.clear();
        }
    }

    private static void onAdClosed(AdTypeUtils.AdType type) {
        if (debug) {
            Log.d("AdsBridge", "onAdClosed " + type);
        }
        // The game receives the enum constant's name, so renaming a constant changes what it gets.
        LuaHelper.callSDKMethod("onAdClosed", type.name());
    }
}
