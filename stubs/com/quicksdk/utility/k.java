/* Stand-in for QuickSDK, the channel aggregator (a sign-in and billing service, not rebuilt): called members only. */
package com.quicksdk.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on a background thread. */
public class k {
    private static final k instance = new k();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static k a() {
        return instance;
    }

    public void a(Runnable runnable) {
        executor.execute(runnable);
    }
}
