package benz;

import com.hyprmx.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for the audio session.
 */
public interface AudioSession {

    /**
     * Provides the current audio category set on the audio session.
     * @return [String] The current audio category.
     */
    @RetainMethodSignature
    @NotNull
    String getAudioCategory();

    /**
     * Returns the current volume.
     * @return [Double] The volume of the device
     */
    @RetainMethodSignature
    double getVolume();

    /**
     * Returns whether the output is muted or not.
     * @return [boolean] The muted state.
     */
    @RetainMethodSignature
    boolean getIsMuted();

    /**
     * Starts the audio session.
     * @return [String] The state of the audio session, or null.
     */
    @RetainMethodSignature
    @Nullable
    String startAudioSession();

    /**
     * Set whether the audio session is considered "active" or "inactive".
     * @param status [boolean] Whether the audio session should be considered active or inactive.
     * @param workerRequestID [long] An id to associate with this request.
     */
    @RetainMethodSignature
    void setActive(boolean status, long workerRequestID);
}
