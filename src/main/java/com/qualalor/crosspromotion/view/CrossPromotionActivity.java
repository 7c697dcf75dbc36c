/*
 * Full-screen panel that pages through promotion items. Based on the isExit extra, it shows either
 * a close button or an exit/continue pair. onCreate registers the activity in EventManager's
 * listener map, wires the buttons and pager to helper listener classes, plays the open animation,
 * then runs a PromotionLoader to fill the pages. onEvent reposts the loader on success or a
 * failure runnable on error. close plays the hide animation once, guarded by isOpen.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.CloseButtonListener;
import android.support.CloseClickListener;
import android.support.Event;
import android.support.EventListener;
import android.support.EventManager;
import android.support.EventType;
import android.support.ExitClickListener;
import android.support.HideAnimationListener;
import android.support.OpenAnimationListener;
import android.support.PageChangeListener;
import android.support.PromotionLoader;
import android.support.PromotionPagerAdapter;
import android.support.RequestFailureRunnable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qualalor.crosspromotion.R;

import java.util.ArrayList;

/**
 * Shows promotion pages and listens for the app info loaded event; unregisters on close() and
 * on destroy, so the shared event center drops this activity.
 */
public class CrossPromotionActivity extends Activity implements EventListener {
    public static final int defaultFlag = 0;

    public Activity activity;
    public ArrayList pages = new ArrayList();

    public LinearLayout pointContainer;
    public ViewPager viewPager = null;
    public View progressView;
    public ImageView currentPoint = null;

    /**
     * firstShow starts true for every new instance, so the open animation plays again after the
     * activity is recreated.
     */
    public boolean firstShow = true;
    public boolean isOpen = false;

    // Sets the open flag and returns the new value
    public static boolean setOpen(CrossPromotionActivity activity, boolean open) {
        activity.isOpen = open;
        return open;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive full-screen system UI flags
        getWindow().getDecorView().setSystemUiVisibility(5894);
        this.activity = this;

        // Register for the app info loaded event
        EventManager eventCenter = EventManager.getInstance();
        // The emptiness check is on a constant key, so registration always runs. The key's list is
        // created with capacity 1 the first time the key is seen.
        if (!TextUtils.isEmpty("HTTP_GET_APPINFO_END")) {
            ArrayList listeners;
            if (eventCenter.listeners.containsKey("HTTP_GET_APPINFO_END")) {
                listeners = (ArrayList) eventCenter.listeners.get("HTTP_GET_APPINFO_END");
            } else {
                listeners = new ArrayList(1);
                eventCenter.listeners.put("HTTP_GET_APPINFO_END", listeners);
            }
            // Each new instance, e.g. after recreation, adds itself; the old one is removed in onDestroy.
            listeners.add(this);
        }

        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }

        // Without extras, or without the isExit key, the panel opens in close-button mode.
        boolean isExit = false;
        if (bundle != null) {
            isExit = bundle.getBoolean("isExit", false);
        }

        setContentView(R.layout.cross_promotion_view);

        FrameLayout closeBtn = (FrameLayout)this.findViewById(R.id.btn_close);
        View animView = this.findViewById(R.id.anim_view);
        FrameLayout exitContainer = (FrameLayout)this.findViewById(R.id.exit_container);
        ImageView exitButton = (ImageView)this.findViewById(R.id.btn_quit);
        ImageView continueBtn = (ImageView)this.findViewById(R.id.btn_cancel);
        // The exit container itself does not take clicks; its two image buttons do.
        exitContainer.setClickable(false);

        this.pointContainer = (LinearLayout)this.findViewById(R.id.point_container);
        this.viewPager = (ViewPager)this.findViewById(R.id.view_pager);
        this.progressView = this.findViewById(R.id.progressBar);

        if (isExit) {
            exitContainer.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
        } else {
            exitContainer.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(new CloseButtonListener(this));
        exitButton.setOnClickListener(new ExitClickListener(this));
        continueBtn.setOnClickListener(new CloseClickListener(this));

        this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
        this.viewPager.setAdapter(new PromotionPagerAdapter(this));

        if (this.firstShow) {
            Animation animation = AnimationUtils.loadAnimation(this.activity,
                    R.anim.open_view);
            animation.setAnimationListener(new OpenAnimationListener(this));
            animView.startAnimation(animation);
            this.firstShow = false;
        }

        // runOnUiThread runs the loader at once because onCreate is already on the UI thread, so
        // the pages are filled before onCreate returns.
        this.activity.runOnUiThread(new PromotionLoader(this, this.activity));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal here covers an activity finished without close(), which would otherwise stay in
        // the shared listener list.
        EventManager.getInstance().removeListener("HTTP_GET_APPINFO_END", this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to close() and is consumed, so the key never finishes the activity
        // directly, even when close() returns early.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            // Reapplies the onCreate flags whenever the window regains focus, for example after a
            // dialog or another window covered it.
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public final void close() {
        // Nothing happens while isOpen is false, and only setOpen can make it true here, so
        // repeated taps or back presses start the hide animation only once.
        if ( ! this.isOpen) {
            return;
        }

        this.isOpen = false;
        View animView = this.findViewById(R.id.anim_view);
        // Unregistering before the hide animation keeps a late app info event from reloading the
        // pages while the panel closes.
        EventManager.getInstance().removeListener("HTTP_GET_APPINFO_END", this);
        Animation animation = AnimationUtils.loadAnimation(this.activity,
                R.anim.close_view);
        animation.setAnimationListener(new HideAnimationListener(this, animView));
        animView.startAnimation(animation);
    }

    @Override
    public void onEvent(Event event) {
        // Both outcomes post their view work to the UI thread, whichever thread delivers the
        // event. Other event types are ignored.
        if (event.type == EventType.HTTP_SUCCESS) {
            this.activity.runOnUiThread(new PromotionLoader(
                this, this.activity));

            return;
        }

        if (event.type == EventType.HTTP_FAILED) {
            // Loading app info failed
            this.activity.runOnUiThread(new RequestFailureRunnable(
                this));
        }
    }
}
