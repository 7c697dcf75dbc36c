package com.zenbevio.csharp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the game's activity on Robolectric (the Android host) through its real
 * lifecycle, prints what the game would see and saves the screen to target/start-screen.png.
 * Run it with the README's start command; the test suite leaves it out (its name ends in neither Test nor Tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    @Test
    public void start() throws Exception {
        ActivityController<UnityUserPlayerActivity> controller =
                Robolectric.buildActivity(UnityUserPlayerActivity.class).setup();
        UnityUserPlayerActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        System.out.println("== package: " + activity.getPackageName());
        System.out.println("== launch overlay shown: " + (activity.launchImage != null && activity.launchImage.getParent() != null));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + png.getAbsolutePath());
        System.out.println("== messages the game received:");
        for (String message : UnityPlayer.sentMessages) {
            System.out.println("   " + message);
        }
        if (UnityPlayer.sentMessages.isEmpty()) {
            System.out.println("   (none yet)");
        }
        // As the game does once its first scene is up: take the launch overlay away.
        NativeManager.removeLaunch();
        for (int i = 0; i < 100 && activity.launchImage.getParent() != null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== after removeLaunch, launch overlay shown: " + (activity.launchImage.getParent() != null));
        controller.pause().stop().destroy();
    }
}
