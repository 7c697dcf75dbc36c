package com.calbetor.lib.base;

import android.content.Context;

/** Looks for the common hooking frameworks (Xposed, Substrate) in the process or on the device. */
public class HookInspect {
    /**
     * True if either framework's class loads in this process or its installer app is found.
     */
    public static boolean isHooked(Context context) {
        return Tools.canGetClass("de.robv.android.xposed.XposedBridge")
                || Tools.canGetClass("com.saurik.substrate.MS")
                || Tools.isAppInstalled(context, "de.robv.android.xposed.installer")
                || Tools.isAppInstalled(context, "com.saurik.substrate");
    }
}
