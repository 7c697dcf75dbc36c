/*
 * Static bridge methods the game side calls to reach Android: device and app facts, dialogs,
 * sharing, mail, clipboard, cross-promotion, Crashlytics keys and the in-app review flow. Most
 * methods read the static UnityUserPlayerActivity.app, so that activity must be set before they
 * are called. Dialogs, sharing, cross-promotion and the test crash are posted with runOnUiThread,
 * so those calls can be made from any thread. Cross-promotion results go back to the game through
 * crossPromotionListener and LuaHelper.callSDKMethod.
 */
package com.zenbevio.csharp;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.calbetor.lib.base.HookInspect;
import com.calbetor.lib.base.NotchUtils;
import com.calbetor.lib.base.Tools;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.qualalor.crosspromotion.CrossPromotion;
import com.qualalor.crosspromotion.CrossPromotionListener;
import com.zenbevio.utils.PSNative;
import com.zenbevio.utils.PSNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

public class NativeManager {

    public static String getAppChannel() {
        return "";
    }

    public static void showAlertDialog(final String title, final String message) {

        // Posting to the UI thread lets a non-UI caller show the dialog; the method returns
        // nothing about the user's choice.
        UnityUserPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(UnityUserPlayerActivity.app);
                dialog.setTitle(title);
                dialog.setMessage(message);
                // The OK listener is empty; pressing the button only dismisses the dialog.
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.create().show();
            }
        });

    }

    public static String getDisplayMargin() {
        return NotchUtils.getDisplayMargin(UnityUserPlayerActivity.app);
    }

    /** Hands what the cross-promotion module reports to the game, under the listener method's name. */
    public static final CrossPromotionListener crossPromotionListener = new CrossPromotionListener() {
        @Override
        public void requestDataSuccess() {
            LuaHelper.callSDKMethod("requestDataSuccess", "");
        }

        @Override
        public void requestDataFailure(int statusCode) {
            // The status code is sent as decimal text, e.g. 404 becomes
            // SDKManager:requestDataFailure([==[404]==]).
            LuaHelper.callSDKMethod("requestDataFailure", String.valueOf(statusCode));
        }

        @Override
        public void didClickExit() {
            LuaHelper.callSDKMethod("didClickExit", "");
        }
    };

    public static void setNativeCall() {
        UnityUserPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // init must run before start; both get the same activity and run in this order
                // inside one runnable.
                CrossPromotion.getInstance().init(UnityUserPlayerActivity.app, crossPromotionListener);
                CrossPromotion.getInstance().start(UnityUserPlayerActivity.app);
            }
        });
    }

    public static String getAppPackageName() {
        return UnityUserPlayerActivity.app.getPackageName();
    }

    //获取软件名称
    public static String getAppName() {
        // Stays empty when loading the label throws, so callers get an empty name rather than an
        // exception.
        String appName = "";
        try {
            appName = UnityUserPlayerActivity.app.getApplicationInfo().loadLabel(UnityUserPlayerActivity.app.getPackageManager())
                    .toString();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return appName;
    }

    public static int getVersionCode() {
        try {
            PackageManager manager = UnityUserPlayerActivity.app.getPackageManager();
            PackageInfo info = manager.getPackageInfo(UnityUserPlayerActivity.app.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 1 is returned when the package lookup fails.
        return 1;

    }

    public static void openURL(String urlString) {
        PSNative.openURL(urlString);
    }

    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    private static String device_id;

    public synchronized static String getDeviceID() {
        throw new RuntimeException("getDeviceID() 方法不要了！！！用 GetTouristID() ！！！");
    }

    /**
     * The id comes from Tools.getUserId, while getUserID below uses PSNative.getOpenUDID.
     */
    public static String getOpenUDID() {
        return Tools.getUserId(UnityUserPlayerActivity.app);
    }

    public static String getTouristID() {
        // The tourist id is whatever AnalyticsBridge reports as the user's distinct id.
        return AnalyticsBridge.getUserDistinctId();
    }

    public static String getUserID() {
        return PSNative.getOpenUDID();
    }

    public static void sendMail(String emailaddress, String subject, String body) {
        try {
            // The subject and the body are URI-encoded.
            Uri uri = Uri.parse("mailto:" + emailaddress +
                    "?subject=" + Uri.encode(subject) +
                    "&body=" + Uri.encode(body));
            // ACTION_SENDTO with a mailto URI offers mail apps in a chooser titled "Send email";
            // any exception is swallowed, so the caller gets no signal.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(uri);

            UnityUserPlayerActivity.app.startActivity(Intent.createChooser(intent, "Send email"));
        } catch (Exception ex) {
        }
    }

    /**
     * Both isHooked and getSignature just pass the activity to the helper library and return its
     * answer.
     */
    public static boolean isHooked() {
        return HookInspect.isHooked(UnityUserPlayerActivity.app);
    }

    public static String getSignature() {
        return Tools.getSignature(UnityUserPlayerActivity.app);
    }

    /**
     * 获取Rom可用空间
     *
     * @return 返回字节单位是M
     */
    public static long getROMAvailableSize() {
        long ROMSize = 0;
        // Measures the partition behind the data directory.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The cast makes the multiply long so it can't overflow int: 4096-byte blocks × 1,000,000
        // free blocks = 4,096,000,000 bytes, then /1024/1024 = 3906 MB, the fraction dropped.
        ROMSize = (long) statFs.getBlockSize() * statFs.getAvailableBlocks() / 1024 / 1024;
        return ROMSize;
    }

    //复制文件
    public static void copyFile(String oldPath, String newPath) {
        try {
            int byteRead = 0;
            File oldFile = new File(oldPath);

            // A missing source makes the method return without creating newPath; an existing
            // newPath is truncated and overwritten.
            if (oldFile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // Both streams are closed, also when a read or write throws.
                    byte[] buffer = new byte[1444];
                    // read returns -1 at end of file; each pass writes only the byteRead bytes
                    // just filled, so a short final chunk is copied exactly.
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteRead);
                    }
                }
            }
        } catch (Exception e) {
            // Any I/O error is only printed; the caller cannot tell a failed copy from a good one.
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    public static void shareToFriends(final String url, final String text, final String dialogTitle, final String imgPath)
    {
        UnityUserPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent shareIntent = new Intent();              //实例化一个intent对象
                    shareIntent.setAction(Intent.ACTION_SEND);      //让他执行这个动作
                    // url goes into EXTRA_TEXT and text into EXTRA_SUBJECT.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);


                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, text);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (imgPath == null || imgPath.equals("")) { //如果没有图片 就只传文本
                        shareIntent.setType("text/plain");
                    } else {
                        // The image is first copied to a fixed share.png on external storage;
                        // an earlier copy is deleted first, so a failed copy shares no old image.
                        File file = new File(Environment.getExternalStorageDirectory() + "/share.png");
                        file.delete();
                        copyFile(imgPath, Environment.getExternalStorageDirectory() + "/share.png");

                        // The image is attached as image/png with a file URI only when the copy
                        // produced a regular file.
                        if (file.exists() && file.isFile()) {
                            shareIntent.setType("image/png");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        }
                    }
                    // The chooser uses dialogTitle; any exception in building or starting the
                    // share is swallowed.
                    UnityUserPlayerActivity.app.startActivity(Intent.createChooser(shareIntent, dialogTitle));
                } catch (Exception ex) {
                }
            }
        });
    }

    public static String getSysLanguage() {
        String localLanguage = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // Only Chinese gets a script suffix: zh with country CN gives "zhs", zh with any other
        // country such as TW gives "zht", and other languages return their bare code, e.g. "en".
        if (localLanguage.equals("zh")) {
            if (country.equals("CN"))
                localLanguage = localLanguage + "s";
            else
                localLanguage = localLanguage + "t";
        }

        return localLanguage;
    }

    public static String getAppInstallTime() {
        String installTime = "";
        try {
            // firstInstallTime is milliseconds since the epoch, returned as decimal text; the
            // result stays empty if the lookup throws.
            installTime = String.valueOf(UnityUserPlayerActivity.app.getPackageManager()
                    .getPackageInfo(UnityUserPlayerActivity.app.getPackageName(), 0).firstInstallTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installTime;

    }

    public static String getDeviceModel() {
        String deviceModel = "";
        try {
            // Brand and model are joined with a hyphen.
            deviceModel = Build.BRAND + "-" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;

    }

    public static String getDeviceOSVersion() {
        String deviceOSVersion = "";
        try {
            deviceOSVersion = String.valueOf(Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceOSVersion;

    }

    public static String getNetworkCountryIso() {

        String countryIso = "";
        try {
            // The value comes from the default Locale, not from the network, e.g. "US", and can be
            // empty when the locale has no country.
            countryIso = String.valueOf(Locale.getDefault().getCountry());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryIso;

    }

    public static void openCrossPromotion(final String lan, final String exit) {
        UnityUserPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // lan and exit are passed unchanged to the cross-promotion view.
                CrossPromotion.getInstance().show(UnityUserPlayerActivity.app, lan, exit);
            }
        });
    }

    public static void activatedApp() {
    }

    public static void completedTutorial() {
    }

    public static void setPushStatus(boolean open) {
        // Only FirebaseHelper is told; unlike Notification.setPushStatus, no permission request or
        // settings screen follows.
        FirebaseHelper.setPushStatus(open);
    }

    public static String getPushOpenValue() {
        // Returns Notification's static value, which is "-1" until setPushOpenValue changes it.
        return Notification.getPushOpenValue();
    }

    /***
     * 供 unity 端输出日志，使用 Log.e("logToNative", s) 打印
     */
    public static void logToNative(String msg) {
        Log.e("logToNative", msg);
    }

    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as is after the already-encoded QQ group URL.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            UnityUserPlayerActivity.app.startActivity(intent);
            // true means only that an activity was started, not that the group was joined.
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    public static void vibrate(int time) {
        PSNative.vibrate(time);
    }

    public static int getInternetConnectionStatus() {
        return PSNetwork.getInternetConnectionStatus();
    }

    public static void reportCrash(String log) {
        Exception ex = new Exception();
        ex.setStackTrace(new StackTraceElement[]{new StackTraceElement("",
                "",
                log,
                0)});
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    public static void setCrashUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    public static void setCrashString(String key, String value) {
        // Setting the same key again replaces its value.
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setCrashBool(String key, boolean value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
    public static void testCrash() {
        // The exception is thrown on the UI thread, so it is uncaught there and ends the app
        // instead of reaching the caller.
        UnityUserPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("Test Crash"); // Force a crash
            }
        });
    }

    public static void copyClipboardByText(String text){
        ClipboardManager clipboard = (ClipboardManager) UnityUserPlayerActivity.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is labeled "Label" and replaces the current primary clip.
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    /***
     *判断版本号 21 以上为 true
     */
    public static boolean isUpLevel21(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
    public static boolean isUpVersionCode(int versionCode){
        // Compares the device API level with the argument; on an API 33 device, 33 gives true and
        // 34 gives false.
        return Build.VERSION.SDK_INT >= versionCode;
    }
    /**
     * Both launch methods just forward to UnityUserPlayerActivity.
     */
    public static void removeLaunch(){
        UnityUserPlayerActivity.removeLaunch();
    }
    public static void reLaunch(){
        UnityUserPlayerActivity.reLaunch();
    }

    public static void showFirebaseADPN(){
    }
    public static void naiteReView() {
        ReviewManager manager = ReviewManagerFactory.create(UnityUserPlayerActivity.app);

        // requestReviewFlow is asynchronous; only when it succeeds is the returned ReviewInfo used
        // to launch the flow.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(UnityUserPlayerActivity.app, reviewInfo);
                // The outcome of the launch is only printed; nothing is sent back to the game.
                flow.addOnFailureListener(e ->
                        System.out.println("duan ============================= 失败")).addOnSuccessListener(a ->
                        System.out.println("duan ============================= 成功")).addOnCompleteListener(p ->
                        System.out.println("duan ============================= 完成"));

            } else {
                // A failed request is only printed too.
                System.out.println("duan ============================= 跳转网页");
            }

        });
    }

    public static void rated(){};

}
