/*
 * Holds one process-wide cloud configuration, resolved from an in-memory cache, then persisted
 * storage, then a built-in fallback, and refreshed from the network once the stored update time is
 * older than the delay the current config itself supplies. Listeners registered through
 * addListener get the current config at once and again after each successful refresh.
 * refreshCloudConfig is gated by an ad-settings flag, the staleness check and the requesting flag,
 * so overlapping calls do not start a second request. A successful response goes to listeners, is
 * written to storage with a new timestamp, and then replaces the cache.
 */
package muddy;

import android.content.Context;

import androidx.annotation.NonNull;

import cytezo.ConfigMode;

import com.fendalor.vpn.common.bean.CloudConfigResponse;
import com.bribeza.networklibrary.common.util.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudConfigManager {

    /**
     * The JVM initializes this holder class on the first getInstance call, so the singleton is
     * created lazily and only once without explicit locking.
     */
    private static class InstanceHolder {
        private static final CloudConfigManager INSTANCE = new CloudConfigManager();
    }

    public static CloudConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CloudConfigManager() {

    }

    /**
     * Created on the first addListener call; while it is null, removeListener and notifyListeners
     * do nothing.
     */
    private List<DataCallback<CloudConfigResponse>> listeners = null;
    private boolean ready = false;

    private CloudConfigResponse cachedConfig;
    /**
     * Set just before the network call and cleared first thing in its callback; while it is true,
     * refreshCloudConfig returns early.
     */
    private boolean requesting;

    /**
     * With no stored time the default 0 makes elapsed equal to the current epoch millis, so a
     * first refresh counts as stale. Example: a delay of 3 600 000 ms and a last update ten
     * minutes ago gives 600 000, which is not greater, so not stale.
     */
    private boolean isCloudConfigStale() {
        long elapsed = System.currentTimeMillis() - fortuitism.LocalStore.getLong(
                "file_key_cloud_app_cloud_update_time", 0L);
        return elapsed > getCloudConfig().getCloudUpdateDelayMs();
    }

    /**
     * Calls listeners in registration order, and does nothing when no listener list exists or the
     * result has no data.
     */
    private void notifyListeners(@NonNull undid.ResultEntity<CloudConfigResponse> loadResult) {
        if (listeners != null && loadResult.getData() != null) {
            for (DataCallback<CloudConfigResponse> l : listeners) {
                l.onData(loadResult.getData());
            }
        }
    }

    public void removeListener(DataCallback<CloudConfigResponse> listener) {
        if (listeners == null) {
            return;
        }

        listeners.remove(listener);
    }

    public void addListener(@NonNull DataCallback<CloudConfigResponse> listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // The new listener is called before it is added, so it sees a value at once even if no
        // refresh ever succeeds; this call may load the config from storage.
        listener.onData(getCloudConfig());

        listeners.add(listener);
    }

    /**
     * Once cachedConfig is set, later calls return it without touching storage. Each stage prints
     * and swallows its exceptions and moves to the next, and the last stage builds an empty
     * CloudConfigResponse, so the result is never null.
     */
    @NonNull
    public CloudConfigResponse getCloudConfig() {
        if (cachedConfig != null) {
            return cachedConfig;
        }

        try {
            // In local-only mode a config parsed here is also saved under the persisted key,
            // replacing any stored remote config.
            if (ConfigMode.isLocalOnly()) {
                new trigonometrical.DefaultCloudConfig();
                cachedConfig = (CloudConfigResponse) fortuitism.LocalStore.fromJson(
                        "",
                        CloudConfigResponse.class);
                if (cachedConfig != null) {
                    fortuitism.LocalStore.saveObject("file_key_cloud_app_cloud_config", cachedConfig, true);
                    return cachedConfig;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            cachedConfig = fortuitism.LocalStore.getObject(
                    "file_key_cloud_app_cloud_config",
                    null,
                    CloudConfigResponse.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (cachedConfig == null) {
            new trigonometrical.DefaultCloudConfig();
            cachedConfig = (CloudConfigResponse) fortuitism.LocalStore.fromJson(
                    "",
                    CloudConfigResponse.class);
        }

        if (cachedConfig == null) {
            cachedConfig = new CloudConfigResponse();
        }

        return cachedConfig;
    }

    /**
     * A failed response clears requesting but leaves the update time unchanged, so the next call
     * still counts as stale and retries.
     */
    public void refreshCloudConfig(Context context) {
        if (!com.fendalor.vpn.common.ad.AdSettings.INSTANCE.isCloudConfigEnabled()) {
            return;
        }

        if (!isCloudConfigStale()) {
            return;
        }

        if (requesting) {
            return;
        }

        requesting = true;

        long start = System.currentTimeMillis();
        undid.ApiClient.getInstance().request(
                oman.ApiUrls.CLOUD_CONFIG,
                new HashMap<>(),
                CloudConfigResponse.class,
                new argonautic.ResultCallback<CloudConfigResponse>() {
                    @Override
                    public void onResult(undid.ResultEntity<CloudConfigResponse> loadResult) {
                        requesting = false;
                        // Listeners are notified before cachedConfig is replaced, so a listener
                        // that calls getCloudConfig inside onData still gets the previous config;
                        // the data it is passed is the new one.
                        if (loadResult.isSuccess() && loadResult.getData() != null) {
                            notifyListeners(loadResult);
                            fortuitism.LocalStore.saveObject("file_key_cloud_app_cloud_config", loadResult.getData(), true);
                            fortuitism.LocalStore.putLong("file_key_cloud_app_cloud_update_time", System.currentTimeMillis());
                            cachedConfig = loadResult.getData();
                        }
                    }
                });
    }
}
