package dorderel;

/**
 * Lets an element consumer also test single elements against a rule that each implementation
 * defines.
 */
public interface MatchingQueue<T> extends lyre.ElementConsumer<T> {

    boolean matches(T a);
}
