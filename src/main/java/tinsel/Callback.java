/*
 * A callback that takes any number of results of type T.
 */
package tinsel;

public interface Callback<T> {
    @SuppressWarnings("unchecked")
    void onResult(T... result);
}
