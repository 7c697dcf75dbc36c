package app.callback;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityCallbacks {
    void onCreated(Activity activity);
    void onCreatedWithState(Activity activity, Bundle savedInstanceState);
    void onStarted(Activity activity);
    void onStateSaved(Activity activity, Bundle outState);
    void onResumed(Activity activity);
    void onPaused(Activity activity);
    void onStopped(Activity activity);
}
