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
public abstract class AdUnit {
    /** Told when the unit's ad has closed. */
    public interface CloseListener {
        void onAdClosed(AdTypeUtils.AdType type);
    }

    protected final Activity activity;
    protected final RelativeLayout layout;
    /** The ad view while it is on the layout. */
    protected View adView;
    /** True while the ad is showing. */
    public boolean showing;
    /** Set when the game went to the background. */
    protected boolean wentToBackground;
    public CloseListener closeListener;

    public AdUnit(Activity context, RelativeLayout layout) {
        activity = context;
        this.layout = layout;
    }

    /** The ad's type name. */
    public abstract String adTypeName();

    /** The unit's key. */
    public abstract String unitKey();

    /** Called when the player has closed the ad. */
    public abstract void onClosed();

    /** Lifecycle start: coming back from the background shows the ad. */
    public void onStart() {
        // The flag is cleared either way, so the first start after creation shows nothing, and a
        // start during a shown ad adds no second one.
        if (wentToBackground && !showing) {
            show();
        }
        wentToBackground = false;
    }

    /** Lifecycle stop. */
    public void onStop() {
        wentToBackground = true;
    }

    /** Shows the ad on the layout. */
    public void show() {
        // Must run on the UI thread, since it adds a view to the layout.
        Log.i("ads", adTypeName() + " " + unitKey() + " show");
        TextView view = new TextView(activity);
        view.setText(adTypeName());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        // A tap anywhere closes it; onClosed in the subclass resets showing and notifies.
        view.setOnClickListener(v -> {
            layout.removeView(v);
            adView = null;
            onClosed();
        });
        adView = view;
        // Added last, so it is drawn over the layout's other children.
        layout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    /** Lifecycle destroy: takes the ad off the layout. */
    public void onDestroy() {
        // showing is cleared even without a view, so a later return from the background can show
        // again.
        if (adView != null) {
            layout.removeView(adView);
            adView = null;
        }
        showing = false;
    }
}
