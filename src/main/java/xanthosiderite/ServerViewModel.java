package xanthosiderite;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fendalor.vpn.common.regions.server.bean.ServerResponse;

import muddy.ServerConfigManager;

/**
 * The server list for a screen. Creating it asks ServerConfigManager for the list, which
 * publishes the cached list or fetches a new one when the last fetch is due.
 */
public class ServerViewModel extends AndroidViewModel {

    public ServerViewModel(@NonNull Application application) {
        super(application);
        ServerConfigManager.refresh(application, false, null);
    }

    public LiveData<ServerResponse> getServers() {
        return ServerListNotifier.getInstance().getServers();
    }
}
