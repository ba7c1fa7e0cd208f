package benz;

import com.hyprmx.android.sdk.annotation.RetainMethodSignature;

/**
 * An interface for listening to the start and end of audio.
 */
public interface AudioListener {
    /**
     * Called when audio starts.
     */
    @RetainMethodSignature
    void onAudioStart();

    /**
     * Called when audio ends.
     */
    @RetainMethodSignature
    void onAudioEnd();
}
