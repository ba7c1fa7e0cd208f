/*
 * An RxJava FlowableSubscriber that also tests single values through matches.
 */
package dorderel;

public interface MatchingQueue<T> extends io.reactivex.FlowableSubscriber<T> {

    boolean matches(T a);
}
