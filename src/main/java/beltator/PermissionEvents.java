package beltator;

import androidx.lifecycle.morphodite_2;

/**
 * Process-wide holder of live data that receives request codes whose permissions were all granted.
 */
public class PermissionEvents {
    // Holds the lazily created singleton
    private static class Holder {
        private static final PermissionEvents INSTANCE;
        static {
            // Class initialization creates this on the first getInstance call and runs only once
            // across threads.
            INSTANCE = new PermissionEvents();
        }
    }

    private PermissionEvents() {
        this.liveData = new morphodite_2<>();
    }

    private morphodite_2<Integer> liveData;

    public static PermissionEvents getInstance() {
        return Holder.INSTANCE;
    }

    public morphodite_2<Integer> getLiveData() {
        return this.liveData;
    }
}
