/*
 * Adapts a Kotlin Function1 to HyprMX's load listener: each onAdLoaded call passes the
 * availability flag, boxed as a Boolean, to the wrapped function.
 */
package calbevo;

import com.hyprmx.android.sdk.placement.HyprMXLoadAdListener;

import kotlin.jvm.functions.Function1;

public final class OnAdLoadedCallback implements HyprMXLoadAdListener {

    public final Function1 callback;

    @Override
    public final void onAdLoaded(boolean adAvailable) {
        this.callback.invoke(adAvailable);
    }

    public OnAdLoadedCallback(Function1 function) {
        this.callback = function;
    }
}
