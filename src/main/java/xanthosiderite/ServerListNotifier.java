package xanthosiderite;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fendalor.vpn.common.regions.server.bean.ServerResponse;

/**
 * Process-wide holder of the last server list that ServerConfigManager published, for the screens
 * that observe it.
 */
public class ServerListNotifier {
    private static final ServerListNotifier INSTANCE = new ServerListNotifier();

    private final MutableLiveData<ServerResponse> servers = new MutableLiveData<>();
    private String currentKey;

    public static ServerListNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * May be called from any thread; observers hear it on the main thread.
     */
    public void publish(ServerResponse response) {
        servers.postValue(response);
    }

    public LiveData<ServerResponse> getServers() {
        return servers;
    }

    /**
     * The group key of the selection the list is shown for.
     */
    public void setCurrentKey(String key) {
        currentKey = key;
    }
}
