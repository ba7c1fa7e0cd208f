// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform),
// which no registry serves. This device is taken to be outside every consent region: consent is never
// required, so no form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Not required, so nothing is shown and the listener hears at once, without an error.
        listener.onConsentFormDismissed(null);
    }
}
