/*
 * Tracks whether the user has answered the policy prompt, as an age value cached in mUserAge and
 * persisted through LocalDataManger. init loads the stored age. showPolicyDialog opens
 * PolicyDialog only when AdConfig.policyEnabled is on and no age is stored yet; otherwise it calls
 * the callback at once. The dialog result is parsed into mUserAge and handed to userAgreed, which
 * stores it and fires the callback saved in mCallback.
 */
package com.custom.policy;

import android.app.Activity;
import android.content.Context;

import com.facebook.internal.AdConfig;
import com.facebook.internal.PolicyCallback;
import com.facebook.internal.PolicyDialog;
import com.facebook.internal.k;
import com.calbetor.lib.base.LocalDataManger;

public class Policy {
    /**
     * Zero means no answer has been recorded; setUserAge stores 18 when the check passed and 2
     * when it did not.
     */
    private static int mUserAge = 0;
    private static k mCallback = null;

    public static boolean IsInEu() {
        // Only the exact string "1" counts as in the EU, and null or any other value gives false;
        // the result is also copied into LocalDataManger.IsInEu.
        if ("1".equals(AdConfig.eu)) {
            LocalDataManger.IsInEu = true;
            return true;
        } else {
            LocalDataManger.IsInEu = false;
            return false;
        }
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        mUserAge = LocalDataManger.getInstance().getPolicyAge();
    }

    public static void setUserAge(Activity context, boolean checkOk) {
        if (context == null) {
            return;
        }
        if (checkOk) {
            mUserAge = 18;
        } else {
            mUserAge = 2;
        }
        LocalDataManger.getInstance().setPolicyAge(mUserAge);
    }

    public static boolean personalAds() {
        // Returns true whatever the age or region.
        return true;
    }

    public static void showPolicyDialog(final Activity context, k callback) {
        if (AdConfig.policyEnabled && mUserAge == 0) {//开启了政策弹窗.但是用户还没有阅读协议
            // Kept in a static field so userAgreed, which runs later from the dialog callback, can
            // reach it.
            mCallback = callback;
            PolicyCallback policyCallback = new PolicyCallback() {

                @Override
                public void callBack(String resultStr, String type) {
                    try {
                        // A non-numeric result leaves mUserAge as it was, which is 0 here, and
                        // userAgreed then stores that 0.
                        mUserAge = Integer.parseInt(resultStr);
                    } catch (Exception e) {

                    }
                    userAgreed(context, mUserAge);
                }
            };
            try {
                PolicyDialog.show(context, policyCallback);
            } catch (Exception e) {
                // If the dialog cannot be shown, the flow goes on as if no prompt were needed.
                callback.a();
            }
        } else {
            callback.a();
        }

    }

    public static void userAgreed(Context context, int age) {
        LocalDataManger.getInstance().setPolicyAge(age);
        if (mCallback != null) {
            mCallback.a();
        }
    }
}
