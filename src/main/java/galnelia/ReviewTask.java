/*
 * Runnable unit of review work tied to an optional TaskCompletionSource. run calls execute and
 * turns any thrown Exception into a failure of that source.
 */
package galnelia;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ReviewTask implements Runnable {
    private final TaskCompletionSource completionSource;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception exception) {
            fail(exception);
        }
    }

    ReviewTask() {
        this.completionSource = null;
    }

    public ReviewTask(TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    protected abstract void execute();

    public final void fail(Exception exc) {
        TaskCompletionSource source = completionSource;
        // Tasks built with the no-argument constructor have no source, so their failures are
        // dropped. trySetException does nothing once the source has already completed.
        if (source != null) {
            source.trySetException(exc);
        }
    }

    final TaskCompletionSource getCompletionSource() {
        return completionSource;
    }
}
