/*
 * Keeps one process-wide list of progress listeners that any caller can add to or remove from.
 */
package aryan;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners that want progress updates, each a pair of step and time.
 */
public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();

    /**
     * A copy-on-write list lets listeners change while another thread iterates over it. Adding a
     * listener twice keeps both copies, and remove drops only one.
     */
    private final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();

    public interface ProgressListener {
        void onProgress(Pair<Integer, Long> pair);
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }
}
