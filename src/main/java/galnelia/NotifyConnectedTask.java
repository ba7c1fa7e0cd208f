/*
 * Completes a successful bind. The binder is wrapped as a ReviewService and stored, the death
 * recipient is linked, and the binding flag is cleared. Every queued task is then run before the
 * queue is emptied.
 */
package galnelia;

import android.os.IBinder;

import java.util.Iterator;

final class NotifyConnectedTask extends ReviewTask {
    final ReviewServiceConnection connection;
    final IBinder binder;

    @Override
    public final void execute() {
        ReviewServiceManager.setService(connection.manager, ReviewServiceStub.asInterface(binder));
        // linkToDeath reads the stored service, so setService must come first.
        ReviewServiceManager.linkToDeath(connection.manager);
        ReviewServiceManager.setBinding(connection.manager, false);
        Iterator iterator = ReviewServiceManager.getPendingTasks(connection.manager).iterator();
        while (iterator.hasNext()) {
            ((Runnable) iterator.next()).run();
        }
        ReviewServiceManager.getPendingTasks(connection.manager).clear();
    }

    NotifyConnectedTask(ReviewServiceConnection connection, IBinder binder) {
        super();
        this.connection = connection;
        this.binder = binder;
    }
}
