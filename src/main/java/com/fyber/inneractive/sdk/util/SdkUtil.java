package com.fyber.inneractive.sdk.util;

import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** File and size helpers. */
public class SdkUtil {
    /**
     * The folder of the SDK's own files. Android points java.io.tmpdir at the app's cache folder
     * before any of the app's classes load.
     */
    public static File sdkDir = new File(System.getProperty("java.io.tmpdir"), "inneractive");

    /** Writes bytes to fileName in dir (made if missing), replacing it; true if it was written. */
    public static boolean writeFile(String fileName, File dir, byte[] bytes) {
        // An existing folder is used as is; if dir is a plain file, or mkdirs fails, nothing is
        // written and false is returned.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            IAlog.e("could not make the folder %s for %s", dir, fileName);
            return false;
        }
        // FileOutputStream truncates an existing file, and try-with-resources closes the stream
        // even when the write fails.
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // An empty array leaves an empty file and still returns true.
            out.write(bytes);
            return true;
        } catch (IOException ex) {
            IAlog.e("could not write %s: %s", fileName, ex);
            return false;
        }
    }

    /** An ad size in dp as pixels for the screen's density. */
    public static int dpToPx(int dp) {
        // 50 dp at density 2.625 gives 131.25, which rounds to 131 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
