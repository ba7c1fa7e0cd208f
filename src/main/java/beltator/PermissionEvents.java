/*
 * Keeps one process-wide MutableLiveData of request codes. PermissionHelper sets it to a request
 * code when every permission in that request was granted, so observers learn which request fully
 * succeeded.
 */
package beltator;

import androidx.lifecycle.MutableLiveData;

public class PermissionEvents {
    // Holds the lazily created singleton
    private static class Holder {
        private static final PermissionEvents INSTANCE;
        static {
            INSTANCE = new PermissionEvents();
        }
    }

    private PermissionEvents() {
        this.liveData = new MutableLiveData<>();
    }

    private MutableLiveData<Integer> liveData;

    public static PermissionEvents getInstance() {
        return Holder.INSTANCE;
    }

    public MutableLiveData<Integer> getLiveData() {
        return this.liveData;
    }
}
