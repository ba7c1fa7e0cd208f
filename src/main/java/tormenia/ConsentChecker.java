package tormenia;

import com.blankj.utilcode.util.Utils;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentChecker {
    /**
     * True while the consent SDK reports that consent is required and not yet given.
     */
    public static boolean isConsentRequired() {
        return UserMessagingPlatform.getConsentInformation(Utils.getApp()).getConsentStatus()
                == ConsentInformation.ConsentStatus.REQUIRED;
    }
}
