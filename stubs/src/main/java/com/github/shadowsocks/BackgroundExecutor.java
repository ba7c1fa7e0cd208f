// Stand-in for the shadowsocks fork's shared background executor (no registry serves the fork).
package com.github.shadowsocks;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "shadowsocks-bg");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService get(Context context) {
        return executor;
    }
}
