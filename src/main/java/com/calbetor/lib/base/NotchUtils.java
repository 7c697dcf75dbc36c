package com.calbetor.lib.base;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/** The display cut-out margins in pixels as "left,top,right,bottom"; no cut-out gives "0,0,0,0". */
public class NotchUtils {
    public static String getDisplayMargin(Activity activity) {
        int left = 0, top = 0, right = 0, bottom = 0;
        // DisplayCutout exists from Android 9 (P); older devices report zero margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
            // Root insets are null until the decor view is attached, which also gives zeros.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                left = cutout.getSafeInsetLeft();
                top = cutout.getSafeInsetTop();
                right = cutout.getSafeInsetRight();
                bottom = cutout.getSafeInsetBottom();
            }
        }
        return left + "," + top + "," + right + "," + bottom;
    }
}
