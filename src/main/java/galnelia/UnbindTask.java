/*
 * Runs once no calls remain. If a service is bound, it unbinds and clears the binding flag, the
 * service and the connection. In both cases it then fails any outstanding completion sources.
 */
package galnelia;

final class UnbindTask extends ReviewTask {
    final ReviewServiceManager manager;

    @Override
    public final void execute() {
        if (ReviewServiceManager.getBoundService(manager) != null) {
            ReviewServiceManager.getLogger(manager).debug("Unbind from service.");
            ReviewServiceManager.getContext(manager).unbindService(ReviewServiceManager.getConnection(manager));
            ReviewServiceManager.setBinding(manager, false);
            ReviewServiceManager.setService(manager, null);
            ReviewServiceManager.clearConnection(manager, null);
        }
        ReviewServiceManager.clearPending(manager);
    }

    UnbindTask(ReviewServiceManager manager) {
        super();
        this.manager = manager;
    }
}
