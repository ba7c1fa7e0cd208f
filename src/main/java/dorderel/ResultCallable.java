package dorderel;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} whose {@code call()} declares no checked exception.
 */
public interface ResultCallable<T> extends Callable<T> {
    /**
     * Overriding without a throws clause lets callers use call() without catching Exception.
     */
    @Override
    T call();
}
