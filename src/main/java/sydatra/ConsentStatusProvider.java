/*
 * Declares one getter returning a consent status as an int.
 */
package sydatra;

import com.hyprmx.android.sdk.annotation.RetainMethodSignature;

public interface ConsentStatusProvider {
    @RetainMethodSignature
    public int getConsentStatus();
}
