package com.videogo.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared pool for short background work (loads, file and database writes). */
public final class ThreadManager {

    private static final ExecutorService DEFAULT_POOL = Executors.newFixedThreadPool(4);

    private ThreadManager() {
    }

    public static ExecutorService getDefaultPool() {
        return DEFAULT_POOL;
    }

    /** The app quits: the pool takes no more work. */
    public static void shutdown() {
        DEFAULT_POOL.shutdown();
    }
}
