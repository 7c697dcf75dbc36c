package com.facebook.internal;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adControler.utils.AdTypeUtils;

/**
 * Base of a full-screen ad unit drawn on the ads layout. No ad network is built in: the ad is a
 * plain view that the player taps to close. It shows when the game comes back from the
 * background.
 */
public abstract class j1 {
    /** Told when the unit's ad has closed. */
    public interface a {
        void a(AdTypeUtils.AdType type);
    }

    protected final Activity a_5;
    protected final RelativeLayout b_2;
    /** The ad view while it is on the layout. */
    protected View c_3;
    /** True while the ad is showing. */
    public boolean e_3;
    /** Set when the game went to the background. */
    protected boolean f_2;
    public a a_2;

    public j1(Activity context, RelativeLayout layout) {
        a_5 = context;
        b_2 = layout;
    }

    /** The ad's type name. */
    public abstract String d_4();

    /** The unit's key. */
    public abstract String c_4();

    /** Called when the player has closed the ad. */
    public abstract void i();

    /** Lifecycle start: coming back from the background shows the ad. */
    public void f() {
        if (f_2 && !e_3) {
            h();
        }
        f_2 = false;
    }

    /** Lifecycle stop. */
    public void g() {
        f_2 = true;
    }

    /** Shows the ad on the layout. */
    public void h() {
        Log.i("ads", d_4() + " " + c_4() + " show");
        TextView view = new TextView(a_5);
        view.setText(d_4());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> {
            b_2.removeView(v);
            c_3 = null;
            i();
        });
        c_3 = view;
        b_2.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        e_3 = true;
    }

    /** Lifecycle destroy: takes the ad off the layout. */
    public void j() {
        if (c_3 != null) {
            b_2.removeView(c_3);
            c_3 = null;
        }
        e_3 = false;
    }
}
