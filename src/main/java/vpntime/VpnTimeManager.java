package vpntime;

import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.preference.MMKVStore;

import deadfall.SubscriptionManager;

import fortuitism.KeyValueStore;

/**
 * The user's VPN time balance, kept in preferences. Rewards and credits add to it; while a connection is counted
 * the balance runs down, and when it is used up the VPN is stopped (subscribers have no limit).
 */
public class VpnTimeManager {
    private static final String KEY_LEFT = "sp_key_vpn_time_left_ms";
    private static final String KEY_COUNTING_SINCE = "sp_key_vpn_time_counting_since";

    private static class InstanceHolder {
        private static final VpnTimeManager INSTANCE = new VpnTimeManager();
    }

    public static VpnTimeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiryCheck = this::checkExpired;

    private VpnTimeManager() {
    }

    public void addTime(int seconds) {
        settle();
        KeyValueStore.put(KEY_LEFT, KeyValueStore.getLong(KEY_LEFT, 0L) + seconds * 1000L);
        scheduleExpiryCheck();
    }

    /**
     * The balance less the time counted since it was last settled; never below 0.
     */
    public long getRemainingTimeMillis() {
        long left = KeyValueStore.getLong(KEY_LEFT, 0L);
        long since = KeyValueStore.getLong(KEY_COUNTING_SINCE, 0L);
        if (since > 0) {
            left -= System.currentTimeMillis() - since;
        }
        return Math.max(0L, left);
    }

    public boolean isCounting() {
        return KeyValueStore.getLong(KEY_COUNTING_SINCE, 0L) > 0;
    }

    /** Starts running the balance down, unless it already runs. */
    public void startCounting() {
        if (!isCounting()) {
            KeyValueStore.put(KEY_COUNTING_SINCE, System.currentTimeMillis());
        }
        scheduleExpiryCheck();
    }

    public void stopCounting() {
        settle();
        KeyValueStore.put(KEY_COUNTING_SINCE, 0L);
        handler.removeCallbacks(expiryCheck);
    }

    /** Writes the counted time off the stored balance. */
    public void settle() {
        if (isCounting()) {
            long left = getRemainingTimeMillis();
            KeyValueStore.put(KEY_LEFT, left);
            KeyValueStore.put(KEY_COUNTING_SINCE, System.currentTimeMillis());
        }
    }

    private void scheduleExpiryCheck() {
        handler.removeCallbacks(expiryCheck);
        if (isCounting()) {
            handler.postDelayed(expiryCheck, getRemainingTimeMillis());
        }
    }

    private void checkExpired() {
        if (!isCounting()) {
            return;
        }
        if (getRemainingTimeMillis() > 0) {
            scheduleExpiryCheck();
            return;
        }
        stopCounting();
        if (!SubscriptionManager.getInstance().isSubscribed() && MMKVStore.amiens.bushie().getCanStop()) {
            Core.misbelief.fenvino();
        }
    }
}
