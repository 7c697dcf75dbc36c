package com.calbetor.lib.base;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/** One shared timer: every registered listener is called once a second on the timer's thread. */
public class TimerTools {
    private static final CopyOnWriteArrayList<OnCallBackListener> listeners = new CopyOnWriteArrayList<>();
    private static Timer timer;

    public static synchronized void startTimer(OnCallBackListener listener) {
        // A listener added twice is still called once, and a running timer picks up new listeners
        // without a restart.
        listeners.addIfAbsent(listener);
        if (timer != null) {
            return;
        }
        timer = new Timer("base-timer", true);
        // The first tick comes one second after the first start; at a fixed rate, missed ticks run
        // in a burst.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                for (OnCallBackListener l : listeners) {
                    try {
                        l.onCallBack("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000, 1000);
    }
}
