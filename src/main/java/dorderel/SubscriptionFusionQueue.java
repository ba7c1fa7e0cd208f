package dorderel;

import org.reactivestreams.Subscription;

/**
 * A fusion queue that is also a {@link Subscription}.
 */
public interface SubscriptionFusionQueue<T> extends FusionQueue<T>, Subscription {
}
