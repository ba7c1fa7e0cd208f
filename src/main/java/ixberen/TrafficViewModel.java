/*
 * Turns ServiceEventDispatcher callbacks into LiveData for UI observers. The constructor registers
 * an anonymous listener with the singleton, and onCleared removes it. Each callback posts its
 * arguments into one MutableLiveData, bundling multi-argument events into a kotlin Pair or Triple.
 * Because postValue hands values to the main thread, callbacks may arrive on any thread.
 */
package ixberen;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.bg.BaseService;

import kotlin.Pair;
import kotlin.Triple;

public class TrafficViewModel extends AndroidViewModel {

    /**
     * LiveData keeps its latest value, so an observer that attaches later immediately receives the
     * most recent state.
     */
    private MutableLiveData<Triple<BaseService.State,String,String>> stateEvents = new MutableLiveData<>();
    private MutableLiveData<Pair<Long, TrafficStats>> trafficEvents = new MutableLiveData<>();
    private MutableLiveData<Long> bandwidthEvents = new MutableLiveData<>();
    private MutableLiveData<IShadowsocksService> serviceEvents = new MutableLiveData<>();
    private MutableLiveData<Boolean> restartEvents = new MutableLiveData<>();
    private MutableLiveData<Boolean> alertEvents = new MutableLiveData<>();
    private MutableLiveData<Boolean> connectionEvents = new MutableLiveData<>();

    /**
     * postValue only schedules delivery, so if several events are posted before the main thread
     * runs, observers see only the last one.
     */
    private ServiceListener listener = new ServiceListener() {
        @Override
        public void onRestart() {
            // Restart and alert carry no data; true only signals that the event happened.
            restartEvents.postValue(true);
        }

        @Override
        public void onServiceConnected(IShadowsocksService service) {
            serviceEvents.postValue(service);
        }

        @Override
        public void onConnectionChanged(boolean registered) {
            connectionEvents.postValue(registered);
        }

        @Override
        public void onStateChanged(BaseService.State state, String profileName, String msg) {
            stateEvents.postValue(new Triple<>(state,profileName,msg));
        }

        @Override
        public void onTrafficUpdated(Long profileId, TrafficStats stats) {
            trafficEvents.postValue(new Pair<>(profileId,stats));
        }

        @Override
        public void onBandwidthUpdated(Long profileId) {
            bandwidthEvents.postValue(profileId);
        }

        @Override
        public void onAlert() {
            alertEvents.postValue(true);
        }
    };

    /**
     * Field initializers run in textual order before the constructor body, so listener and
     * dispatcher are both set when registerListener runs.
     */
    private ServiceEventDispatcher dispatcher = ServiceEventDispatcher.getInstance();

    public TrafficViewModel(@NonNull Application application) {
        super(application);
        dispatcher.registerListener(listener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Without this step, the singleton would keep referencing listener, and through it this
        // view model, after it is cleared.
        dispatcher.unregisterListener(listener);
    }

    public MutableLiveData<IShadowsocksService> getServiceEvents() {
        return serviceEvents;
    }

    public MutableLiveData<Boolean> getConnectionEvents() {
        return connectionEvents;
    }

    public MutableLiveData<Long> getBandwidthEvents() {
        return bandwidthEvents;
    }

    public MutableLiveData<Triple<BaseService.State, String, String>> getStateEvents() {
        return stateEvents;
    }

    public MutableLiveData<Boolean> getAlertEvents() {
        return alertEvents;
    }

    public MutableLiveData<Boolean> getRestartEvents() {
        return restartEvents;
    }

    public MutableLiveData<Pair<Long, TrafficStats>> getTrafficEvents() {
        return trafficEvents;
    }
}
