/*
 * Adds to SimpleQueue a requestFusion call that takes and returns an int.
 */
package dorderel;

public interface FusionQueue<T> extends SimpleQueue<T> {

    int requestFusion(int mode);

}
