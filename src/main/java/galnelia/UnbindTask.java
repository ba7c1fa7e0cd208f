package galnelia;

import android.content.Context;

/**
 * Runs on the manager's handler thread once no released call still needs the connection.
 */
final class UnbindTask extends ReviewTask {
    final ReviewServiceManager manager;

    @Override
    public final void execute() {
        // Unbinds only while a service is held, but in-flight completions are failed either way.
        if (ReviewServiceManager.getBoundService(manager) != null) {
            ServiceLogger logger2 = ReviewServiceManager.getLogger(manager);
            logger2.debug("Unbind from service.");
            Context context = ReviewServiceManager.getContext(manager);
            context.unbindService(ReviewServiceManager.getConnection(manager));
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
