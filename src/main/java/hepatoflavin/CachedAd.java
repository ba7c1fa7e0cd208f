/*
 * Adapts one network's loaded ad to the Ad interface that the ad pools use. isValid goes to
 * isReady, release goes to recycle, and load goes to show with a listener that passes the show
 * callbacks on to an AdListener. Subclasses supply show and recycle, and may override isReady. The
 * loader fills the network object and its ids through the setters. Pools order their ads with
 * compareTo, which puts a higher index first.
 */
package hepatoflavin;

import android.content.Context;

import sweetmeat.AdListener;
import sweetmeat.AdShowListener;

/**
 * A loaded ad of one network kept until it is shown, with the ids it was loaded under.
 *
 * @param <L> what hears its show
 * @param <A> the network's ad object
 */
public abstract class CachedAd<L extends AdShowListener, A> implements Ad {
    /** A click sooner than this after the show, or a return sooner than this after a click, is abnormal. */
    public static long fastClickThreshold = 3_000L;
    public static long fastCloseThreshold = 3_000L;

    /**
     * Stays null until setAd is called, and isReady goes by this field alone.
     */
    public A ad;
    /**
     * The configured slot. getPriority returns it, so it decides where the ad sits in a pool's
     * order.
     */
    public int index;
    /**
     * Wall-clock milliseconds: getAgeMillis subtracts it from System.currentTimeMillis, so it must
     * come from that same clock.
     */
    public long loadedAt;
    protected String adKey;
    protected String placement;
    protected String requestId;
    private String loadId;
    private String unitKey;
    private String tag;
    private long timestamp;
    private int type;

    /**
     * With the default form, the ad is ready as soon as the network's ad object is set.
     */
    public boolean isReady(Context context) {
        return ad != null;
    }

    /**
     * Subclasses present the network ad and report the outcome through the listener's
     * AdShowListener callbacks.
     */
    public abstract void show(Context context, String scene, L listener);

    /** consumed is true when the ad is taken to be shown. */
    public abstract void recycle(Context context, boolean consumed);

    @Override
    public boolean isValid(Context context) {
        return isReady(context);
    }

    @Override
    public void release(Context context, boolean waste) {
        recycle(context, waste);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void load(Context context, final String eventKey, final AdListener listener) {
        // The cast is unchecked: L is erased at run time, so this plain AdShowListener is accepted
        // as L.
        show(context, eventKey, (L) new AdShowListener() {
            @Override
            public void onAdShown(String requestId, String placement, String adKey) {
                // The requestId from the callback is dropped, and the eventKey passed to load is
                // reported in its place.
                listener.onLoaded(eventKey, placement, adKey);
            }

            @Override
            public void onAdClicked(String requestId, String placement, String adKey) {
                listener.onClick(eventKey, placement, adKey);
            }

            @Override
            public void onAdClosed(String requestId, String placement, String adKey) {
                listener.onClosed(eventKey, placement, adKey);
            }

            @Override
            public void onAdShowFailed(String requestId, String placement, String adKey, int code, String message) {
                // The failure code and message are not passed on, because AdListener.onFailed
                // takes only the keys.
                listener.onFailed(eventKey, placement, adKey);
            }
        });
    }

    /** The slot its platform was configured with. */
    @Override
    public int getPriority() {
        return index;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The long difference is narrowed to int, so an ad loaded more than Integer.MAX_VALUE ms ago
     * (about 24.8 days) wraps to a wrong value. Loaded 5000 ms ago gives 5000.
     */
    public int getAgeMillis() {
        return (int) (System.currentTimeMillis() - loadedAt);
    }

    @Override
    public int compareTo(Ad other) {
        // Any Ad that is not a CachedAd compares as equal, so it keeps no particular place in the
        // order.
        return other instanceof CachedAd ? compareTo((CachedAd<?, ?>) other) : 0;
    }

    /** Higher priority first. */
    public int compareTo(CachedAd other) {
        // With this index 2 and the other's 5, the result is 5 - 2 = 3, which is positive, so this
        // ad sorts after the other.
        return other.getPriority() - getPriority();
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public String getUnitKey() {
        return unitKey;
    }

    public void setUnitKey(String unitKey) {
        this.unitKey = unitKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    public void setAd(A ad) {
        this.ad = ad;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
