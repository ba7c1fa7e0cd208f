package dorderel;

/**
 * A simple queue interface.
 */
public interface SimpleQueue<T> {
    boolean offer(T t);
    /**
     * Only poll may throw a checked exception, and subtypes can narrow it.
     */
    T poll() throws Exception;
    boolean isEmpty();
    void clear();
}
