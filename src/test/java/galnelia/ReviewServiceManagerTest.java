/*
 * Checks the in-app review flow against Robolectric's service bindings. installStoreReviewService
 * registers InAppReviewService for the bind intent on the store package, and other tests can call
 * it too. The first test shows the prompt from AboutActivity, polls until a started activity and
 * an unbind have both appeared, then checks the intent's data and that the single connection was
 * released. The second makes the bind action unbindable and expects the request task to fail with
 * a RuntimeException and start nothing.
 */
package galnelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.fendalor.vpn.Waits;
import com.fendalor.vpn.common.more.AboutActivity;
import com.fendalor.vpn.common.tool.PromptHelper;
import com.google.android.finsky.inappreviewservice.InAppReviewService;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The in-app review: bind the store's review service, request, hand back the answer, unbind. */
@RunWith(RobolectricTestRunner.class)
public class ReviewServiceManagerTest {
    static final String BIND_ACTION = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";

    /** Puts the store's review service (the stand-in) on the device, for the app's bind intent. */
    public static void installStoreReviewService() {
        // Robolectric resolves the bind by matching this intent, so its action and package must
        // equal those the app binds with.
        Intent bind = new Intent(BIND_ACTION).setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppReviewService.class.getName()),
                Robolectric.setupService(InAppReviewService.class).onBind(bind));
    }

    @Test
    public void promptRequestsTheReviewShowsItAndUnbinds() throws Exception {
        installStoreReviewService();
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(AboutActivity.class);
        PromptHelper.INSTANCE.showPrompt(activity);

        Intent review = null;
        // Up to 250 rounds of about 20 ms each, about five seconds, give the asynchronous bind and
        // request time to run. The loop ends once the review intent is caught and a connection has
        // been unbound.
        for (int i = 0; i < 250 && (review == null || shadowOf(app).getUnboundServiceConnections().isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            // Each getNextStartedActivity call consumes one entry, so the first intent found is
            // kept.
            review = review != null ? review : shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals("market://details?id=com.fendalor.vpn", review.getDataString());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void failedBindFailsTheRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BIND_ACTION);
        Task<?> task = new ReviewRequester(RuntimeEnvironment.getApplication()).requestReview();
        Waits.until("the request's end", task::isComplete);
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        assertTrue(task.getException() instanceof RuntimeException);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
