/*
 * Registers a TokenCallback under a string token; neither argument may be null.
 */
package lornedex;

import androidx.annotation.NonNull;

public interface CallbackRegistrar {

    void register(@NonNull String token, @NonNull chengteh.TokenCallback beforeLoad);
}
