/*
 * Drives the screens' time labels from a main-thread loop that starts in the constructor, reposts
 * itself every second and stops when the view model is cleared. Each run reads the credit state
 * from TrialCreditManager, publishes it only when it changes, and then publishes the next tick.
 */
package viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import bridevel.TrialCreditManager;

/**
 * A tick every second for the time labels, and a change event whenever the free-time credit cooldown starts or
 * ends (the value is whether it has ended).
 */
public class VMTime extends ViewModel {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<Integer> tick = new MutableLiveData<>();
    private final MutableLiveData<Boolean> creditStateChanged = new MutableLiveData<>();
    private int count;
    private Boolean creditExpired;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            boolean expired = TrialCreditManager.getInstance().isCreditExpired();
            // A null last state means no run has happened yet, so the first run always publishes
            // the state and later runs publish only when it flips.
            if (creditExpired == null || creditExpired != expired) {
                creditExpired = expired;
                creditStateChanged.setValue(expired);
            }
            // Posts 0, 1, 2 and so on, one value per run.
            tick.setValue(count++);
            handler.postDelayed(this, 1000L);
        }
    };

    public VMTime() {
        handler.post(ticker);
    }

    public LiveData<Boolean> getCreditStateChanged() {
        return creditStateChanged;
    }

    public LiveData<Integer> getTick() {
        return tick;
    }

    @Override
    protected void onCleared() {
        // Without this the handler would keep reposting the loop after the screen's view model is
        // gone.
        handler.removeCallbacks(ticker);
    }
}
