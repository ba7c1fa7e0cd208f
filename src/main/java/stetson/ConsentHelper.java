package stetson;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import antineuritic.ConsentFormError;
import belremex.ConsentManager;

public class ConsentHelper {
    /**
     * Updates the consent information, then shows the consent form if one is required. The
     * listener hears once, when the form is dismissed or the update fails. testDeviceId is not
     * used: this build sets no debug geography.
     */
    public static void request(Activity activity, String testDeviceId, ConsentManager.OnConsentResultListener listener) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> notifyResult(listener, formError)),
                requestError -> notifyResult(listener, requestError));
    }

    private static void notifyResult(ConsentManager.OnConsentResultListener listener, FormError error) {
        if (listener == null) {
            return;
        }
        listener.onResult(error == null ? null : new ConsentFormError(error.getErrorCode(), error.getMessage()));
    }
}
