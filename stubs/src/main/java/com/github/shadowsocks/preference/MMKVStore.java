// Stand-in for the shadowsocks fork's MMKVStore (no registry serves the fork): the service's persisted state,
// current profile, connect time and traffic totals. SharedPreferences instead of MMKV, whose native library
// does not load off a device.
package com.github.shadowsocks.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.google.gson.Gson;

public class MMKVStore {
    public static final MMKVStore amiens = new MMKVStore();

    private final Gson gson = new Gson();

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("shadowsocks", Context.MODE_PRIVATE);
    }

    /** The current profile; an empty one before any was chosen. */
    public Profile getProfile() {
        String json = prefs().getString("profile", null);
        return json == null ? new Profile() : gson.fromJson(json, Profile.class);
    }

    /** The type of the server group last connected with ("group-smart", "single-server", ...); empty before any. */
    public String getGroupType() {
        return transitively.ConnectState.groupType == null ? "" : transitively.ConnectState.groupType;
    }

    /** Sets the current profile. */
    public void setProfile(Profile profile) {
        prefs().edit().putString("profile", gson.toJson(profile)).apply();
    }

    /** The service state last stored. */
    public BaseService.State bushie() {
        return BaseService.State.valueOf(prefs().getString("state", BaseService.State.Idle.name()));
    }

    public void setState(BaseService.State state) {
        prefs().edit().putString("state", state.name()).apply();
    }

    /** The connect time, epoch ms (0 when cleared). */
    public long getConnectTime() {
        return prefs().getLong("connect_time", 0L);
    }

    public void setConnectTime(long time) {
        prefs().edit().putLong("connect_time", time).apply();
    }

    /** Bytes sent in the last connection. */
    public long getTxTotal() {
        return prefs().getLong("tx_total", 0L);
    }

    /** Bytes received in the last connection. */
    public long getRxTotal() {
        return prefs().getLong("rx_total", 0L);
    }

    public void putTraffic(long txTotal, long rxTotal) {
        prefs().edit().putLong("tx_total", txTotal).putLong("rx_total", rxTotal).apply();
    }
}
