/*
 * Ad unit for the "open" ad type with unit key "a8". When the ad closes, it clears the showing
 * flag and reports ETOpen to the close listener inherited from AdUnit.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adControler.utils.AdTypeUtils;

public class OpenAdUnit extends AdUnit {
    public OpenAdUnit(Activity context, RelativeLayout layout) {
        super(context, layout);
    }

    @Override
    public String adTypeName() {
        return "open";
    }

    @Override
    public String unitKey() {
        return "a8";
    }

    @Override
    public void onClosed() {
        showing = false;
        closeListener.onAdClosed(AdTypeUtils.AdType.ETOpen);
    }
}
