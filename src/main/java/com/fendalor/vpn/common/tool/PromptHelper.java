package com.fendalor.vpn.common.tool;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/** Asks the user to rate the app, with Google Play's in-app review (Play decides whether it shows). */
public final class PromptHelper {
    public static final PromptHelper INSTANCE = new PromptHelper();

    private PromptHelper() {
    }

    public void showPrompt(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult());
            }
        });
    }
}
