/*
 * Turns cloud-config deliveries into a LiveData signal by posting true to loading each time the
 * manager calls its listener. The listener is registered in the constructor, where the manager
 * calls it at once, and removed in onCleared so the manager's list no longer holds it after the
 * view model is cleared.
 */
package muddy;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.fendalor.vpn.common.bean.CloudConfigResponse;
import com.bribeza.networklibrary.common.util.DataCallback;

public class CloudConfigViewModel extends AndroidViewModel {

    /**
     * Field initializers run after super(application) and before the addListener call, so loading
     * is already set when onData fires synchronously; postValue can be called from any thread and
     * sets the value later on the main thread.
     */
    private DataCallback<CloudConfigResponse> cloudConfigListener = new DataCallback<CloudConfigResponse>() {
        @Override
        public void onData(CloudConfigResponse... results) {
            getLoading().postValue(true);
        }
    };

    public CloudConfigViewModel(Application application) {
        super(application);
        CloudConfigManager.getInstance().addListener(cloudConfigListener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        CloudConfigManager.getInstance().removeListener(cloudConfigListener);
    }

    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

}
