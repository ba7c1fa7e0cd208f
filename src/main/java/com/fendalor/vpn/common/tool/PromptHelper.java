package com.fendalor.vpn.common.tool;

import android.app.Activity;
import android.app.PendingIntent;

import galnelia.ReviewRequester;

/** Asks the user to rate the app, with the store's in-app review (the store decides whether it shows). */
public final class PromptHelper {
    public static final PromptHelper INSTANCE = new PromptHelper();

    private PromptHelper() {
    }

    public void showPrompt(Activity activity) {
        new ReviewRequester(activity).requestReview().addOnSuccessListener(activity, review -> {
            if (review == null) {
                return;
            }
            try {
                review.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        });
    }
}
