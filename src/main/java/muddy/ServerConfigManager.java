/*
 * Supplies the VPN server list from an in-memory response, else a stored remote response, else a
 * decrypted bundled asset. refresh fetches a new list from the server-list URL at most once a
 * minute unless forced, and before publishing runs latency tests over every profile when no VPN
 * connection is up. The early-return branches and the request callback publish the current
 * response to ServerListNotifier and pass it to the optional callback. testConnections separately
 * scores each profile in weight order on a background executor. All state is the static
 * cachedResponse and refreshing fields, shared across callers.
 */
package muddy;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import clough.ConfigCipher;

import com.fendalor.vpn.common.regions.server.bean.ServerGroup;
import com.fendalor.vpn.common.regions.server.bean.ServerResponse;
import com.github.shadowsocks.database.Profile;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import nonjuror.NetworkUtils;
import nonjuror.TaskRunner;
import nonjuror.ToastUtils;

import galralix.AppHolder;

import com.fendalor.vpn.R;

public class ServerConfigManager {

    public interface ServerResponseCallback {
        void onResult(ServerResponse serverResponse);
    }

    /**
     * Stays null until getServerResponse or a successful refresh sets it; refresh's early branches
     * publish it as it is, so they can hand out null.
     */
    private static ServerResponse cachedResponse = null;
    private static boolean refreshing = false;

    /**
     * Never returns null, because loadLocalDefault always builds a response.
     */
    @NonNull
    public static ServerResponse getServerResponse() {

        if (cachedResponse != null) {
            return cachedResponse;
        }

        // Local-only mode skips storage entirely and does not persist the bundled config.
        if (cytezo.ConfigMode.isLocalOnly()) {
            cachedResponse = loadLocalDefault();
            return cachedResponse;
        }

        // If nothing stored comes back, tagging the null result throws, and the catch leaves
        // cachedResponse null so the bundled fallback below runs.
        try {
            cachedResponse = fortuitism.LocalStore.getObject(
                    "sp_key_app_default_server_group",
                    null,
                    ServerResponse.class);
            cachedResponse.setResponseSource("remote_cfg");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 没读到或解析失败 → 读本地配置
        if (cachedResponse == null) {
            cachedResponse = loadLocalDefault();
        }

        return cachedResponse;
    }

    /**
     * Parses the decrypted asset leniently; when no key is available the JSON is null, Gson
     * returns null for it, and an empty response is used instead, tagged as the local default.
     */
    private static ServerResponse loadLocalDefault() {
        ServerResponse local = new ServerResponse();
        String json = loadEncryptedServerConfig();
        try {
            local = new GsonBuilder().
                    setLenient().
                    create().
                    fromJson(json, ServerResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (local == null) {
            local = new ServerResponse();
        }
        local.setResponseSource("default_local_cfg");
        return local;
    }

    /**
     * Reads the server_config asset, Base64-decodes it and decrypts it with a 16-character key;
     * returns null when no usable key exists.
     */
    private static String loadEncryptedServerConfig() {
        AppHolder resources = AppHolder.INSTANCE;
        Application app = resources.getApplication();
        String key = loadConfigKey(app);
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        String text = nonjuror.AssetUtils.readText(resources.getApplication(), "server_config");
        byte[] bytes = Base64.decode(text.getBytes(), Base64.DEFAULT);

        return ConfigCipher.INSTANCE.decrypt(app, key, bytes);
    }

    /**
     * Converts the key bytes with the platform default charset; a string shorter than 16
     * characters yields null, and a longer one is cut, so a 20-character string keeps only its
     * first 16.
     */
    private static String loadConfigKey(Context context) {
        byte[] t = ConfigCipher.INSTANCE.getKeyBytes(context);
        if (t == null) return null;
        String tgString = new String(t);

        if (TextUtils.isEmpty(tgString) || tgString.length() < 16) {
            return null;
        }
        String key = tgString.substring(0, 16);

        return key;
    }

    /**
     * force bypasses only the one-minute check; the network and in-flight checks still apply. An
     * exception thrown in any check returns without publishing or calling the callback.
     */
    public static void refresh(Context context, boolean force, ServerResponseCallback callback) {
        try {
            if (!NetworkUtils.isAvailable(context)) {
                ToastUtils.show(context, R.string.network_unavailable_warning_str);
                xanthosiderite.ServerListNotifier.getInstance().publish(cachedResponse);
                if (callback != null) {
                    callback.onResult(cachedResponse);
                }
                return;
            }

            if (refreshing) {
                xanthosiderite.ServerListNotifier.getInstance().publish(cachedResponse);
                if (callback != null) {
                    callback.onResult(cachedResponse);
                }
                return;
            }

            // 不是强制刷新则看是否要刷新
            if (!force && !isRefreshDue()) {
                xanthosiderite.ServerListNotifier.getInstance().publish(cachedResponse);
                if (callback != null) {
                    callback.onResult(cachedResponse);
                }
                return;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }

        // Set before the request so that overlapping calls take the refreshing branch above. It is
        // cleared first thing in onResult.
        refreshing = true;
        undid.ApiClient.getInstance().request(com.fendalor.vpn.common.ad.AdSettings.INSTANCE.getServerListUrl(), new HashMap<>(), ServerResponse.class,
                new argonautic.ResultCallback<ServerResponse>() {
                    @Override
                    public void onResult(@NonNull undid.ResultEntity<ServerResponse> loadResult) {
                        refreshing = false;
                        // Success replaces the cache, updates the ad-availability flag, tags the
                        // response as remote, stores it and records the time, which restarts the
                        // one-minute window in isRefreshDue. Failure falls back to
                        // getServerResponse, which returns the existing cache when there is one.
                        if (loadResult.isSuccess() && loadResult.getData() != null) {
                            cachedResponse = loadResult.getData();
                            stetson.AdState.setShowAdAvailable(cachedResponse.showAdAvailable);
                            cachedResponse.setResponseSource("remote_cfg");
                            fortuitism.LocalStore.saveObject("sp_key_app_default_server_group", cachedResponse, true);
                            fortuitism.LocalStore.putLong("sp_key_app_last_refresh_server_time", System.currentTimeMillis());
                        } else {
                            // 获取失败，使用默认server group
                            cachedResponse = getServerResponse();
                        }

                        // While connected, the latency tests are skipped and the response is
                        // published right away.
                        if (motherboard.VpnState.isConnected()) {
                            xanthosiderite.ServerListNotifier.getInstance().publish(cachedResponse);
                            if (callback != null) {
                                callback.onResult(cachedResponse);
                            }
                            return;
                        }

                        // When not connected, every profile from every group is tested on
                        // TaskRunner before publishing; success and failure publish the same way,
                        // and the returned 0 only satisfies the task's Integer type.
                        TaskRunner.getInstance().run(() -> {
                            List<Profile> profiles = new ArrayList<>();
                            for (ServerGroup serverGroup : cachedResponse.serverGroups) {
                                profiles.addAll(serverGroup.servers);
                            }
                            server.ServerSelector.testConnections(context, profiles);
                            return 0;
                        }, new com.lzh.easythread.AsyncCallback<Integer>() {
                            @Override
                            public void onSuccess(Integer result) {
                                xanthosiderite.ServerListNotifier.getInstance().publish(cachedResponse);
                                if (callback != null) {
                                    callback.onResult(cachedResponse);
                                }
                            }

                            @Override
                            public void onFailed(Throwable t) {
                                xanthosiderite.ServerListNotifier.getInstance().publish(cachedResponse);
                                if (callback != null) {
                                    callback.onResult(cachedResponse);
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Returns without testing when the network is unavailable or a VPN connection is up. Old
     * scores are cleared first so only this round's latencies remain. Each profile is submitted as
     * its own background task, so the method returns before any test finishes and the weight order
     * only decides which tests start first.
     */
    public static void testConnections(Context context) {
        try {
            if (!NetworkUtils.isAvailable(context)) {
                return;
            }

            if (motherboard.VpnState.isConnected()) {
                return;
            }

            ServerResponse response = getServerResponse();
            List<Profile> profiles = new ArrayList<>();
            for (ServerGroup serverGroup : response.serverGroups) {
                profiles.addAll(serverGroup.servers);
            }

            server.ServerSelector.clearScores();
            new StringBuilder().append("connection test size = ").append(profiles.size());

            Collections.sort(profiles);
            profiles = shuffleByWeight(profiles);

            // 进行测试
            for (final Profile profile : profiles) {
                com.github.shadowsocks.BackgroundExecutor.get(context).execute(() -> {
                    testProfile(context, profile);
                });
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stores the measured latency under the profile's formatted address, the key ServerSelector's
     * scores use.
     */
    private static void testProfile(Context context, Profile profile) {
        long latency = khond.LatencyTester.measure(context, profile);
        server.ServerSelector.putScore(profile.getFormattedAddress(), latency);
    }

    // 按权重从高到低分组，组内随机打乱
    private static List<Profile> shuffleByWeight(List<Profile> sorted) {
        List<Profile> result = new ArrayList<>(sorted.size());

        int[] cnt = new int[100];
        for (Profile p : sorted) cnt[p.getWeight()]++;

        for (int w = 99; w >= 0; --w) {
            if (cnt[w] == 0) continue;
            List<Profile> bucket = new ArrayList<>(cnt[w]);
            for (Profile p : sorted) {
                if (p.getWeight() == w) bucket.add(p);
            }
            Collections.shuffle(bucket);
            result.addAll(bucket);
        }

        new StringBuilder().append("shuffle connection test size = ").append(result.size());

        return result;
    }

    /**
     * Due once more than 60 000 ms have passed since the last successful refresh; with no stored
     * time the default 0 makes it always due. A refresh at 10:00:00 checked at 10:00:30 is not
     * due.
     */
    private static boolean isRefreshDue() {
        final long MINUTES_1 = 1 * 60 * 1000;
        long lastRefreshTime = fortuitism.LocalStore.getLong(
                "sp_key_app_last_refresh_server_time",
                0L);
        return lastRefreshTime + MINUTES_1 < System.currentTimeMillis();
    }
}
