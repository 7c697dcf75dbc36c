package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adControler.utils.AdTypeUtils;

public class l1 extends j1 {
    public l1(Activity context, RelativeLayout layout) {
        super(context, layout);
    }

    @Override
    public String d_4() {
        return "open";
    }

    @Override
    public String c_4() {
        return "a8";
    }

    @Override
    public void i() {
        // Cleared before notifying so the listener sees the state already reset.
        e_3 = false;
        a_2.a(AdTypeUtils.AdType.ETOpen);
    }
}
