package narvik;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Reads the install referrer from a connected client off the main thread (the call blocks on the Play Store's
 * service) and hands it to the callback on the main thread: null when it could not be read.
 */
public class ReferrerFetcher extends Thread {
    /** Receives the referrer details, or null. */
    public interface Callback {
        void onReferrer(ReferrerDetails details);
    }

    private final Handler mainHandler;
    private Callback callback;
    private InstallReferrerClient client;

    public ReferrerFetcher(Context context) {
        super("install-referrer");
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void fetch(InstallReferrerClient client) {
        this.client = client;
        start();
    }

    @Override
    public void run() {
        ReferrerDetails details;
        try {
            details = client.getInstallReferrer();
        } catch (Exception e) {
            details = null;
        }
        ReferrerDetails result = details;
        mainHandler.post(() -> callback.onReferrer(result));
    }
}
