/*
 * Redeclares SimpleQueue's poll so it throws no checked exception.
 */
package dorderel;

public interface PollingQueue<T> extends SimpleQueue<T> {
    @Override
    T poll();
}
