/*
 * Handler-posted step that hands its wrapped task to ReviewServiceManager.bind, which runs the
 * task at once or queues it until a service is connected.
 */
package galnelia;

import com.google.android.gms.tasks.TaskCompletionSource;

final class BindTask extends ReviewTask {
    final ReviewServiceManager manager;
    final ReviewTask task;

    BindTask(ReviewServiceManager manager, TaskCompletionSource completionSource, ReviewTask task) {
        super(completionSource);
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void execute() {
        ReviewServiceManager.bind(manager, task);
    }
}
