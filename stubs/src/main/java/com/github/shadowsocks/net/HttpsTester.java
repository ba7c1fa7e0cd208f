// Stand-in for the shadowsocks fork's HttpsTester (no registry serves the fork): while connected, times an HTTPS
// request on a background thread and hands the result to the callback, if one is given.
package com.github.shadowsocks.net;

import android.content.Context;
import android.os.SystemClock;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.BackgroundExecutor;
import com.github.shadowsocks.preference.MMKVStore;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpsTester {
    public static final HttpsTester INSTANCE = new HttpsTester();

    public interface Callback {
        /** elapsed is the request time in ms; success false when the request failed. */
        void onResult(boolean success, long elapsed);
    }

    /** Runs the test. */
    public void test(Context context, Callback callback) {
        if (MMKVStore.amiens.bushie() != BaseService.State.Connected) return;
        BackgroundExecutor.get(context).execute(() -> {
            long start = SystemClock.elapsedRealtime();
            boolean success;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(oman.ApiConfig.getBaseUrl() + "generate_204").openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                success = conn.getResponseCode() == 204;
                conn.disconnect();
            } catch (Exception e) {
                success = false;
            }
            if (callback != null) callback.onResult(success, SystemClock.elapsedRealtime() - start);
        });
    }
}
