// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform),
// which no registry serves.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
