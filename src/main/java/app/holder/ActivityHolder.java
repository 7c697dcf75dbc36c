package app.holder;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    public static WeakReference<Activity> activityRef;

    public static Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

}
