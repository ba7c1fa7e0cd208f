package feelingful;

import com.fendalor.vpn.common.regions.server.bean.ServerGroup;

/**
 * Told which server group a row of the server list stands for when it is tapped.
 */
public interface GroupSelectListener {
    void onGroupSelected(ServerGroup group);
}
