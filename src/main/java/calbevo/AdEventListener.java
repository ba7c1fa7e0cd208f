/*
 * Callback contract for ad events on a named placement: impression, cleared and expired, each
 * given a non-null placement name.
 */
package calbevo;

import com.hyprmx.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;

public interface AdEventListener {
    @RetainMethodSignature
    void adImpression(@NotNull String placementName);


    @RetainMethodSignature
    void onAdCleared(@NotNull String placementName);

    @RetainMethodSignature
    void onAdExpired(@NotNull String placementName);
}
