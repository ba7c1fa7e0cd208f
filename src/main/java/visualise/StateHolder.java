package visualise;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Pairs saveState with restoreState; neither side takes or returns null.
 */
public interface StateHolder {
    /**
     * Restores the given saved state.
     *
     * @param state the saved state.
     */
    void restoreState(@NonNull Parcelable state);

    /**
     * Returns a Parcelable object holding the current state.
     *
     * @return the saved state.
     */
    @NonNull
    Parcelable saveState();
}
