package app.callback;

import android.view.MotionEvent;

public interface TouchCallbacks {
    void onGestureStart();
    void onMove(MotionEvent event, float translationX, float translationY);
    void onTouch(MotionEvent event);
    void onGestureEnd();
}
