/*
 * Extends the Unity player activity and, in a fixed order in onCreate, sets up a launch splash,
 * immersive system UI, native and network helpers, and a faint corner mask. It then reads
 * analytics keys from manifest meta-data, adds an ads layout inside the Unity view, and starts
 * billing, Firebase and notification setup. Lifecycle callbacks forward pause, resume, start, stop
 * and destroy to the ads and analytics bridges, and billing results go to GooglePayBridge. The
 * static app field points at the latest created instance, and the static reLaunch, removeLaunch
 * and hasLauncher go through it, so onCreate must have run first. One Timer drives both the mask
 * flicker and the splash fade and is cancelled in onDestroy.
 */
package com.zenbevio.csharp;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbetor.lib.firebase.FirebaseHelper;
import com.zenbevio.utils.PSNative;
import com.zenbevio.utils.PSNetwork;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Timer;
import java.util.TimerTask;

public class UnityUserPlayerActivity extends UnityPlayerActivity
{
    //自定义Unity plater类
    public static UnityUserPlayerActivity app = null;
    /**
     * Holds the last "tag" extra as decimal text, e.g. tag 7 gives "7". It stays "-1" until an
     * intent carrying a tag is seen.
     */
    public static String pushOpenValue = "-1";//推送打开标识
    /**
     * Only ever holds 0.004f or 0.0f, toggled on the UI thread by initMask's task.
     */
    private float mCurrentAlpha = 0.004f;
    /**
     * Starts true, so the mask does not flicker before the first onResume.
     */
    private boolean mPause = true;
    /**
     * A single Timer thread runs every task scheduled here. cancel in onDestroy stops them all,
     * and scheduling on it afterwards throws IllegalStateException.
     */
    private Timer mTimer = new Timer();

    /**
     * Makes removeLaunch start its fade once; reLaunch clears it so a new splash can be faded.
     */
    private boolean bRemovedLaunch = false;

    /**
     * Set by createLaunch, and only when hasLauncher is true; removeLaunch fades and removes the
     * views these fields point to.
     */
    public ImageView launchImage;
    public ImageView launchImageBg;

    public String flurry_key = "";
    public String thinking_key = "";
    public String thinking_server_url = "https://collect.analytics.example";

    //生命周期
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Assigned first because createLaunch calls hasLauncher, which reads the package name
        // through app.
        app = this;

        createLaunch();
        dealSystemUI();

        PSNative.init(this);

        PSNetwork.init(this);
        initMask();



        // A lookup failure or a null metaData bundle throws before the first assignment and is
        // swallowed, so all three fields keep their initial values.
        try
        {
            PackageManager packageManager = app.getPackageManager();
            // GET_META_DATA fills metaData from the manifest. A key absent from it makes getString
            // return null, so that field becomes null rather than keeping its default.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            flurry_key = applicationInfo.metaData.getString("flurry_key"); //获取配置中的FlurryKey
            thinking_key = applicationInfo.metaData.getString("Thinking_key"); //获取配置中的ThinkingKey
            thinking_server_url = applicationInfo.metaData.getString("Thinking_server_url");
        }
        catch (Exception e)
        {

        }
        System.out.println("获取的配置FlurryKey111  " + flurry_key + "  " + thinking_key + "  " + thinking_server_url);
        AnalyticsBridge.init(app, flurry_key, thinking_key, thinking_server_url);

        //作为子view添加到unity view
        RelativeLayout adsLayout = new RelativeLayout(app);
        // The empty RelativeLayout becomes a child of the Unity view and is passed to
        // AdsBridge.init as the layout it receives.
        mUnityPlayer.addView(adsLayout);

        AdsBridge.init(app, adsLayout, false);


        GooglePayBridge.initPaySdk(app);

        FirebaseHelper.init(app);
        // FirebaseNotification.init runs here and again on every onResume.
        FirebaseNotification.init(this);

        Notification.init(this);
        // The tag extra is read in both onCreate and onResume; onResume then removes it, so a later
        // resume with the same intent does not report it again.
        if(getIntent() != null && getIntent().hasExtra("tag") )
        {
            // getIntExtra falls back to -1 when the extra is not an int, giving "-1".
            pushOpenValue = "" + getIntent().getIntExtra("tag", -1);
            Notification.setPushOpenValue(pushOpenValue);
        }
        LockScreenBride.onActivityCreate(this);

        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling the shared timer stops both the mask flicker and any splash fade still
        // ticking, so neither touches this activity's views afterwards.
        mTimer.cancel();
        GooglePayBridge.destroy();
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_DESTROY);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The mask task keeps firing but posts nothing to the UI thread while this is true.
        mPause = true;
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_PAUSE);
        MultiWindowSupport.saveMultiWindowMode(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Lets the mask flicker again.
        mPause = false;
        // A tap that reaches the running game is its intent now (onNewIntent); a push's tag is text.
        FirebaseNotification.init(this);
        if(getIntent() != null && getIntent().hasExtra("tag") )
        {
            pushOpenValue = "" + getIntent().getIntExtra("tag", -1);
            Notification.setPushOpenValue(pushOpenValue);
            getIntent().removeExtra("tag");
        }
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_RESUME);

    }

    @Override
    protected void onStart()
    {
        // The ads and analytics bridges hear about start and stop only after the base class has
        // handled them.
        super.onStart();
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_START);
        AnalyticsBridge.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AdsBridge.onLifeCycleEvent(AdsBridge.EVENT_TYPE_STOP);
        AnalyticsBridge.onStop();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be cleared while focus is elsewhere, e.g. under a dialog, so they
        // are reapplied when focus returns.
        if(hasFocus)
        {
            dealSystemUI();
        }
    }

    /**
     * Clears the removed flag, then posts createLaunch to the UI thread so it can be called from
     * any thread. Each call adds a fresh pair of views and repoints launchImage and launchImageBg
     * at them, while removeLaunch removes only the pair those fields name.
     */
    public static void reLaunch()
    {
        app.bRemovedLaunch = false;
        try
        {
            app.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    app.createLaunch();
                }
            });
        }
        catch (Exception e)
        {

        }
    }
    //启动背景
    private void createLaunch()
    {
        // When the package name doesn't match, no views are added and launchImage and
        // launchImageBg keep their earlier values.
        if(!hasLauncher()) {Log.i("lxz", "包名不对");return;}
        // A full-screen white backdrop is added before the logo, so the logo draws above it.
        launchImageBg = new ImageView(this);
        launchImageBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        launchImageBg.setBackgroundColor(Color.WHITE);
        mUnityPlayer.addView(launchImageBg);

        launchImage = new ImageView(this);
        // CENTER_INSIDE fits the logo without upscaling; the 1.5 scale below then enlarges it by
        // half around the view's center.
        launchImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        launchImage.setImageResource(R.mipmap.ic_launch_logo);
        mUnityPlayer.addView(launchImage);
        launchImage.setScaleX(1.5f);
        launchImage.setScaleY(1.5f);
    }

    public static void removeLaunch()
    {

        Log.i("lxz", "removeLaunch: " + 1);

        // Only the first call after start or after reLaunch begins a fade; any later call returns
        // here.
        if(app.bRemovedLaunch)
            return;

        app.bRemovedLaunch = true;

        // The flag is already set at this point, so with a mismatched package every later call
        // also returns early.
        if(!hasLauncher())return;
        try{
            app.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each step lowers alpha by 1/20 = 0.05 from 1.0. After 20 float subtractions
                    // it may sit just above or at zero, so reaching step 20 ends the fade even
                    // when alpha is not exactly 0.
                    final float oneAlpha =  1.0f / 20.0f;
                    final float[] currentAlpha = {1.0f};
                    final int[] index = {0};

                    TimerTask task = new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            // The index is increased on the timer thread; each UI step gets its
                            // own number, so the views go only after the 20th step. Setting it to
                            // 120 after removal makes every later tick return early.
                            if(index[0] >= 20) return;
                            final int step = ++index[0];
                            UnityUserPlayerActivity.app.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    if(currentAlpha[0] > oneAlpha)
                                        currentAlpha[0] -= oneAlpha;
                                    else currentAlpha[0] = 0;

                                    UnityUserPlayerActivity.app.launchImageBg.setAlpha(currentAlpha[0]);
                                    UnityUserPlayerActivity.app.launchImage.setAlpha(currentAlpha[0]);
                                    if(step >= 20 || currentAlpha[0] == 0)
                                    {
                                        index[0] = 20 + 100;
                                        UnityUserPlayerActivity.app.mUnityPlayer.removeView(UnityUserPlayerActivity.app.launchImage);
                                        UnityUserPlayerActivity.app.mUnityPlayer.removeView(UnityUserPlayerActivity.app.launchImageBg);
                                    }

                                }
                            });

                        }
                    };

                    // First tick after 5 ms and then every 5 ms, so the 20 steps take about 100 ms
                    // plus UI-thread delay. The task stays scheduled until the timer is cancelled.
                    UnityUserPlayerActivity.app.mTimer.schedule(task, 5, 5);
                }
            });

        }
        catch (Exception e)
        {
            // A failure to post is only logged, and bRemovedLaunch stays true.
            Log.i("lxz", "removeLaunch: " + e.toString());
        }

    }

    //只能应用包名正确，其他包名都不会创建这个启动的Sprite
    public static boolean hasLauncher()
    {
        // Compares against one fixed package name, so a build under any other package gets no
        // splash. It needs app to be set.
        if(app.getPackageName().equals("com.solitaire.klondike.beautiful.flower.butterfly.card.game"))
        {
            return true;
        }
        return false;
    }


    //处理沉浸式模式
    private void dealSystemUI()
    {
        View decorView = getWindow().getDecorView();
        // From KitKat, IMMERSIVE_STICKY lets bars that were swiped in hide again by themselves.
        // Older versions get the same layout and hide flags without it and depend on
        // onWindowFocusChanged to reapply them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        else
        {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    //右下角一个几乎透明的小图，每隔0.1秒切换一次透明度
    private void initMask()
    {
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.ic_launcher);
        imageView.setAlpha(0.004f);
        // 10 by 10 pixels at the bottom-right, added over the whole content with addContentView
        // rather than inside the Unity view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(10, 10);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addContentView(imageView, params);

        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                // Read on the timer thread; while paused nothing is posted to the UI thread.
                if(!mPause)
                {
                    app.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Exact float comparison holds because only the literals 0.004f and
                            // 0.0f are ever stored, so 0.004 becomes 0, and 0 becomes 0.004.
                            mCurrentAlpha = mCurrentAlpha == 0.004f ? 0.000f : 0.004f;
                            imageView.setAlpha(mCurrentAlpha);
                        }
                    });
                }
            }
        };
        // Runs on the same single timer thread as the splash fade, so a slow run of either task
        // delays the other.
        mTimer.schedule(task, 100, 100);
    }


    private void noticeNative(String value)
    {
    }


    //谷歌内购-------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaches GooglePayBridge after the base class has handled it.
        GooglePayBridge.onActivityResult(requestCode, resultCode, data);
    }
}
