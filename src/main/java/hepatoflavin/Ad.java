package hepatoflavin;

import android.content.Context;

import sweetmeat.AdListener;

/**
 * A cached ad in the ad pool; the pool keeps its ads in their natural order.
 */
public interface Ad extends Comparable<Ad> {
    boolean isValid(Context context);

    int getPriority();

    /** Plays the ad for the given event key. */
    void load(Context context, String eventKey, AdListener listener);
}
