/*
 * Hands a Task to an implementation and returns what execute produces.
 */
package galsatia;

public interface Runner {
    interface Task<T> {
        T execute();
    }

    <T> T run(Task<T> task);
}
