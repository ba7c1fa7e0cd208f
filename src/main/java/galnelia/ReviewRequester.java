package galnelia;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Asks the store's review service for an in-app review: ReviewServiceManager binds the service,
 * the request carries this app's package name, and the service's answer, the intent that shows
 * the review, completes the task. The binding is released once the answer is in.
 */
public final class ReviewRequester {
    private static final ServiceLogger LOGGER = new ServiceLogger("ReviewService");

    private final Context context;
    private final ReviewServiceManager manager;

    public ReviewRequester(Context context) {
        this.context = context.getApplicationContext();
        Intent bindIntent = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");
        manager = new ReviewServiceManager(this.context, LOGGER, "com.google.android.finsky.inappreviewservice.InAppReviewService",
                bindIntent, null, null, null);
    }

    /**
     * Fails when the service cannot be bound. The result is null when the service has no review
     * to show.
     */
    public Task<PendingIntent> requestReview() {
        TaskCompletionSource<PendingIntent> source = new TaskCompletionSource<>();
        manager.enqueue(new RequestTask(source), source);
        return source.getTask();
    }

    private final class RequestTask extends ReviewTask {
        private final TaskCompletionSource<PendingIntent> source;

        RequestTask(TaskCompletionSource<PendingIntent> source) {
            super(source);
            this.source = source;
        }

        @Override
        protected void execute() {
            String packageName = context.getPackageName();
            LOGGER.debug("requestInAppReview (%s)", packageName);
            try {
                ((ReviewService) manager.getService()).requestReview(packageName, new Bundle(), new ReviewCallbackStub() {
                    @Override
                    public void onResult(Bundle answer) {
                        manager.releaseTask(source);
                        source.trySetResult(answer.getParcelable("confirmation_intent"));
                    }
                });
            } catch (RemoteException e) {
                LOGGER.error(e, "error requesting in-app review for %s", packageName);
                source.trySetException(e);
            }
        }
    }
}
