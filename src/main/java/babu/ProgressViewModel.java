/*
 * Relays progress pairs from the ProgressManager singleton into LiveData for the UI. The listener
 * registered in the constructor posts each pair, and onCleared removes it so the singleton stops
 * holding this view model.
 */
package babu;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import aryan.ProgressManager;

public class ProgressViewModel extends AndroidViewModel {

    private ProgressManager.ProgressListener progressListener;
    private MutableLiveData<Pair<Integer, Long>> pairLiveData;

    public ProgressViewModel(@NonNull Application application) {
        super(application);
        pairLiveData = new MutableLiveData<>();
        progressListener = new ProgressManager.ProgressListener() {

            @Override
            public void onProgress(Pair<Integer, Long> pair) {
                // postValue can be called from any thread and delivers on the main thread, where
                // rapid posts may collapse to the latest pair.
                pairLiveData.postValue(pair);
            }
        };
        ProgressManager.getInstance().addListener(progressListener);
    }


    public MutableLiveData<Pair<Integer, Long>> getPairLiveData() {
        return pairLiveData;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        ProgressManager.getInstance().removeListener(progressListener);
    }
}
