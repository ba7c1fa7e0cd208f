package hepatoflavin;

import android.content.Context;

import sweetmeat.AdListener;

/**
 * A cached ad in the ad pools; a pool keeps its ads in their natural order.
 */
public interface Ad extends Comparable<Ad> {
    boolean isValid(Context context);

    int getPriority();

    /** The type of the platform that loaded it (100001, 200001, ...). */
    int getType();

    /**
     * Plays the ad for the given event key. The listener hears onLoaded once it is on screen, onClick,
     * onClosed, and onFailed when it cannot be shown.
     */
    void load(Context context, String eventKey, AdListener listener);

    /** Gives the ad up: waste is true when it is taken to be shown, false when it is dropped unused. */
    void release(Context context, boolean waste);
}
