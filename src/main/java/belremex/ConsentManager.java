package belremex;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import antineuritic.ConsentFormError;

/**
 * The user's ad consent as the consent SDK last reported it. Java callers reach the instance
 * through {@code ConsentManager.Companion.getInstance(context)}.
 */
public class ConsentManager {
    public static final Companion Companion = new Companion();

    private static ConsentManager instance;

    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Granted when consent was obtained or is not required, the same answer that lets ads be
     * requested.
     */
    public boolean isConsentGranted() {
        return consentInformation.canRequestAds();
    }

    public static class Companion {
        private Companion() {
        }

        public synchronized ConsentManager getInstance(Context context) {
            if (instance == null) {
                instance = new ConsentManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    public interface OnConsentResultListener {
        /** formError is null when the flow ended without an error. */
        void onResult(ConsentFormError formError);
    }
}
