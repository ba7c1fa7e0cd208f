/*
 * Callback the manager invokes when the remote service's binder dies.
 */
package galnelia;

public interface BinderDeathListener {
    void onBinderDied();
}
