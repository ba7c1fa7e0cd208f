package motherboard;

import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.preference.MMKVStore;

/**
 * The VPN service's state as last stored.
 */
public class VpnState {
    public static boolean isConnected() {
        return MMKVStore.amiens.bushie() == BaseService.State.Connected;
    }
}
