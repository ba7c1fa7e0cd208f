package breastsummer;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;

/** The VPN state as last stored by the home screen. */
public final class ConnectStatus {
    public static final ConnectStatus INSTANCE = new ConnectStatus();

    private ConnectStatus() {
    }

    public boolean isConnecting() {
        return MMKVStore.amiens.bushie() == BaseService.State.Connecting;
    }
}
