package com.calbetor.lib.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Background threads for disk and network work; they never keep the process alive. */
public class ThreadPool {
    /**
     * A new thread whenever none is idle, so tasks never queue; idle threads end after 60 s.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "base-pool");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void addTask(Runnable task) {
        pool.execute(task);
    }
}
