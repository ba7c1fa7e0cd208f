package argonautic;

/**
 * Receives a value each time one is sent.
 */
public interface ValueListener<T> {
    void onValue(T value);
}
